/*
 * Checks mod loading as a whole. After TestWorld.loadMod, every entry of six deferred registers
 * must be present, and TORCH_MARKER_INTERVAL must read 5. Each of four menu types must have a
 * screen constructor, the creative tab must list the mod's items, and JEICompat must carry the
 * JeiPlugin annotation and its plugin id.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import com.Peltedor.Tunneler.compat.jei.JEICompat;
import com.Peltedor.Tunneler.config.TunnelerUpgradesConfig;
import com.Peltedor.Tunneler.menu.ModMenuTypes;
import com.Peltedor.Tunneler.world.ModBlockEntities;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;
import com.Peltedor.Tunneler.world.ModSounds;

import mezz.jei.api.JeiPlugin;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

    @BeforeAll
    static void load() {
        // loadMod does the load only once in a JVM, so this call does nothing if another class
        // loaded the mod first.
        TestWorld.loadMod();
    }

    @Test
    void loadingTheModRegistersEverythingAndBindsTheScreens() {
        // Every entry of all six registers must be present after loading.
        Stream.of(ModBlocks.BLOCKS, ModItems.ITEMS, ModBlockEntities.BLOCK_ENTITIES, ModMenuTypes.MENU_TYPES,
                        ModSounds.SOUND_EVENTS, ModCreativeTab.TABS)
                .flatMap(register -> register.getEntries().stream())
                .forEach(entry -> assertTrue(entry.isPresent(), entry.getId() + " is not registered"));
        assertEquals(5, TunnelerUpgradesConfig.TORCH_MARKER_INTERVAL.get());
        Stream.of(ModMenuTypes.TUNNELER_MENU, ModMenuTypes.RAILER_MENU, ModMenuTypes.IRON_TUNNELER_MENU,
                        ModMenuTypes.MACHINE_MANUAL_MENU)
                .forEach(type -> assertNotNull(MenuScreens.getConstructor(type.get()), type.getId() + " has no screen"));
    }

    @Test
    void creativeTabListsEveryItemOfTheMod() {
        CreativeModeTab tab = ModCreativeTab.MAIN.get();
        assertEquals("Tunneler", tab.getDisplayName().getString());
        List<Item> listed = tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        // The tab shows 15 stacks. The distinct count equals the register size and every
        // registered item is contained, so the tab shows exactly the mod's items.
        assertEquals(15, listed.size());
        assertEquals(ModItems.ITEMS.getEntries().stream().map(RegistryObject::get).toList().size(), listed.stream().distinct().count());
        ModItems.ITEMS.getEntries().forEach(item -> assertTrue(listed.contains(item.get()), item.getId() + " is not in the tab"));
    }

    @Test
    void jeiFindsThePluginByItsAnnotation() {
        assertTrue(JEICompat.class.isAnnotationPresent(JeiPlugin.class));
        // The plugin id must be tunneler:jei_plugin.
        assertEquals(new ResourceLocation("tunneler", "jei_plugin"), new JEICompat().getPluginUid());
    }
}
