// Stand-in for Minecraft's client: the screen shown, at a fixed GUI size.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    @Nullable
    public Screen screen;

    // getInstance
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    // setScreen
    public void m_91152_(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // The size is always 427 by 240 here, while Minecraft passes the window's GUI-scaled
            // size.
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
