// Stand-in for Minecraft's FormattedCharSequence: one line of wrapped text.
package net.minecraft.util;

public final class FormattedCharSequence {
    private final String text;

    public FormattedCharSequence(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
