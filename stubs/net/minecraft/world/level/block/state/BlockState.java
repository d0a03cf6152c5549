// Stand-in for Minecraft's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    // getValue
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) values.get(property);
    }

    // setValue
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        }
        // Builds a new state on each call, where Minecraft returns a shared instance; equals below
        // compares block and values so such copies still match.
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    // isAir
    public boolean m_60795_() {
        return block.properties.isAir;
    }

    // getDestroySpeed: negative for unbreakable blocks
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.properties.destroyTime;
    }

    // is
    public boolean m_60713_(Block other) {
        return block == other;
    }

    // getFluidState
    public FluidState m_60819_() {
        return block.m_5888_(this);
    }

    // canBeReplaced
    public boolean m_247087_() {
        return block.properties.replaceable;
    }

    // canSurvive: no block of the stand-in needs support
    public boolean m_60710_(BlockGetter level, BlockPos pos) {
        return true;
    }

    // isFaceSturdy: whole, occluding blocks
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
        return !m_60795_() && block.properties.canOcclude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return 31 * block.hashCode() + values.hashCode();
    }

    @Override
    public String toString() {
        return block + "" + values;
    }
}
