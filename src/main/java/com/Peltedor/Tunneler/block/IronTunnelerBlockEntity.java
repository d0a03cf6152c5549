/*
 * Drives a tunnelling block on the server side: once every 20 active ticks it burns fuel,
 * refilling it from coal, and mines the blocks ahead into its 27 storage slots. It then fills a
 * missing floor from that storage, may place torch markers depending on the upgrade item, and
 * moves by clearing its own position and setting its block state at the front. Because the move
 * creates a new block entity, every field is snapshotted first and copied into the entity found at
 * the front. That entity then advances the optional route, a list that alternates step counts with
 * commands: turn left, turn right, descend, ascend or level out. Shutdowns and route completion
 * clear the ACTIVE property and message each player in the level, and all fields persist through
 * the tag save and load overrides.
 */
package com.Peltedor.Tunneler.block;

import com.Peltedor.Tunneler.config.TunnelerUpgradesConfig;
import com.Peltedor.Tunneler.screen.IronTunnelerMenu;
import com.Peltedor.Tunneler.world.ModBlockEntities;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;
import com.Peltedor.Tunneler.world.ModSounds;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

public class IronTunnelerBlockEntity extends BlockEntity {

    public static final int FUEL_PER_COAL = 10; // 每煤可前进的步数 (1 coal = 10 steps)

    /**
     * Handler layout: slot 0 takes fuel, slot 1 takes an upgrade, and slots 2 to 28 are storage,
     * so TOTAL_SIZE is 29.
     */
    public static final int COAL_SLOT = 0;
    public static final int UPGRADE_SLOT = 1;
    public static final int STORAGE_START = 2;
    public static final int STORAGE_SIZE = 27;
    // 路径数据：偶数索引为步数，奇数索引为指令（1左,2右,3向下,4向上,5恢复水平）
    private List<Integer> route = new ArrayList<>();
    private int routeIndex = -1;        // 当前路径元素索引（偶数：步数位置）
    private int stepsRemaining = 0;     // 当前段尚余步数
    /**
     * While false, mineAndMove forces verticalMode to 0 and the tunneler runs straight until fuel,
     * blocks or an obstacle stop it.
     */
    private boolean routeActive = false;
    public static final int TOTAL_SIZE = STORAGE_START + STORAGE_SIZE;

    /**
     * Strips every character except digits and semicolons, so "4; 2; 6" becomes "4;2;6": 4 steps,
     * a right turn, then 6 steps. Any rejection returns false before any field is touched. Empty
     * tokens from "4;;6" fail parseInt, and a trailing "4;2;" splits into two tokens and fails the
     * odd-count check.
     */
    public boolean loadRouteFromString(String raw) {
        // 解析并验证新的路线
        String s = raw.replaceAll("[^0-9;]", "");
        if (s.isEmpty()) return false;
        String[] tokens = s.split(";");
        // An odd count makes the route start and end with a step count, with one command between
        // each pair of counts.
        if (tokens.length % 2 == 0) return false;
        ArrayList<Integer> tmp = new ArrayList<>();
        for (int i=0;i<tokens.length;i++) {
            int val;
            try { val = Integer.parseInt(tokens[i]); } catch (NumberFormatException e) { return false; }
            // Even indices are step counts and must be positive, while odd indices must be a
            // command code from 1 to 5. A value too large for an int fails parseInt and also
            // rejects the route.
            if (i % 2 == 0) { if (val <= 0) return false; } else { if (!(val==1||val==2||val==3||val==4||val==5)) return false; }
            tmp.add(val);
        }
        // 全量状态重置，确保重新部署路径时不携带旧爬升/垂直状态
        verticalMode = 0;
        steps = 0;
        placedStartMarker = false;
        markerCounter = 0;
        cornerCooldown = 0;
        postTurnMarkerPending = false;
        route = tmp;
        routeIndex = 0;
        // The index starts on the first step count, and mineAndMove counts stepsRemaining down by
        // one per move.
        stepsRemaining = route.get(0);
        routeActive = true;
        m_6596_();
        return true;
    }

    /**
     * Runs only on a server level and appends the coordinates to the translated key, as in "<key>
     * (10 64 -3)". The message goes to every player that the level's player query returns.
     */
    private void announce(Level level, BlockPos pos, String translationKey) {
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            Component msg = Component.m_237115_(translationKey)
                    .m_130946_(" (")
                    .m_130946_(String.valueOf(pos.m_123341_())).m_130946_(" ")
                    .m_130946_(String.valueOf(pos.m_123342_())).m_130946_(" ")
                    .m_130946_(String.valueOf(pos.m_123343_())).m_130946_(")");
            serverLevel.m_8795_(p -> true).forEach(p -> p.m_213846_(msg));
        }
    }

    /**
     * Only codes 1 and 2 rotate. Any other code writes the unchanged facing back, using flag 3 as
     * every block update in this class does.
     */
    private void applyTurn(Level level, BlockPos pos, BlockState state, int turnCode) {
        Direction facing = state.m_61143_(IronTunnelerBlock.FACING);
        Direction newFacing = facing;
        if (turnCode == 1) { // left relative: counterclockwise
            newFacing = facing.m_122428_();
        } else if (turnCode == 2) { // right relative: clockwise
            newFacing = facing.m_122427_();
        }
        level.m_7731_(pos, state.m_61124_(IronTunnelerBlock.FACING, newFacing), 3);
    }

    /**
     * Every content change in any slot is forwarded to m_6596_, the same call made after fuel,
     * coal and route changes.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(TOTAL_SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            // Accepts only the same two items that consumeCoal checks for, so anything inserted
            // here can later be burned.
            if (slot == COAL_SLOT) {
                return stack.m_41720_() == Items.f_42413_ ||
                        stack.m_41720_() == Items.f_42414_;
            } else if (slot == UPGRADE_SLOT) {
                return stack.m_41720_() == ModItems.TUNNELER_UPGRADE_MK1.get() ||
                    stack.m_41720_() == ModItems.TUNNELER_UPGRADE_MK2.get();
            }
            // storage allows everything
            return slot >= STORAGE_START;
        }

        @Override
        public int getSlotLimit(int slot) {
            if (slot == UPGRADE_SLOT) return 1; // 只允许放置一个
            return super.getSlotLimit(slot);
        }
    };
    /**
     * Wraps the handler for getCapability and is invalidated in invalidateCaps, so outside holders
     * lose access once capabilities are dropped.
     */
    private final LazyOptional<ItemStackHandler> handlerOptional = LazyOptional.of(() -> itemHandler);

    /**
     * Moves left before another coal must be taken from slot 0; tick resets it to FUEL_PER_COAL
     * when it reaches zero.
     */
    private int fuel = 0;
    /**
     * Counts ticks only while ACTIVE is set, so time spent inactive does not bring the next move
     * closer.
     */
    private int tickCounter = 0;

    public IronTunnelerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.IRON_TUNNELER.get(), pos, state);
    }

    /**
     * Static per-tick hook. Moves happen only on the server, only while ACTIVE is true, and only
     * on every 20th counted tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, IronTunnelerBlockEntity be) {
        if (level.f_46443_) return;
        // 未激活时直接跳过所有逻辑
        if (!state.m_61143_(IronTunnelerBlock.ACTIVE)) {
            return;
        }
        be.tickCounter++;
        if (be.tickCounter < 20) return; // operate once per second
        be.tickCounter = 0;

        // 仅在具备燃料时播放音效
        if (be.fuel > 0 && state.m_61143_(IronTunnelerBlock.ACTIVE) && (be.tickCounter % 20 == 0)) {
            level.m_5594_(null, pos, ModSounds.TUNNELER_ACTIVE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }

        // With 2 coal and no fuel left, the tunneler makes 20 moves, and at the 21st second it
        // finds the slot empty and clears ACTIVE.
        if (be.fuel <= 0) {
            if (!be.consumeCoal()) {
                level.m_7731_(pos, state.m_61124_(IronTunnelerBlock.ACTIVE, false), 3);
                return;
            }
            be.fuel = FUEL_PER_COAL;
        }

        // Fuel is spent before mineAndMove runs, so a step that ends in a shutdown still costs one
        // unit.
        be.fuel--;
        be.mineAndMove(level, pos, state);
        be.m_6596_();
    }

    private int steps = 0; // total forward steps (not reset on turns)
    private int cornerCooldown = 0; // torch markers suppressed after a turn while non-zero
    private boolean postTurnMarkerPending = false; // place a marker on the next non-turning step after a turn
    private int markerCounter = 0; // counts steps since last marker placed
    private boolean placedStartMarker = false; // whether start-of-run special marker (railer) was placed
    private int verticalMode = 0; // 0 normal, 3 descending, 4 ascending
    private boolean upTransitionPending = false; // first vertical step still needs headroom clear

    // Compute the next forward position considering vertical modes.
    // verticalMode meanings: 3 = descend (target one below), 4 = ascend (target one above).
    private BlockPos getNextMovePos(BlockPos pos, Direction dir) {
        // For example, a position at y 64 in descending mode gives the neighbour in dir at y 63;
        // mode 0 keeps the same y.
        BlockPos next = pos.m_121945_(dir);
        if (verticalMode == 3) next = next.m_7495_(); // descending: move one block down each step
        if (verticalMode == 4) next = next.m_7494_(); // ascending: move one block up each step
        return next;
    }

    private void mineAndMove(Level level, BlockPos pos, BlockState state) {
        Direction dir = state.m_61143_(IronTunnelerBlock.FACING).m_122424_();
        // Fail-safe: if inactive route, clear vertical modes
        if (!routeActive) verticalMode = 0;

        // Compute next forward position according to vertical modes
        BlockPos front = getNextMovePos(pos, dir);
        // With dy running from 0 to maxDy, normal mode clears a two-high opening and the vertical
        // modes clear three blocks starting at the front.
        int maxDy = (verticalMode == 3 || verticalMode == 4) ? 2 : 1; // mine an extra layer in vertical modes

        // Unbreakable block (bedrock) where the tunneler would move -> shutdown instead of overwriting it
        BlockState frontState = level.m_8055_(front);
        if (frontState.m_60800_(level, front) < 0 || frontState.m_60713_(Blocks.f_50752_)) {
            shutdown(level, pos, state, "message.tunneler.reason.blocked");
            return;
        }

        // Special handling for uphill tunneling: on the first ascending step, clear the block two above the current position
        if (verticalMode == 4 && upTransitionPending) {
            BlockPos headroom = pos.m_6630_(2);
            BlockState hs = level.m_8055_(headroom);
            // Air needs no carving, and upTransitionPending is cleared in that case too, so this
            // check runs only on the first ascending step of a segment.
            if (!hs.m_60795_()) {
                if (hs.m_60800_(level, headroom) >= 0 && !hs.m_60713_(Blocks.f_50752_)) {
                    mineBlockToInventory(level, headroom);
                } else {
                    // Blocked headroom while needing carving -> shutdown
                    shutdown(level, pos, state, "message.tunneler.reason.blocked");
                    return;
                }
            }
            upTransitionPending = false; // only first carve needed
        }

        // 1. Mine target blocks (handles vertical layering)
        for (int dy = 0; dy <= maxDy; dy++) {
            BlockPos target = front.m_6630_(dy);
            BlockState targetState = level.m_8055_(target);
            if (!targetState.m_60795_() && targetState.m_60800_(level, target) >= 0 && !targetState.m_60713_(Blocks.f_50752_)) {
                // Drops are taken from the state before the block is removed with no drop of its
                // own. Each drop fills storage slots 2 onward in order, and any remainder is
                // spilled at the tunneler's current position.
                List<ItemStack> drops = Block.m_49869_(targetState, (ServerLevel) level, target, level.m_7702_(target));
                level.m_46961_(target, false);
                for (ItemStack drop : drops) {
                    ItemStack remaining = drop.m_41777_();
                    for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
                        remaining = itemHandler.insertItem(i, remaining, false);
                        if (remaining.m_41619_()) break;
                    }
                    if (!remaining.m_41619_()) {
                        Block.m_49840_(level, pos, remaining);
                    }
                }
            }
        }

        // 2. Fill the ground below the front position if missing
        BlockPos groundFront = front.m_7495_();
        BlockState groundState = level.m_8055_(groundFront);
        if (groundState.m_60795_() || groundState.m_247087_()) {
            boolean placed = false;
            for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
                ItemStack stack = itemHandler.getStackInSlot(i);
                if (!stack.m_41619_() && Block.m_49814_(stack.m_41720_()) != Blocks.f_50016_) {
                    Block block = Block.m_49814_(stack.m_41720_());
                    BlockState placeState = block.m_49966_();
                    if (placeState.m_60710_(level, groundFront)) {
                        level.m_7731_(groundFront, placeState, 3);
                        stack.m_41774_(1);
                        placed = true;
                        break;
                    }
                }
            }
            if (!placed) {
                shutdown(level, pos, state, "message.tunneler.reason.no_blocks");
                return;
            }
        }

        // Read on every move, so a config change applies without restarting the tunneler.
        int interval = TunnelerUpgradesConfig.TORCH_MARKER_INTERVAL.get();

        // Both counters rise before the marker logic, so the first move of a run sees steps equal
        // to 1.
        steps++;
        markerCounter++;

        // 判定：本步是否是一个 turn 的最后步
        boolean turningThisTick = routeActive && stepsRemaining == 1;

        // 判定：本步前进后是否为本次运行的第一步（steps==1）
        boolean isFirstMove = (steps == 1);

        // 判断是否装备了标记升级
        boolean hasUpgrade = !itemHandler.getStackInSlot(UPGRADE_SLOT).m_41619_()
                && (itemHandler.getStackInSlot(UPGRADE_SLOT).m_41720_()
                == ModItems.TUNNELER_UPGRADE_MK1.get()
                || itemHandler.getStackInSlot(UPGRADE_SLOT).m_41720_()
                == ModItems.TUNNELER_UPGRADE_MK2.get());

        // 延迟的转角后第一根标记
        if (postTurnMarkerPending && !turningThisTick) {
            ItemStack upgrade = itemHandler.getStackInSlot(UPGRADE_SLOT);
            boolean placed = false;
            if (!upgrade.m_41619_()) {
                if (upgrade.m_41720_() == ModItems.TUNNELER_UPGRADE_MK1.get()) {
                    placed = tryPlaceTorchMarkerRight(level, front, state);
                } else if (upgrade.m_41720_() == ModItems.TUNNELER_UPGRADE_MK2.get()) {
                    placed = tryPlaceTorchMarkerBelow(level, front, state);
                }
            }
            postTurnMarkerPending = false;
            cornerCooldown = 0;
            if (placed) markerCounter = 0;
        }

        // 周期性标记放置（除转角步 & 不在冷却）
        if (!turningThisTick && cornerCooldown == 0 && markerCounter >= interval) {
            ItemStack upgrade = itemHandler.getStackInSlot(UPGRADE_SLOT);
            boolean placed = false;
            if (!upgrade.m_41619_()) {
                if (upgrade.m_41720_() == ModItems.TUNNELER_UPGRADE_MK1.get()) {
                    placed = tryPlaceTorchMarkerRight(level, front, state);
                } else if (upgrade.m_41720_() == ModItems.TUNNELER_UPGRADE_MK2.get()) {
                    placed = tryPlaceTorchMarkerBelow(level, front, state);
                }
            }
            if (placed) markerCounter = 0;
        }

        // 3. Move tunneler forward
        // PRE-MOVE persistence keep
        CompoundTag inv = itemHandler.serializeNBT();
        int savedFuel = fuel;
        int savedSteps = steps;
        int savedCooldown = cornerCooldown;
        boolean savedRouteActive = routeActive;
        int savedRouteIndex = routeIndex;
        int savedStepsRemaining = stepsRemaining; // count down in current segment
        // The copy goes into a fresh list that the new entity takes as its own route.
        ArrayList<Integer> savedRoute = new ArrayList<>(route);
        int savedMarkerCounter = markerCounter;
        boolean savedPlacedStartMarker = placedStartMarker;
        int savedVerticalMode = verticalMode;
        boolean savedUpPending = upTransitionPending;
        boolean savedPostTurnPending = postTurnMarkerPending;

        BlockPos startPos = pos;
        // 移动后在原位放一根“启动标记”（若满足条件）
        level.m_46747_(pos);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(front, state, 3);
        // Placed only once per route run, and only when an upgrade is fitted and this is the first
        // move. It goes at the vacated position, and the flag travels to the new entity so it is
        // never placed twice.
        if (!savedPlacedStartMarker && savedRouteActive && hasUpgrade && isFirstMove) {
            level.m_7731_(startPos, ModBlocks.RAILER_MARKER.get().m_49966_(), 3);
            savedPlacedStartMarker = true;
        }

        BlockEntity newBe = level.m_7702_(front);
        if (newBe instanceof IronTunnelerBlockEntity newTb) {
            newTb.itemHandler.deserializeNBT(inv);
            newTb.fuel = savedFuel;
            newTb.steps = savedSteps;
            newTb.cornerCooldown = savedCooldown;
            newTb.routeActive = savedRouteActive;
            newTb.routeIndex = savedRouteIndex;
            newTb.stepsRemaining = savedStepsRemaining;
            newTb.route = savedRoute;
            newTb.verticalMode = savedVerticalMode;
            newTb.upTransitionPending = savedUpPending;
            newTb.markerCounter = savedMarkerCounter;
            newTb.placedStartMarker = savedPlacedStartMarker;
            newTb.postTurnMarkerPending = savedPostTurnPending;
            // Worked route [3,2,5]: after the third move stepsRemaining hits 0 and 0+2<3, so
            // command 2 turns the tunneler right, routeIndex becomes 2 and the count becomes 5.
            // Five moves later 2+2<3 fails, so the route ends.
            if (newTb.routeActive) {
                if (newTb.stepsRemaining > 0) newTb.stepsRemaining--;
                if (newTb.stepsRemaining <= 0) {
                    // segment 完成，检查是否还有更多段（再需要一对 [turn, steps]）
                    if (newTb.routeIndex + 2 < newTb.route.size()) {
                        int cmd = newTb.route.get(newTb.routeIndex + 1);
                        if (cmd == 1 || cmd == 2) {
                            // The state is read again because front now holds the tunneler's
                            // state, and rotating that state makes the next tick move in the new
                            // direction.
                            BlockState curStateAtFront = level.m_8055_(front);
                            newTb.applyTurn(level, front, curStateAtFront, cmd);
                            newTb.verticalMode = 0; // horizontal
                            // A value of 1 blocks periodic markers until the post-turn marker
                            // branch runs on a later non-final step and resets it to 0.
                            newTb.cornerCooldown = 1; // suppress normal marker
                            newTb.postTurnMarkerPending = true;
                        } else if (cmd == 3) { // 向下：每步下降一格
                            newTb.verticalMode = cmd;
                            newTb.upTransitionPending = false;
                        } else if (cmd == 4) { // 上坡：每步上升一格
                            newTb.verticalMode = cmd;
                            // Tells the next mineAndMove to carve two blocks above the current
                            // position before it starts climbing.
                            newTb.upTransitionPending = true; // 第一步需要清理头顶空间
                        } else if (cmd == 5) { // 调整：恢复水平
                            newTb.verticalMode = 0;
                            newTb.upTransitionPending = false;
                        }
                        newTb.routeIndex += 2;
                        newTb.stepsRemaining = newTb.route.get(newTb.routeIndex);
                    } else {
                        // 路线执行完毕
                        newTb.routeActive = false;
                        // The state is read from the world here so that a facing set by an earlier
                        // turn is kept while only ACTIVE is cleared.
                        level.m_7731_(front, level.m_8055_(front).m_61124_(IronTunnelerBlock.ACTIVE, false), 3);
                        announce(level, front, "message.tunneler.route_done");
                    }
                }
            }
        }
    }

    /**
     * Places a torch marker beside the front cell, on the side given by the same rotation that
     * applyTurn uses for a right turn. It clears any breakable block there, puts a support block
     * under it when that spot is air or holds fluid, and returns true only if a marker was placed.
     */
    private boolean tryPlaceTorchMarkerRight(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(IronTunnelerBlock.FACING).m_122424_();
        BlockPos right = pos.m_121945_(facing.m_122427_());
        BlockPos rightBelow = right.m_7495_();
        BlockState rightState = level.m_8055_(right);
        BlockState rightBelowState = level.m_8055_(rightBelow);
        if (!rightState.m_60795_() && rightState.m_60800_(level, right) >= 0 && !rightState.m_60713_(Blocks.f_50752_)) {
            // 先清除障碍
            mineBlockToInventory(level, right);
        }
        // Ensure ground exists (place support if needed)
        if (rightBelowState.m_60795_() || !rightBelowState.m_60819_().m_76178_()) {
            if (!placeSupportBlock(level, rightBelow)) return false; // cannot place marker without support
        }
        if (level.m_8055_(right).m_60795_()) {
            level.m_7731_(right, ModBlocks.TORCH_MARKER.get().m_49966_(), 3);
            return true;
        }
        return false;
    }

    /**
     * Works in the column under the front cell: one below is cleared, two below receives the
     * marker and three below must give support. One below is the same floor cell that mineAndMove
     * may have just filled.
     */
    private boolean tryPlaceTorchMarkerBelow(Level level, BlockPos pos, BlockState state) {
        BlockPos below1 = pos.m_6625_(1);
        BlockPos below2 = pos.m_6625_(2);
        BlockPos below3 = pos.m_6625_(3);
        BlockState below1State = level.m_8055_(below1);
        BlockState below2State = level.m_8055_(below2);
        BlockState below3State = level.m_8055_(below3);

        // Clear below1 if needed
        if (!below1State.m_60795_() && below1State.m_60800_(level, below1) >= 0 && !below1State.m_60713_(Blocks.f_50752_)) {
            mineBlockToInventory(level, below1);
        }
        // Ensure support at below3 (if air or fluid)
        if (below3State.m_60795_() || !below3State.m_60819_().m_76178_()) {
            if (!placeSupportBlock(level, below3)) return false; // no support -> skip marker
        }
        // Clear below2 if needed
        if (!below2State.m_60795_() && below2State.m_60800_(level, below2) >= 0 && !below2State.m_60713_(Blocks.f_50752_)) {
            mineBlockToInventory(level, below2);
        }
        if (level.m_8055_(below2).m_60795_()) {
            level.m_7731_(below2, ModBlocks.TORCH_MARKER.get().m_49966_(), 3);
            return true;
        }
        return false;
    }

    // Helper: mine a single block target into inventory similar to main logic
    private void mineBlockToInventory(Level level, BlockPos target) {
        BlockState targetState = level.m_8055_(target);
        if (!targetState.m_60795_() && targetState.m_60800_(level, target) >= 0 && !targetState.m_60713_(Blocks.f_50752_)) {
            List<ItemStack> drops = Block.m_49869_(targetState, (ServerLevel) level, target, level.m_7702_(target));
            level.m_46961_(target, false);
            for (ItemStack drop : drops) {
                ItemStack remaining = drop.m_41777_();
                for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
                    remaining = itemHandler.insertItem(i, remaining, false);
                    if (remaining.m_41619_()) break;
                }
                if (!remaining.m_41619_()) {
                    Block.m_49840_(level, this.f_58858_, remaining);
                }
            }
        }
    }

    // Helper: place a supporting block (for marker) returning success
    private boolean placeSupportBlock(Level level, BlockPos pos) {
        BlockState current = level.m_8055_(pos);
        if (!current.m_60795_() && current.m_60819_().m_76178_()) return false; // already occupied by a non-fluid block
        for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (!stack.m_41619_()) {
                Block block = Block.m_49814_(stack.m_41720_());
                if (block == Blocks.f_50016_) continue;
                if (block == Blocks.f_50156_ || block == Blocks.f_50030_ || block == Blocks.f_50174_) continue;
                BlockState placeState = block.m_49966_();
                if (placeState.m_60710_(level, pos)) {
                    level.m_7731_(pos, placeState, 3);
                    stack.m_41774_(1);
                    return true;
                }
            }
        }
        return false;
    }

    // Deactivate and broadcast a shutdown message with reason to all players
    private void shutdown(Level level, BlockPos pos, BlockState state, String reasonKey) {
        level.m_7731_(pos, state.m_61124_(IronTunnelerBlock.ACTIVE, false), 3);
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            var shutdownMsg = Component.m_237115_("message.iron_tunneler.shutdown")
                    .m_130946_(pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_())
                    .m_7220_(Component.m_237115_("message.tunneler.reason"))
                    .m_7220_(Component.m_237115_(reasonKey));
            serverLevel.m_8795_(p -> true).forEach(p -> p.m_213846_(shutdownMsg));
        }
        System.out.println("[IronTunneler] stopped at " + pos + " reason: " + reasonKey);
    }

    public int getFuel() {
        return fuel;
    }

    /**
     * Sets fuel directly without checking the value.
     */
    public void setFuel(int value) {
        this.fuel = value;
        m_6596_();
    }

    /**
     * Removes one fuel item from slot 0 and reports whether it could. Turning that item into
     * FUEL_PER_COAL moves is left to tick.
     */
    public boolean consumeCoal() {
        ItemStack stack = itemHandler.getStackInSlot(COAL_SLOT);
        if (!stack.m_41619_() && (stack.m_41720_() == Items.f_42413_ ||
                stack.m_41720_() == Items.f_42414_)) {
            stack.m_41774_(1);
            m_6596_();
            return true;
        }
        return false;
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        tag.m_128405_("fuel", fuel);
        tag.m_128405_("steps", steps);
        tag.m_128365_("inventory", itemHandler.serializeNBT());
        tag.m_128405_("routeIndex", routeIndex);
        tag.m_128405_("stepsRemaining", stepsRemaining);
        tag.m_128379_("routeActive", routeActive);
        tag.m_128405_("cornerCooldown", cornerCooldown);
        tag.m_128379_("postTurnMarkerPending", postTurnMarkerPending);
        tag.m_128405_("markerCounter", markerCounter);
        tag.m_128379_("placedStartMarker", placedStartMarker);
        tag.m_128405_("verticalMode", verticalMode);
        tag.m_128379_("upTransitionPending", upTransitionPending);
        // Serialize route list as compact string
        if (!route.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i=0;i<route.size();i++) { if (i>0) sb.append(';'); sb.append(route.get(i)); }
            tag.m_128359_("routeData", sb.toString());
        }
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.fuel = tag.m_128451_("fuel");
        this.steps = tag.m_128451_("steps");
        itemHandler.deserializeNBT(tag.m_128469_("inventory"));
        this.routeActive = tag.m_128471_("routeActive");
        this.routeIndex = tag.m_128451_("routeIndex");
        this.stepsRemaining = tag.m_128451_("stepsRemaining");
        this.cornerCooldown = tag.m_128451_("cornerCooldown");
        this.postTurnMarkerPending = tag.m_128471_("postTurnMarkerPending");
        this.markerCounter = tag.m_128451_("markerCounter");
        this.placedStartMarker = tag.m_128471_("placedStartMarker");
        this.verticalMode = tag.m_128451_("verticalMode");
        this.upTransitionPending = tag.m_128471_("upTransitionPending");
        // Clearing first means that a tag with no routeData leaves this entity with an empty
        // route, even if one was set before.
        this.route.clear();
        if (tag.m_128441_("routeData")) {
            String raw = tag.m_128461_("routeData");
            route = new ArrayList<>();
            for (String tok : raw.split(";")) {
                if (tok.isEmpty()) continue;
                try { route.add(Integer.parseInt(tok)); } catch (NumberFormatException ignored) {}
            }
            if (route.isEmpty() || route.size() % 2 == 0) { this.routeActive = false; }
        }
    }

    /**
     * The menu gets the opening player's level and this entity's block position, while the title
     * is a literal string rather than a translation key.
     */
    public MenuProvider getMenuProvider() {
        return new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237113_("Iron Tunneler");
            }
            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
                return new IronTunnelerMenu(id, playerInv, player.m_9236_(), IronTunnelerBlockEntity.this.m_58899_());
            }
        };
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The whole handler, with all 29 slots, is exposed for every side, including a null side.
        // Automation is limited only by isItemValid and getSlotLimit.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return handlerOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        handlerOptional.invalidate();
    }
}
