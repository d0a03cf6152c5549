// Stand-in for Minecraft's FluidState: no fluid, a source, or a flowing fluid.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public static final FluidState SOURCE = new FluidState();
    public static final FluidState FLOWING = new FluidState();

    // isSource
    public boolean m_76170_() {
        return this == SOURCE;
    }

    // isEmpty
    public boolean m_76178_() {
        return this == EMPTY;
    }
}
