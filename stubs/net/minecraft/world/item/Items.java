// Stand-in for Minecraft's Items: the vanilla items the mod and its tests use, registered by name.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    // redstone, coal, charcoal
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    // rail, powered_rail, torch
    public static final Item f_41964_ = register("rail", new BlockItem(Blocks.f_50156_, new Item.Properties()));
    public static final Item f_41860_ = register("powered_rail", new BlockItem(Blocks.f_50030_, new Item.Properties()));
    public static final Item f_41978_ = register("torch", new BlockItem(Blocks.f_50174_, new Item.Properties()));
    // writable_book, written_book
    public static final Item f_42614_ = register("writable_book", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
