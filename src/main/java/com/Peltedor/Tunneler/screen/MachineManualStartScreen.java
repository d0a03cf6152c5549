/*
 * Cover screen of the machine manual, drawn as a 126 by 176 image with a single > button near its
 * bottom-right corner. The button replaces this screen with MachineManualReaderScreen at page 0,
 * passing on the same menu, inventory and title. The reader's back button on its first page
 * returns here the same way.
 */
package com.Peltedor.Tunneler.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MachineManualStartScreen extends AbstractContainerScreen<MachineManualMenu> {
    private static final ResourceLocation BG =
            new ResourceLocation("tunneler", "textures/gui/tunneler_guide_start.png");

    private final int imageW = 126;
    private final int imageH = 176;
    private final Inventory playerInv;

    public MachineManualStartScreen(MachineManualMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.playerInv = inv;
        this.f_97726_ = imageW;
        this.f_97727_ = imageH;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int x = this.f_97735_ + this.f_97726_ - 30;
        // For the 126 by 176 image, the button sits 96 px right of and 148 px below the top-left
        // corner.
        int y = this.f_97736_ + this.f_97727_ - 28;

        m_142416_(
                Button.m_253074_(Component.m_237113_(">"), btn -> {
                    Minecraft.m_91087_().m_91152_(
                            new MachineManualReaderScreen(
                                    this.f_97732_,
                                    this.playerInv,
                                    this.f_96539_,
                                    0 // Start on first page
                            )
                    );
                }).m_252987_(x, y, 20, 20).m_253136_()
        );
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mouseX, int mouseY) {
        // The texture is drawn at its full 126 by 176 size, with no offset into the file.
        g.m_280163_(BG, this.f_97735_, this.f_97736_,
                0, 0, imageW, imageH, imageW, imageH);
    }

    @Override protected void m_280003_(GuiGraphics g, int mx, int my) {}
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, pt);
        this.m_280072_(g, mouseX, mouseY);
    }

    @Override public boolean m_7043_() { return false; }
}
