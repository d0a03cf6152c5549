// Stand-in for Minecraft's Button: a labelled, placed widget that can be pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    private final Component message;
    private final OnPress onPress;
    public final int x;
    public final int y;

    private Button(Builder builder) {
        this.message = builder.message;
        this.onPress = builder.onPress;
        this.x = builder.x;
        this.y = builder.y;
    }

    // builder
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    public void onPress() {
        onPress.m_93750_(this);
    }

    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        // bounds
        public Builder m_252987_(int x, int y, int width, int height) {
            // Width and height are dropped here, so the button has no size, while Minecraft keeps
            // both for drawing and for click tests.
            this.x = x;
            this.y = y;
            return this;
        }

        // build
        public Button m_253136_() {
            return new Button(this);
        }
    }
}
