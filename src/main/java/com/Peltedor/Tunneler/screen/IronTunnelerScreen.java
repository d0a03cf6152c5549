/*
 * Client screen for the iron tunneler menu: it draws a 176 by 234 background, overlays a fuel
 * picture chosen by the menu's fuel level, and places the fuel, title and inventory labels.
 */
package com.Peltedor.Tunneler.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class IronTunnelerScreen extends AbstractContainerScreen<IronTunnelerMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            new ResourceLocation("tunneler", "textures/gui/iron_tunneler_gui.png");

    public IronTunnelerScreen(IronTunnelerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 234;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        // Centres the image and then lifts it by 35 px; on a 300 px tall screen, y = (300 - 234) /
        // 2 - 35 = -2.
        int y = (this.f_96544_ - this.f_97727_) / 2 - 35;

        graphics.m_280163_(GUI_TEXTURE, x, y, 0, 0, f_97726_, f_97727_, 176, 234);

        int level = this.f_97732_.getFuelLevel();
        // Each fuel value has its own texture: a level of 3 loads textures/gui/fuel_3.png, so
        // every value getFuelLevel can return needs a matching file.
        ResourceLocation fuelTex = new ResourceLocation("tunneler", "textures/gui/fuel_" + level + ".png");
        graphics.m_280163_(fuelTex, x + 122, y + 22, 0, 0, 32, 32, 32, 32);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.tunneler.fuel"),
                        8, -31, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_96539_,8, 39, 0x404040, false);
        // With the 234 px height, this label sits at y = 106 relative to the image.
        graphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97727_ - 128, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
