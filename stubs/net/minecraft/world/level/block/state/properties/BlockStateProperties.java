// Stand-in for Minecraft's BlockStateProperties: the rail shape properties and a fluid's level.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    // RAIL_SHAPE, RAIL_SHAPE_STRAIGHT
    public static final EnumProperty<RailShape> f_61403_ = EnumProperty.create("shape", RailShape.values());
    public static final EnumProperty<RailShape> f_61404_ = EnumProperty.create("shape", RailShape.NORTH_SOUTH, RailShape.EAST_WEST);
    // LEVEL
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
}
