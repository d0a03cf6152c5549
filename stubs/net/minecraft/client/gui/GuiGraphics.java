// Stand-in for Minecraft's GuiGraphics: records the textures and text drawn, to be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final List<ResourceLocation> textures = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    // blit
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        // Only the texture is recorded, and position, UV and size are ignored, while Minecraft
        // draws that region.
        textures.add(texture);
    }

    // drawString(Font, Component, ...)
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    // drawString(Font, String, ...)
    public int m_280056_(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return 0;
        }
        // Colour and shadow are dropped here; only the text is kept.
        texts.add(text);
        return x + font.m_92895_(text);
    }

    // drawString(Font, FormattedCharSequence, ...)
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.toString(), x, y, color, shadow);
    }

    public List<ResourceLocation> getTextures() {
        return textures;
    }

    public List<String> getTexts() {
        return texts;
    }
}
