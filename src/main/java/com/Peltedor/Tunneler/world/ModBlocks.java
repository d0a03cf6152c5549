/*
 * Declares the five blocks of the tunneler namespace through a deferred register. Each block is
 * built by its class's no-argument constructor when registration runs, and ModItems and
 * ModBlockEntities reach them through these RegistryObject fields.
 */
package com.Peltedor.Tunneler.world;

import com.Peltedor.Tunneler.block.IronTunnelerBlock;
import com.Peltedor.Tunneler.block.RailerBlock;
import com.Peltedor.Tunneler.block.RailerMarkerBlock;
import com.Peltedor.Tunneler.block.TorchMarkerBlock;
import com.Peltedor.Tunneler.block.TunnelerBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    /**
     * BLOCKS must stay declared above the entries, because static fields initialise in order and
     * the register calls below would otherwise find it null.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(
            ForgeRegistries.BLOCKS,
            "tunneler"
    );

    public static final RegistryObject<Block> TUNNELER =
            BLOCKS.register("tunneler", TunnelerBlock::new);

    public static final RegistryObject<Block> RAILER =
            BLOCKS.register("railer", RailerBlock::new);

    public static final RegistryObject<Block> IRON_TUNNELER =
            BLOCKS.register("iron_tunneler", IronTunnelerBlock::new);

    public static final RegistryObject<Block> TORCH_MARKER =
            BLOCKS.register("torch_marker", TorchMarkerBlock::new);

    public static final RegistryObject<Block> RAILER_MARKER =
            BLOCKS.register("railer_marker", RailerMarkerBlock::new);
}
