// Stand-in for Minecraft's Registries: the keys of the vanilla registries the mod registers into.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;

public class Registries {
    // menu
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ =
            ResourceKey.createRegistryKey(new ResourceLocation("menu"));
    // creative_mode_tab
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ =
            ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));
}
