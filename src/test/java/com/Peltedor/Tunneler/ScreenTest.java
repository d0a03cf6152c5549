/*
 * Checks the client screens. It covers which screen opens when a machine is used with the f_41583_
 * stack and which textures it draws. It also covers how the shift-click call moves items between a
 * machine menu and the player's inventory, that closing the menu drops the carried stack, and how
 * the manual pages. Rendering goes through a fresh GuiGraphics, which records texture locations
 * and text lines. The open screen is read from the shared Minecraft instance, which noScreen
 * resets before each test.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.Peltedor.Tunneler.block.IronTunnelerBlockEntity;
import com.Peltedor.Tunneler.block.RailerBlockEntity;
import com.Peltedor.Tunneler.block.TunnelerBlockEntity;
import com.Peltedor.Tunneler.screen.IronTunnelerScreen;
import com.Peltedor.Tunneler.screen.MachineManualReaderScreen;
import com.Peltedor.Tunneler.screen.MachineManualStartScreen;
import com.Peltedor.Tunneler.screen.RailerScreen;
import com.Peltedor.Tunneler.screen.TunnelerScreen;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreenTest {
    private final TestWorld world = new TestWorld();
    /**
     * The client instance is shared, and its screen field would otherwise carry over from the
     * previous test.
     */
    private final Minecraft minecraft = Minecraft.m_91087_();

    @BeforeEach
    void noScreen() {
        minecraft.m_91152_(null);
    }

    /**
     * Renders once at mouse (0,0) with partial tick 0. Each recorded texture must exist on the
     * classpath under /assets/<namespace>/<path>; the textures come back in draw order.
     */
    private List<ResourceLocation> drawnTextures(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        graphics.getTextures().forEach(t -> assertNotNull(getClass().getResource("/assets/" + t.getNamespace() + "/" + t.getPath()), t + " is not shipped"));
        return graphics.getTextures();
    }

    private static ResourceLocation gui(String name) {
        // Builds tunneler:textures/gui/<name>.png, which drawnTextures resolves to
        // /assets/tunneler/textures/gui/<name>.png.
        return new ResourceLocation("tunneler", "textures/gui/" + name + ".png");
    }

    @Test
    void rightClickingAnIdleMachineShowsItsScreenWithItsFuel() {
        world.place(ModBlocks.TUNNELER.get(), TunnelerBlockEntity.class).setFuel(7);
        world.use(TestWorld.START, ItemStack.f_41583_);
        assertInstanceOf(TunnelerScreen.class, minecraft.screen);
        // Fuel 7 picks energy_7, drawn after the background, so the gauge image is chosen by the
        // fuel number; the iron tunneler uses a fuel_ prefix instead.
        assertEquals(List.of(gui("tunneler_gui"), gui("energy_7")), drawnTextures(minecraft.screen));

        // Each machine gets its own world, because all three are placed at START.
        TestWorld other = new TestWorld();
        other.place(ModBlocks.IRON_TUNNELER.get(), IronTunnelerBlockEntity.class).setFuel(3);
        other.use(TestWorld.START, ItemStack.f_41583_);
        assertInstanceOf(IronTunnelerScreen.class, minecraft.screen);
        assertEquals(List.of(gui("iron_tunneler_gui"), gui("fuel_3")), drawnTextures(minecraft.screen));

        TestWorld third = new TestWorld();
        third.place(ModBlocks.RAILER.get(), RailerBlockEntity.class).setFuel(10);
        third.use(TestWorld.START, ItemStack.f_41583_);
        assertInstanceOf(RailerScreen.class, minecraft.screen);
        assertEquals(List.of(gui("railer_gui"), gui("energy_10")), drawnTextures(minecraft.screen));
    }

    @Test
    void aRunningMachineAnswersRunningAndOpensNothing() {
        world.place(ModBlocks.TUNNELER.get(), TunnelerBlockEntity.class).setFuel(5);
        world.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
        // The key started the machine, so the f_41583_ use gets the running answer and the screen
        // stays null.
        world.use(TestWorld.START, ItemStack.f_41583_);
        assertTrue(world.told("message.tunneler.running"));
        assertNull(minecraft.screen);
    }

    /**
     * Opens the tunneler's menu with an empty hand and returns it as the player's current
     * container menu.
     */
    private AbstractContainerMenu openTunneler() {
        world.place(ModBlocks.TUNNELER.get(), TunnelerBlockEntity.class);
        world.use(TestWorld.START, ItemStack.f_41583_);
        return world.player.containerMenu;
    }

    private static ItemStack shiftClickFromInventory(TestWorld world, int inventorySlot, Item item, int machineSlot) {
        AbstractContainerMenu menu = world.player.containerMenu;
        world.player.getInventory().setItem(inventorySlot, new ItemStack(item, 3));
        // the player's main inventory (slots 9 to 35) follows the machine's slots, then the hotbar
        menu.m_7648_(world.player, menu.f_38839_.size() - 36 + inventorySlot - 9);
        return menu.f_38839_.get(machineSlot).m_7993_();
    }

    @Test
    void shiftClickSendsFuelUpgradesAndOtherItemsToTheirSlotsAndStorageBackToThePlayer() {
        AbstractContainerMenu menu = openTunneler();
        // The tunneler takes all 3 f_42451_ into slot 0 but only 1 of 3 MK1 upgrades into slot 1;
        // stone goes to slot 2.
        assertEquals(3, shiftClickFromInventory(world, 9, Items.f_42451_, 0).getCount());
        assertEquals(1, shiftClickFromInventory(world, 10, ModItems.TUNNELER_UPGRADE_MK1.get(), 1).getCount());
        assertEquals(3, shiftClickFromInventory(world, 11, Items.STONE, 2).getCount());
        // Shifting slot 2 sends the 3 stone to the player. They land in slot 8, not the emptied
        // main slots 9 or 11, because the player's slots are filled from the hotbar end.
        menu.m_7648_(world.player, 2);
        assertTrue(menu.f_38839_.get(2).m_7993_().m_41619_());
        assertEquals(Items.STONE, world.player.getInventory().getItem(8).m_41720_(), "back to the last hotbar slot");

        TestWorld iron = new TestWorld();
        iron.place(ModBlocks.IRON_TUNNELER.get(), IronTunnelerBlockEntity.class);
        iron.use(TestWorld.START, ItemStack.f_41583_);
        // In the iron tunneler, f_42414_ goes to slot 0 and stone to slot 2.
        assertEquals(3, shiftClickFromInventory(iron, 9, Items.f_42414_, 0).getCount());
        assertEquals(3, shiftClickFromInventory(iron, 10, Items.STONE, 2).getCount());

        TestWorld railer = new TestWorld();
        railer.place(ModBlocks.RAILER.get(), RailerBlockEntity.class);
        railer.use(TestWorld.START, ItemStack.f_41583_);
        // In the railer, f_42451_ goes to slot 0 and f_41964_ to slot 1.
        assertEquals(3, shiftClickFromInventory(railer, 9, Items.f_42451_, 0).getCount());
        assertEquals(3, shiftClickFromInventory(railer, 10, Items.f_41964_, 1).getCount());
    }

    @Test
    void theCarriedStackIsDroppedWhenTheMenuCloses() {
        AbstractContainerMenu menu = openTunneler();
        // The carried stack is set directly to 5 stone.
        menu.m_142503_(new ItemStack(Items.STONE, 5));
        world.player.closeContainer();
        // Exactly one stack of 5 lands on the ground, and the carried stack is then empty.
        assertEquals(List.of(5), world.onGround().stream().map(ItemStack::getCount).toList());
        assertTrue(menu.m_142621_().m_41619_());
    }

    private Button button(String label) {
        // Takes the first widget with this label; orElseThrow fails the test when none matches.
        return minecraft.screen.getWidgets().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private List<String> drawnText() {
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.m_88315_(graphics, 0, 0, 0);
        return graphics.getTexts();
    }

    @Test
    void theManualOpensOnItsStartScreenAndTurnsItsEightPages() {
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MACHINE_MANUAL.get()));
        // The manual is used from the main hand, where it was just put.
        ModItems.MACHINE_MANUAL.get().m_7203_(world.level, world.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(MachineManualStartScreen.class, minecraft.screen);
        assertTrue(drawnTextures(minecraft.screen).contains(gui("tunneler_guide_start")));

        // On the start screen, ">" opens the reader at page 1.
        button(">").onPress();
        assertInstanceOf(MachineManualReaderScreen.class, minecraft.screen);
        assertTrue(drawnTextures(minecraft.screen).contains(gui("tunneler_guide")));
        List<String> page1 = drawnText();
        assertTrue(page1.contains("1 / 8"));
        // The first word of the translated page1 text must start a drawn line. Lines starting with
        // "tunneler." are excluded, so an untranslated key cannot pass.
        String firstLine = Component.m_237115_("tunneler.manual.page1").getString().split(" ")[0];
        assertTrue(page1.stream().anyMatch(line -> line.startsWith(firstLine) && !line.startsWith("tunneler.")), "page 1's text: " + page1);

        button(">").onPress();
        assertTrue(drawnText().contains("2 / 8"));
        // Ten presses from page 2 would reach page 12, yet the counter reads 8 / 8, so ">" stops
        // at the last page.
        for (int i = 0; i < 10; i++) {
            button(">").onPress();
        }
        assertTrue(drawnText().contains("8 / 8"));
        // Seven presses back from page 8 reach page 1.
        for (int i = 0; i < 7; i++) {
            button("<").onPress();
        }
        assertTrue(drawnText().contains("1 / 8"));
        // "<" on page 1 returns to the start screen.
        button("<").onPress();
        assertInstanceOf(MachineManualStartScreen.class, minecraft.screen);
    }
}
