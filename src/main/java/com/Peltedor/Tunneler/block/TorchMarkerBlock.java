/*
 * Marks spots for torches, using the same property chain as RailerMarkerBlock: a 0.1 value, a
 * suffocation predicate that is false for every state, and light 5 for every state. Breaking it
 * yields an empty drop list, and picking it yields ItemStack.f_41583_.
 */
package com.Peltedor.Tunneler.block;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

// 火把标记方块：放置后用来标记需要放置火把的位置
public class TorchMarkerBlock extends Block {
    public TorchMarkerBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(0.1f)
                .m_60955_()
                .m_60924_((s,r,p) -> false)
                .m_60953_(state -> 5));
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        return Collections.emptyList(); // 不掉落
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return ItemStack.f_41583_;
    }
}
