/*
 * Shared fixture for all test classes here. It builds a ServerLevel and a ServerPlayer south of
 * START, and loads the mod at most once per JVM. It offers helpers to fill blocks, place a machine
 * at START, use an item on a block, tick, read states and machines, check chat and ground items,
 * and build route books. Tests place a machine before using items on it and ticking, and after
 * ticking find the moved machine again with machineAt.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.Peltedor.Tunneler.block.IronTunnelerBlockEntity;
import com.Peltedor.Tunneler.block.RailerBlockEntity;
import com.Peltedor.Tunneler.block.TunnelerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.items.ItemStackHandler;

/** A stand-in world with the mod loaded once, as Forge loads it, and a player standing south of the origin. */
final class TestWorld {
    /**
     * Machines are placed here, one cell above the y 0 floor that withRock lays.
     */
    static final BlockPos START = new BlockPos(0, 1, 0);
    /**
     * Static, so all instances and test classes share it; only loadMod reads or sets it.
     */
    private static boolean loaded;

    final ServerLevel level = new ServerLevel();
    final ServerPlayer player;

    TestWorld() {
        loadMod();
        player = new ServerPlayer(level);
        // At z 3.5 the player stands south of START, outside the rock that withRock fills from z
        // -1 north.
        player.setPos(0.5, 1, 3.5);
    }

    /**
     * Synchronized, so concurrent callers cannot load twice. The flag is set only after a
     * successful load, so a failure throws IllegalStateException and a later call tries again.
     */
    static synchronized void loadMod() {
        if (!loaded) {
            try {
                FMLJavaModLoadingContext.load(Tunneler.class);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            loaded = true;
        }
    }

    /**
     * Bounds are inclusive on every axis. fill(-3,-3,-8,3,0,3) covers 7 × 4 × 12 = 336 cells; if
     * any lower bound exceeds its upper bound, nothing is placed.
     */
    void fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
                }
            }
        }
    }

    /** A stone floor at y 0, and stone from y 1 to 4 north of the start. */
    TestWorld withRock() {
        fill(-6, -3, -12, 6, 0, 3, Blocks.STONE);
        // The rock starts at z -1, so START at z 0 and the player's side stay open.
        fill(-6, 1, -12, 6, 4, -1, Blocks.STONE);
        return this;
    }

    /** Places a machine at START as a player facing north would: it works northwards. */
    <T extends BlockEntity> T place(Block block, Class<T> type) {
        // The placed state comes from m_5573_ with a context built from the player, so the
        // player's direction is set first.
        player.setDirection(Direction.NORTH);
        level.m_7731_(START, block.m_5573_(new BlockPlaceContext(player)), 3);
        // The cast throws ClassCastException when the entity at START is not of the requested
        // type.
        return type.cast(level.m_7702_(START));
    }

    /** The storage of any of the three machines. */
    static ItemStackHandler handler(BlockEntity be) {
        // Checked in order; anything that is neither tunneler nor iron tunneler is cast to
        // RailerBlockEntity and throws if it is some other type.
        if (be instanceof TunnelerBlockEntity t) {
            return t.getItemHandler();
        }
        if (be instanceof IronTunnelerBlockEntity i) {
            return i.getItemHandler();
        }
        return ((RailerBlockEntity) be).getItemHandler();
    }

    InteractionResult use(BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        BlockState state = level.m_8055_(pos);
        // The block's handler gets a null hit result, so any handler code reading it would get
        // null.
        return state.getBlock().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, null);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // One call advances the whole level by one tick; the tests count 20 ticks per machine
            // step.
            level.tick();
        }
    }

    BlockState at(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z));
    }

    <T> T machineAt(int x, int y, int z, Class<T> type) {
        BlockEntity be = level.m_7702_(new BlockPos(x, y, z));
        // Fails and names the state found when the entity is missing or of another type; this is
        // how tests assert a machine's position.
        assertTrue(type.isInstance(be), "expected a machine at " + x + " " + y + " " + z + ", found " + at(x, y, z));
        return type.cast(be);
    }

    boolean told(String key) {
        // The key is first resolved to its displayed text and matched by contains, so a message
        // that embeds the text within more words still counts.
        String text = Component.m_237115_(key).getString();
        return player.getMessages().stream().anyMatch(m -> m.getString().contains(text));
    }

    List<ItemStack> onGround() {
        // Returns every item entity in the level, wherever it lies.
        return level.getItemsOnGround().stream().map(ItemEntity::getItem).toList();
    }

    static ItemStack book(String title, String... pages) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        // A null title leaves the tag without a title entry.
        if (title != null) {
            tag.m_128359_("title", title);
        }
        ListTag list = new ListTag();
        for (String page : pages) {
            // Each page is wrapped in double quotes and stored as a string tag.
            list.add(StringTag.valueOf("\"" + page + "\""));
        }
        tag.m_128365_("pages", list);
        // The tag replaces whatever tag the new stack had.
        book.setTag(tag);
        return book;
    }
}
