// Stand-in for Minecraft's (and Forge's) BlockEntity: position, saved data and capabilities.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    // worldPosition
    protected final BlockPos f_58858_;
    @Nullable
    private Level level;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        // The state argument is dropped; Minecraft keeps it as the block entity's block state.
        this.f_58858_ = pos;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    // getBlockPos
    public BlockPos m_58899_() {
        return f_58858_;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    // setChanged: marks the chunk for saving; the stand-in world is not written to disk
    public void m_6596_() {
    }

    // saveAdditional
    protected void m_183515_(CompoundTag tag) {
    }

    // load
    public void m_142466_(CompoundTag tag) {
    }

    public final CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
        invalidateCaps();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
    }
}
