// Stand-in for Minecraft's Containers: drops a container's stacks into the world.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Containers {
    // dropContents
    public static void m_19010_(Level level, BlockPos pos, NonNullList<ItemStack> stacks) {
        stacks.forEach(stack -> Block.m_49840_(level, pos, stack));
    }
}
