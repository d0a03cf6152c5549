/*
 * Draws the railer's container screen on the client: a 176 by 234 background image, a 32 by 32
 * energy icon picked from the fuel level that RailerMenu reports, and three text labels. The
 * render entry point paints the background first, then the parent class's content, then tooltips.
 * The fuel level is read again on every background draw, so the icon follows the menu's value
 * frame by frame.
 */
package com.Peltedor.Tunneler.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RailerScreen extends AbstractContainerScreen<RailerMenu> {
    // GUI 的背景贴图
    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("tunneler", "textures/gui/railer_gui.png");

    public RailerScreen(RailerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // f_97726_ and f_97727_ get the same 176 and 234 that the background draw passes as the
        // texture size, so the whole image is used with no scaling.
        this.f_97726_ = 176; // 宽度
        this.f_97727_ = 234; // 高度
    }

    @Override
    protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        // With f_96543_ of 480, the 176-wide panel starts at x = (480 - 176) / 2 = 152.
        int x = (f_96543_ - f_97726_) / 2;
        // The centred position is then moved up 35, so with f_96544_ of 320, y = (320 - 234) / 2 -
        // 35 = 8.
        int y = (f_96544_ - f_97727_) / 2 - 35;

        pGuiGraphics.m_280163_(GUI_TEXTURE, x, y, 0, 0, f_97726_, f_97727_, 176, 234);

        int level = this.f_97732_.getFuelLevel();
        // A texture name is built from the level each frame, so a level of 3 loads
        // tunneler:textures/gui/energy_3.png; an image must exist for every level the menu can
        // report.
        ResourceLocation energyTex = new ResourceLocation("tunneler", "textures/gui/energy_" + level + ".png");
        pGuiGraphics.m_280163_(energyTex, x + 122, y + 22, 0, 0, 32, 32, 32, 32);
    }

    @Override
    protected void m_280003_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        // 在这里绘制能量标签、标题和玩家物品栏标题
        pGuiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.tunneler.power"),
                8, -31, 0x404040, false);
        pGuiGraphics.m_280614_(this.f_96547_, this.f_96539_,
                8, 39, 0x404040, false);
        // The y value is f_97727_ - 128, which is 106 for the 234 set in the constructor, so
        // changing the height also moves this label.
        pGuiGraphics.m_280614_(this.f_96547_, this.f_169604_,
                8, this.f_97727_ - 128, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        this.m_280273_(pGuiGraphics); // 在底层绘制背景
        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.m_280072_(pGuiGraphics, pMouseX, pMouseY); // 绘制工具提示文字
    }
}
