// Stand-in for Minecraft's FluidState. The stand-in world holds no fluids: every block's
// fluid state is the empty one.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    // isSource
    public boolean m_76170_() {
        return false;
    }

    // isEmpty
    public boolean m_76178_() {
        return true;
    }
}
