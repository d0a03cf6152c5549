// Stand-in for Minecraft's RailShape: the two flat straight shapes the mod lays.
package net.minecraft.world.level.block.state.properties;

public enum RailShape {
    NORTH_SOUTH,
    EAST_WEST
}
