// Stand-in for Minecraft's BlockBehaviour: a block's properties, drops, fluid and use action.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    // getDrops: the block's own item; the stand-in has no loot tables
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        Item item = ((ItemLike) this).m_5456_();
        return item == Items.f_41852_ ? List.of() : List.of(new ItemStack(item));
    }

    // getFluidState
    public FluidState m_5888_(BlockState state) {
        return FluidState.EMPTY;
    }

    // use
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        float destroyTime;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        /**
         * Defaults to true for every state; Minecraft's default asks whether the state blocks
         * motion and has a full collision shape.
         */
        StatePredicate isSuffocating = (s, l, p) -> true;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        // of
        public static Properties m_284310_() {
            return new Properties();
        }

        // strength
        public Properties m_60978_(float strength) {
            // Only the destroy time is kept; Minecraft's strength also sets explosion resistance
            // to the same value.
            this.destroyTime = strength;
            return this;
        }

        // noOcclusion
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        // isSuffocating
        public Properties m_60924_(StatePredicate predicate) {
            this.isSuffocating = predicate;
            return this;
        }

        // lightLevel
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            this.replaceable = true;
            return m_60955_();
        }
    }
}
