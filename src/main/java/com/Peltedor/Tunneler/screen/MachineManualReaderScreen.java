/*
 * Paged reader for the machine manual: it shows one of eight translated pages over a 252 by 176
 * background, with < and > buttons to move between pages. Going back from the first page swaps to
 * MachineManualStartScreen and hands over the same menu, inventory and title, which is why the
 * player inventory is kept in a field.
 */
package com.Peltedor.Tunneler.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MachineManualReaderScreen extends AbstractContainerScreen<MachineManualMenu> {
    private static final ResourceLocation BG =
            new ResourceLocation("tunneler", "textures/gui/tunneler_guide.png");

    private final int imageW = 252;
    private final int imageH = 176;

    private int page;
    private final Inventory playerInv;

    private static final List<Component> PAGES = List.of(
            Component.m_237115_("tunneler.manual.page1"),
            Component.m_237115_("tunneler.manual.page2"),
            Component.m_237115_("tunneler.manual.page3"),
            Component.m_237115_("tunneler.manual.page4"),
            Component.m_237115_("tunneler.manual.page5"),
            Component.m_237115_("tunneler.manual.page6"),
            Component.m_237115_("tunneler.manual.page7"),
            Component.m_237115_("tunneler.manual.page8")
    );

    public MachineManualReaderScreen(MachineManualMenu menu, Inventory inv, Component title, int startPage) {
        super(menu, inv, title);
        this.playerInv = inv;
        this.f_97726_ = imageW;
        this.f_97727_ = imageH;
        // Clamps the start page into 0..7, so -3 becomes 0 and 20 becomes 7.
        this.page = Math.max(0, Math.min(startPage, PAGES.size() - 1));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        m_142416_(
                Button.m_253074_(Component.m_237113_("<"), b -> {
                    if (this.page > 0) {
                        this.page--;
                    } else {
                        // Standing on first page, going back returns to the start screen
                        Minecraft.m_91087_().m_91152_(
                                new MachineManualStartScreen(this.f_97732_, this.playerInv, this.f_96539_)
                        );
                    }
                })
                        .m_252987_(this.f_97735_ + 10, this.f_97736_ + this.f_97727_ - 28, 20, 20)
                        .m_253136_()
        );

        m_142416_(
                Button.m_253074_(Component.m_237113_(">"), b -> {
                    // Stops at the last index, so the forward button does nothing on page 8.
                    if (this.page < PAGES.size() - 1) this.page++;
                })
                        .m_252987_(this.f_97735_ + this.f_97726_ - 30, this.f_97736_ + this.f_97727_ - 28, 20, 20)
                        .m_253136_()
        );
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mouseX, int mouseY) {
        g.m_280163_(BG, this.f_97735_, this.f_97736_, 0, 0, imageW, imageH, imageW, imageH);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, pt);

        // Page title
        int textX = this.f_97735_ + 15;
        int textY = this.f_97736_ + 17;
        int maxWidth = 230;

        String title = "Machine Manual";
        // Centred on x = left + 126, which is half of the 252 px width.
        g.m_280056_(this.f_96547_, title, this.f_97735_ + 126 - this.f_96547_.m_92895_(title)/2, this.f_97736_ + 8, 0xFFEED0, false);

        // Page text
        var lines = this.f_96547_.m_92923_(PAGES.get(page), maxWidth);

        // The page text is wrapped to 230 px, and each wrapped line is drawn 10 px below the
        // previous one, starting 17 px below the top.
        for (var seq : lines) {
            g.m_280649_(this.f_96547_, seq, textX, textY, 0x3A2A1A, false);
            textY += 10;
        }

        // Shown as a 1-based count, so page index 2 reads 3 / 8, right-aligned 8 px in from the
        // image's right edge.
        String pageInfo = (page + 1) + " / " + PAGES.size();
        g.m_280056_(this.f_96547_, pageInfo, this.f_97735_ + imageW - this.f_96547_.m_92895_(pageInfo) - 8, this.f_97736_ + 8, 0x8B6A4A, false);

        this.m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {}

    @Override
    public boolean m_7043_() {
        return false;
    }
}
