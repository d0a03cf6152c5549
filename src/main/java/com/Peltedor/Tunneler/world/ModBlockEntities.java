/*
 * Declares the mod's three block entity types in the tunneler namespace, for the tunneler, the
 * railer and the iron tunneler. Each type is built from a constructor reference and bound to its
 * ModBlocks entry. Nothing is registered until BLOCK_ENTITIES is attached to a mod event bus.
 */
package com.Peltedor.Tunneler.world;

import com.Peltedor.Tunneler.block.IronTunnelerBlockEntity;
import com.Peltedor.Tunneler.block.RailerBlockEntity;
import com.Peltedor.Tunneler.block.TunnelerBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES,
            "tunneler"
    );
    public static final RegistryObject<BlockEntityType<TunnelerBlockEntity>> TUNNELER =
            BLOCK_ENTITIES.register(
                    "tunneler",
                    () -> BlockEntityType.Builder
                            .m_155273_(TunnelerBlockEntity::new, ModBlocks.TUNNELER.get()).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<RailerBlockEntity>> RAILER =
            BLOCK_ENTITIES.register(
                    "railer",
                    () -> BlockEntityType.Builder
                            .m_155273_(RailerBlockEntity::new, ModBlocks.RAILER.get()).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<IronTunnelerBlockEntity>> IRON_TUNNELER =
            BLOCK_ENTITIES.register(
                    "iron_tunneler",
                    () -> BlockEntityType.Builder
                            .m_155273_(IronTunnelerBlockEntity::new, ModBlocks.IRON_TUNNELER.get()).m_58966_(null)
            );
}
