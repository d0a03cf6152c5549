// Stand-in for Minecraft's Screen: a title, a size, a font and the widgets it keeps.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    // title, width, height, font
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    // init
    protected void m_7856_() {
    }

    // addRenderableWidget
    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<Button> getWidgets() {
        return widgets;
    }

    // render: the widgets' labels
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        widgets.forEach(b -> graphics.m_280614_(f_96547_, b.getMessage(), b.x, b.y, 0xFFFFFF, true));
    }

    // renderBackground: the dimmed world behind a screen; nothing to record
    public void m_280273_(GuiGraphics graphics) {
    }

    // isPauseScreen
    public boolean m_7043_() {
        return true;
    }
}
