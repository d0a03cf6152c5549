/*
 * Declares the fifteen items of the tunneler namespace: five BlockItems for the blocks in
 * ModBlocks, one MachineManualItem, and nine plain items with default properties. Each registry
 * name is its field name in lower case. TunnelerMenu compares shift-clicked stacks against the two
 * upgrade items to pick their slot.
 */
package com.Peltedor.Tunneler.world;

import com.Peltedor.Tunneler.item.MachineManualItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS,
            "tunneler"
    );

    /**
     * BlockItem suppliers call the ModBlocks get() while items register, so the block registry
     * must already be filled by then.
     */
    public static final RegistryObject<Item> TUNNELER = ITEMS.register(
            "tunneler",
            () -> new BlockItem(ModBlocks.TUNNELER.get(), new Item.Properties())
    );
    public static final RegistryObject<Item> RAILER = ITEMS.register(
            "railer",
            () -> new BlockItem(ModBlocks.RAILER.get(), new Item.Properties())
    );
    public static final RegistryObject<Item> STARTER_KEY = ITEMS.register(
            "starter_key",
            () -> new Item(new Item.Properties())
    );
    public static final RegistryObject<Item> DRILL = ITEMS.register(
            "drill",
            () -> new Item(new Item.Properties())
    );
    public static final RegistryObject<Item> MINER_CORE = ITEMS.register(
            "miner_core",
            () -> new Item(new Item.Properties())
    );
    public static final RegistryObject<Item> BUILDER_CORE = ITEMS.register(
            "builder_core",
            () -> new Item(new Item.Properties())
    );
    public static final RegistryObject<Item> POWER_SUPPLY = ITEMS.register(
            "power_supply",
            () -> new Item(new Item.Properties())
    );
    public static final RegistryObject<Item> TRACK = ITEMS.register(
            "track",
            () -> new Item(new Item.Properties())
    );

    /**
     * These two are the only items TunnelerMenu shift-clicks into its upgrade slot. A further
     * upgrade item would also need adding to that check, or it would be routed into storage
     * instead.
     */
    public static final RegistryObject<Item> TUNNELER_UPGRADE_MK1 = ITEMS.register("tunneler_upgrade_mk1", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TUNNELER_UPGRADE_MK2 = ITEMS.register("tunneler_upgrade_mk2", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> IRON_TUNNELER = ITEMS.register(
            "iron_tunneler",
            () -> new BlockItem(ModBlocks.IRON_TUNNELER.get(), new Item.Properties())
    );

    public static final RegistryObject<Item> TORCH_MARKER = ITEMS.register(
            "torch_marker",
            () -> new BlockItem(ModBlocks.TORCH_MARKER.get(), new Item.Properties())
    );

    public static final RegistryObject<Item> RAILER_MARKER = ITEMS.register(
            "railer_marker",
            () -> new BlockItem(ModBlocks.RAILER_MARKER.get(), new Item.Properties())
    );

    public static final RegistryObject<Item> IRON_DRILL = ITEMS.register(
            "iron_drill",
            () -> new Item(new Item.Properties())
    );

    /**
     * This is the only item with its own class; its supplier gets a fresh default Item.Properties,
     * like the rest.
     */
    public static final RegistryObject<Item> MACHINE_MANUAL = ITEMS.register(
            "machine_manual",
            () -> new MachineManualItem(new Item.Properties())
    );
}
