// Stand-in for Minecraft's Blocks: air, stone, bedrock (unbreakable), rail, powered rail, torch and water.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

/**
 * Each entry is a plain Block or an anonymous subclass, where Minecraft uses its own rail, torch
 * and liquid block classes with their placement and update logic.
 */
public class Blocks {
    // air
    public static final Block f_50016_ = new Block(Properties.m_284310_().air());
    public static final Block STONE = new Block(Properties.m_284310_().m_60978_(1.5F));
    // bedrock
    public static final Block f_50752_ = new Block(Properties.m_284310_().m_60978_(-1.0F));
    // rail
    public static final Block f_50156_ = new Block(Properties.m_284310_().m_60978_(0.7F).m_60955_()) {
        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.f_61403_);
        }
    };
    // powered_rail
    public static final Block f_50030_ = new Block(Properties.m_284310_().m_60978_(0.7F).m_60955_()) {
        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.f_61404_);
        }
    };
    // torch
    public static final Block f_50174_ = new Block(Properties.m_284310_().m_60955_());
    // water: a source at level 0, flowing above it
    public static final Block f_49990_ = new Block(Properties.m_284310_().m_60955_()) {
        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.f_61422_);
        }

        @Override
        public FluidState m_5888_(BlockState state) {
            return state.m_61143_(BlockStateProperties.f_61422_) == 0 ? FluidState.SOURCE : FluidState.FLOWING;
        }
    };
}
