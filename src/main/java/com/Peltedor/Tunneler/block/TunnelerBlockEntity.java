/*
 * Drives a block that tunnels forward by itself. On the server, each run cycle burns fuel that is
 * refilled from redstone in slot 0, clears a cross-section ahead, patches the floor from storage
 * and may place markers chosen by the item in slot 1. It then moves itself one block by writing
 * its block state ahead and copying its inventory and route fields into the block entity found
 * there. A route string of "steps;action;..." pairs is parsed into a list, and after each move
 * that list is advanced to turn the block, change vertical mode or stop. All movement state goes
 * through NBT, and the inventory is exposed through the item-handler capability and a menu.
 */
package com.Peltedor.Tunneler.block;

import com.Peltedor.Tunneler.config.TunnelerUpgradesConfig;
import com.Peltedor.Tunneler.screen.TunnelerMenu;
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

/**
 * Fields fall into three groups: the slot layout, a route cursor (route, routeIndex,
 * stepsRemaining, routeActive) and per-move counters. Every field that must outlive a move is
 * copied by hand inside mineAndMove.
 */
public class TunnelerBlockEntity extends BlockEntity {

    // ---- manage ----

    // 燃料系统
    public void setFuel(int value) {
        // Any int is accepted, including zero or negative values, and those make the next run
        // cycle try to take redstone before it moves.
        this.fuel = value;
        this.m_6596_();
    }

    /**
     * One dust covers ten moves: tick sets fuel to 10 and subtracts one for the move it makes,
     * then nine more cycles run before fuel reaches 0 again. At 20 tick calls per cycle, that is
     * 200 active ticks.
     */
    public static final int FUEL_PER_REDSTONE = 10; // 一个红石粉提供 10 点燃料
    /**
     * Takes one item from slot 0 only when it matches the item the handler also limits that slot
     * to. Fuel is not changed here; tick refills it when this returns true.
     */
    public boolean consumeRedstone() {
        ItemStack stack = itemHandler.getStackInSlot(REDSTONE_SLOT);
        if (!stack.m_41619_() && stack.m_41720_() == Items.f_42451_) {
            stack.m_41774_(1);
            m_6596_();
            return true;
        }
        return false;
    }

    // Slot
    public static final int REDSTONE_SLOT = 0;
    public static final int UPGRADE_SLOT = 1;
    public static final int STORAGE_START = 2;
    public static final int STORAGE_SIZE = 27;
    /**
     * 2 + 27 = 29 slots. The storage loops run j from 2 to 28 inclusive, so slots 0 and 1 are
     * never used for drops or floor blocks.
     */
    public static final int TOTAL_SIZE = STORAGE_START + STORAGE_SIZE;

    // ---- data ----

    // 线路表
    private List<Integer> route = new ArrayList<>();

    /**
     * routeIndex points at the current steps entry, which is always at an even index, and stays -1
     * until a route loads. stepsRemaining counts the moves left in that segment.
     */
    private int routeIndex = -1;
    private int stepsRemaining = 0;
    private boolean routeActive = false;

    /**
     * 解析并设置线路。 输入示例: "2;1;2" 要求最少一个数字，字符只保留数字和 ; 成功返回 true，失败返回 false。
     */
    public boolean loadRouteFromString(String raw) {
        // 仅保留数字和 ; 其它字符直接移除（去除空格等）
        String cleaned = raw.replaceAll("[^0-9;]", "");
        // Input with no digits at all, such as "abc", is empty after filtering and is rejected.
        if (cleaned.isEmpty())
            return false;
        // split drops trailing empties but keeps inner ones. "2;;3" gives ["2","","3"], and the
        // empty part fails to parse, so the route is rejected. "2;1;" becomes ["2","1"] and fails
        // the odd-length check.
        String[] parts = cleaned.split(";");
        // 必须是奇数长度（steps;action 成对，最后一步是 steps） => count 为奇数
        if (parts.length % 2 == 0)
            return false;
        // Values are collected in a separate list, so a rejection partway through leaves the
        // current route and cursor untouched.
        ArrayList<Integer> tmp = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            int val;
            try {
                // A digit run too large for an int throws here, which also rejects the whole
                // route.
                val = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                return false;
            }
            // Even indices are step counts and odd ones are actions. "3;1;5" means three moves,
            // then action 1, then five moves.
            if (i % 2 == 0) { // steps 必须为正
                if (val <= 0)
                    return false;
            } else { // action 仅允许 1 到 5
                // mineAndMove reads 1 and 2 as turns, 3 as descend, 4 as ascend and 5 as back to
                // level.
                if (val != 1 && val != 2 && val != 3 && val != 4 && val != 5)
                    return false;
            }
            tmp.add(val);
        }
        // steps goes back to 0 so that the next move counts as the start again (atStart), which
        // allows a start marker for this route.
        verticalMode = 0;
        steps = 0;
        placedStartMarker = false;
        markerCounter = 0;
        cornerCooldown = 0;
        postTurnMarkerPending = false;
        route = tmp;
        routeIndex = 0;
        // Loading does not touch the block's ACTIVE property, and tick does nothing while that
        // property is false.
        stepsRemaining = route.get(0);
        routeActive = true;
        this.m_6596_();
        return true;
    }

    /**
     * Runs only on a server level. It sends the key with " (x y z)" to each player the level
     * returns for an always-true filter.
     */
    private void announce(Level level, BlockPos pos, String translationKey) {
        if (!level.f_46443_ && level instanceof ServerLevel server) {
            Component msg = Component.m_237115_(translationKey)
                    .m_130946_(" (").m_130946_(String.valueOf(pos.m_123341_())).m_130946_(" ")
                    .m_130946_(String.valueOf(pos.m_123342_())).m_130946_(" ")
                    .m_130946_(String.valueOf(pos.m_123343_())).m_130946_(")");
            server.m_8795_(p -> true).forEach(p -> p.m_213846_(msg));
        }
    }

    /**
     * 对当前朝向进行左/右转（turn == 1 逆时针； turn == 2 顺时针）。
     */
    private void applyTurn(Level level, BlockPos pos, BlockState state, int turn) {
        Direction facing = state.m_61143_(TunnelerBlock.FACING);
        // Any value other than 1 takes the second rotation, so only 1 and 2 have distinct
        // meanings.
        Direction newFacing = turn == 1 ? facing.m_122428_() : facing.m_122427_();
        // 不改变方块位置，只改变朝向
        level.m_7731_(pos, state.m_61124_(TunnelerBlock.FACING, newFacing), 3);
    }
    // ---- data ----

    private final ItemStackHandler itemHandler = new ItemStackHandler(TOTAL_SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            // Shrinking a stack taken from getStackInSlot does not pass through this hook, which
            // is why consumeRedstone and tick call m_6596_ themselves.
            m_6596_();
        }
        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            // These limits apply to insertItem and menus. The loops in this class insert only into
            // slots 2 to 28.
            if (slot == REDSTONE_SLOT) return stack.m_41720_() == Items.f_42451_;
            if (slot == UPGRADE_SLOT) return true; // 可改为检查是否升级物品
            return slot >= STORAGE_START; // 储存槽可放任何东西
        }
        @Override
        public int getSlotLimit(int slot) {
            // A single item in slot 1 is enough; hasMk and the marker code compare it with the two
            // upgrade items.
            if (slot == UPGRADE_SLOT) return 1; // 升级槽最多 1 个
            return super.getSlotLimit(slot);
        }
    };
    
    /**
     * Wraps the same handler instance that the class mutates directly, so capability users see
     * live contents.
     */
    private final LazyOptional<ItemStackHandler> handlerOptional = LazyOptional.of(() -> itemHandler);
    private int fuel = 0;
    /**
     * Counts tick calls only while ACTIVE is set. It is not written to NBT, so a reload restarts
     * the 20-call wait.
     */
    private int tickCounter = 0;

    public TunnelerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TUNNELER.get(), pos, state);
    }

    // =============================
    // Tick
    // =============================

    public static void tick(Level level, BlockPos pos, BlockState state, TunnelerBlockEntity be) {
        // Work happens only off the client side. An inactive block returns before the counter
        // moves, so the count resumes from where it stopped.
        if (level.f_46443_) return;
        if (!state.m_61143_(TunnelerBlock.ACTIVE)) return;
        be.tickCounter++;
        // 20 tick 才运行一次
        if (be.tickCounter < 20) return;
        // The counter has just been set to 0, so the check below always passes. The sound plays on
        // every cycle that starts with fuel above zero: with fuel at 1 it plays, then the cycle
        // that begins at 0 refuels silently.
        be.tickCounter = 0;
        // 运行音效
        if (be.fuel > 0 && state.m_61143_(TunnelerBlock.ACTIVE)) {
            if (be.tickCounter % 20 == 0) {
                level.m_5594_(null, pos, ModSounds.TUNNELER_ACTIVE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        }
        // 燃料系统
        if (be.fuel <= 0) {
            // With no redstone the block shuts down before mining anything, and fuel stays at 0.
            if (!be.consumeRedstone()) {
                be.shutdown(level, pos, state, "message.tunneler.reason.out_of_power");
                return;
            }
            // Refilling happens before the decrement, so a refill leaves 9 after this cycle's
            // move.
            be.fuel = FUEL_PER_REDSTONE;
        }
        be.fuel--;
        // This may shut the block down or move it, so pos may no longer hold this entity once it
        // returns.
        be.mineAndMove(level, pos, state);
        be.m_6596_();
    }

    // =============================
    // 核心：挖掘 + 向前移动（3x3 清理）
    // =============================
    private int steps = 0;
    /**
     * Set to 1 when a turn happens. It blocks the regular marker until the post-turn marker runs
     * and sets it back to 0.
     */
    private int cornerCooldown = 0;
    // 转向后补标：本 tick 若在转向，不放；推迟到下一次真正前进
    private boolean postTurnMarkerPending = false;
    // 每移动 N 格放置标记
    private int markerCounter = 0;
    // 起点是否已放置起点标记（第一次移动时，在起点放一次）
    private boolean placedStartMarker = false;
    // 垂直模式：0=无，3=下，4=上（从route命令设置，持续生效直到遇到5或转向）
    private int verticalMode = 0;
    // 上行过渡标记（命令 4 时置位）
    private boolean upTransitionPending = false;

    /**
     * Order of work: pick the target, stop on an unbreakable target, clear the cross-section,
     * ensure a floor, place markers, snapshot fields, relocate, then advance the route. Any
     * shutdown before relocation returns with the block still at pos.
     */
    private void mineAndMove(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(TunnelerBlock.FACING);
        // frontDir is derived from FACING through m_122424_, and every offset below is measured
        // along frontDir.
        Direction frontDir = facing.m_122424_();

        // 重置垂直模式防止无路线时卡在上个状态
        if (!routeActive) {
            // Without a route the block always travels level, even if a vertical mode was left
            // over.
            verticalMode = 0;
        }

        // 真正前进方向：根据垂直模式修正
        BlockPos frontPos = pos.m_121945_(frontDir);
        // Modes 3 and 4 move the target one block below or above the level target, so each cycle
        // moves diagonally; for example a level target at y 64 becomes y 63 or y 65.
        if (verticalMode == 3) {
            // 下行模式：前进方向向下
            frontPos = frontPos.m_7495_();
        }
        if (verticalMode == 4) {
            // 上行模式：前进方向向上
            frontPos = frontPos.m_7494_();
        }

        // ---- Step 1: 清理 3x3 ----
        boolean isVertical = verticalMode == 3 || verticalMode == 4;
        // 垂直模式时多挖一格高度
        int maxHeight = isVertical ? 3 : 2;

        // 前进位置是不可破坏的方块（基岩）时停机，不覆盖它
        BlockState frontState = level.m_8055_(frontPos);
        // Only the centre target is tested here. Unbreakable blocks elsewhere in the cross-section
        // are skipped by the loop below rather than stopping the block.
        if (frontState.m_60800_(level, frontPos) < 0.0F || frontState.m_60713_(Blocks.f_50752_)) {
            shutdown(level, pos, state, "message.tunneler.reason.blocked");
            return;
        }

        // Three columns by dy 0..maxHeight: 3x3 = 9 positions when level, and 3x4 = 12 in vertical
        // modes.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy <= maxHeight; dy++) {
                // With an X-axis facing dx shifts Z, and with a Z-axis facing it shifts X, so the
                // columns run across the tunnel.
                BlockPos mine = frontPos.m_7918_(
                        (facing.m_122434_() == Direction.Axis.X ? 0 : dx),
                        dy,
                        (facing.m_122434_() == Direction.Axis.Z ? 0 : dx));
                BlockState mState = level.m_8055_(mine);
                if (!mState.m_60795_() && mState.m_60800_(level, mine) >= 0.0F
                        && !mState.m_60713_(Blocks.f_50752_)) {
                    // Drops are read from the state and its block entity before removal, and the
                    // loop below routes them into storage.
                    List<ItemStack> drops = Block.m_49869_(mState,
                            (ServerLevel) level, mine, level.m_7702_(mine));
                    level.m_46961_(mine, false);
                    // 掉落物放入储存槽，放不下的掉在挖掘机位置
                    for (ItemStack drop : drops) {
                        // The copy shrinks as insertItem returns remainders, filling slots 2 to 28
                        // in order until it is empty.
                        ItemStack remaining = drop.m_41777_();
                        for (int j = STORAGE_START; j < TOTAL_SIZE; j++) {
                            remaining = itemHandler.insertItem(j, remaining, false);
                            if (remaining.m_41619_())
                                break;
                        }
                        if (!remaining.m_41619_()) {
                            // Leftovers spawn at pos, the block's position before this move.
                            Block.m_49840_(level, pos, remaining);
                        }
                    }
                }
            }
        }

        // ---- Step 2: 地板 ----
        BlockPos floorPos = frontPos.m_7495_();
        BlockState floorState = level.m_8055_(floorPos);
        // The floor under the target is filled only when it is air or passes m_247087_; any other
        // block is kept.
        if (floorState.m_60795_() || floorState.m_247087_()) {
            boolean placed = false;
            for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
                ItemStack stack = itemHandler.getStackInSlot(i);
                if (!stack.m_41619_()) {
                    // Items whose block form is Blocks.f_50016_ are skipped. The first storage
                    // slot whose block passes m_60710_ there is used, one item at a time.
                    Block block = Block.m_49814_(stack.m_41720_());
                    if (block == Blocks.f_50016_)
                        continue;
                    BlockState place = block.m_49966_();
                    if (place.m_60710_(level, floorPos)) {
                        level.m_7731_(floorPos, place, 3);
                        stack.m_41774_(1);
                        placed = true;
                        break;
                    }
                }
            }
            // By this point the cross-section is already mined and the fuel spent, so the block
            // stops with a cleared tunnel ahead but no move.
            if (!placed) {
                shutdown(level, pos, state, "message.tunneler.reason.no_blocks");
                return;
            }
        }

        // ---- Step 3: 向前移动 ----
        steps++;
        markerCounter++;
        // stepsRemaining is decremented only after relocation, so a value of 1 marks this move as
        // the last of its segment. With route "2;1;3", the second move is the turning one.
        boolean turningThisTick = routeActive && stepsRemaining == 1;

        // True only on the first move after construction or after a route load, since both start
        // steps at 0.
        boolean atStart = (steps == 1);
        // Used only for the start marker, and true for either upgrade item.
        boolean hasMk = !itemHandler.getStackInSlot(UPGRADE_SLOT).m_41619_() &&
                (itemHandler.getStackInSlot(UPGRADE_SLOT).m_41720_() == ModItems.TUNNELER_UPGRADE_MK1.get() ||
                        itemHandler.getStackInSlot(UPGRADE_SLOT).m_41720_() == ModItems.TUNNELER_UPGRADE_MK2.get());

        // 上一帧因拐弯而推迟到“下一次真正前进”执行的补标
        if (postTurnMarkerPending && !turningThisTick) {
            // A turn on the previous move deferred this marker to the next move that is not itself
            // a turning move.
            ItemStack upgrade = itemHandler.getStackInSlot(UPGRADE_SLOT);
            boolean success = false;
            if (!upgrade.m_41619_()) {
                if (upgrade.m_41720_() == ModItems.TUNNELER_UPGRADE_MK1.get())
                    success = tryPlaceTorchMarkerRight(level, frontPos, state);
                else if (upgrade.m_41720_() == ModItems.TUNNELER_UPGRADE_MK2.get())
                    success = tryPlaceTorchMarkerBelow(level, frontPos, state);
            }
            // Cleared even when placement failed, so a failed corner marker is not retried.
            // markerCounter keeps growing, so the regular marker can still fire later.
            postTurnMarkerPending = false;
            cornerCooldown = 0;
            if (success) {
                markerCounter = 0;
            }
        }

        // 常规间距标记
        int interval = TunnelerUpgradesConfig.TORCH_MARKER_INTERVAL.get();
        // Example with interval 8: markerCounter reaches 8 on the eighth move since the last
        // success and a marker is tried. On failure the counter keeps rising and a marker is tried
        // on every move after that.
        if (!turningThisTick && cornerCooldown == 0 && markerCounter >= interval) {
            ItemStack upgrade = itemHandler.getStackInSlot(UPGRADE_SLOT);
            boolean success = false;
            if (!upgrade.m_41619_()) {
                if (upgrade.m_41720_() == ModItems.TUNNELER_UPGRADE_MK1.get())
                    success = tryPlaceTorchMarkerRight(level, frontPos, state);
                else if (upgrade.m_41720_() == ModItems.TUNNELER_UPGRADE_MK2.get())
                    success = tryPlaceTorchMarkerBelow(level, frontPos, state);
            }
            if (success) {
                markerCounter = 0;
            }
        }

        // Everything the next entity needs is captured here, because the entity found at frontPos
        // after relocation is a separate object that starts with default values.
        CompoundTag saved = itemHandler.serializeNBT();
        int keptFuel = fuel;
        int keptSteps = steps;
        int keptCorner = cornerCooldown;
        boolean keptActive = routeActive;
        int keptIndex = routeIndex;
        int keptRemain = stepsRemaining;
        List<Integer> keptRoute = new ArrayList<>(route);
        int keptMarkerCounter = markerCounter;
        boolean keptPlacedStart = placedStartMarker;
        int keptVertMode = verticalMode;
        boolean keptUpPending = upTransitionPending;
        boolean keptPostTurnPending = postTurnMarkerPending;

        BlockPos origin = pos;
        // The snapshot above must come before these calls; doing them first would lose the
        // inventory and route held by this entity.
        level.m_46747_(origin);
        level.m_7731_(origin, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(frontPos, state, 3);

        // 第一次移动时在起点放置路线起始标记
        if (!keptPlacedStart && keptActive && atStart) {
            // Without an upgrade no start marker is placed, and none is placed later either,
            // because steps is past 1 after this move.
            if (hasMk) {
                BlockState markerState = ModBlocks.RAILER_MARKER.get().m_49966_();
                level.m_7731_(origin, markerState, 3);
                keptPlacedStart = true;
            }
        }

        // If the block at frontPos does not yield this entity type, nothing is copied and the
        // route does not advance.
        var be2 = level.m_7702_(frontPos);
        if (be2 instanceof TunnelerBlockEntity newBe) {
            newBe.itemHandler.deserializeNBT(saved);
            newBe.fuel = keptFuel;
            newBe.steps = keptSteps;
            newBe.cornerCooldown = keptCorner;
            newBe.routeActive = keptActive;
            newBe.routeIndex = keptIndex;
            newBe.stepsRemaining = keptRemain;
            newBe.route = keptRoute;
            newBe.verticalMode = keptVertMode;
            newBe.upTransitionPending = keptUpPending;
            newBe.markerCounter = keptMarkerCounter;
            newBe.placedStartMarker = keptPlacedStart;
            newBe.postTurnMarkerPending = keptPostTurnPending;

            if (newBe.routeActive) {
                // The segment counter drops once per completed move and never goes below 0.
                if (newBe.stepsRemaining > 0)
                    newBe.stepsRemaining--;
                if (newBe.stepsRemaining <= 0) {
                    // True when a later steps entry exists. For [2,1,3] at index 0, 0+2 < 3 holds,
                    // so action 1 runs and the cursor moves to index 2 with 3 steps. At index 2, 4
                    // < 3 fails and the route ends.
                    if (newBe.routeIndex + 2 < newBe.route.size()) {
                        int action = newBe.route.get(newBe.routeIndex + 1);
                        if (action == 1 || action == 2) {
                                    // The state is read again at frontPos so the turn applies to
                                    // the block that just moved.
                                    BlockState cur = level.m_8055_(frontPos);
                                    newBe.applyTurn(level, frontPos, cur, action);
                                    // A turn always returns the block to level travel.
                                    newBe.verticalMode = 0;

                                    // Together with the pending flag, this keeps markers off the
                                    // corner move and places one on the next straight move.
                                    newBe.cornerCooldown = 1; // 锁住1步
                                    newBe.postTurnMarkerPending = true; // 下一次前进时补标
                                } else if (action == 3) {
                                    // 下：进入下行段
                                    newBe.verticalMode = action;
                                    newBe.upTransitionPending = false;
                                } else if (action == 4) {
                                    // 上：进入上行段
                                    newBe.verticalMode = action;
                                    newBe.upTransitionPending = true;
                                } else if (action == 5) {
                                    // 切回水平前进
                                    newBe.verticalMode = 0;
                                    newBe.upTransitionPending = false;
                                }
                        // The cursor advances by a pair for every action, including 3, 4 and 5,
                        // which only change vertical mode.
                        newBe.routeIndex += 2;
                        newBe.stepsRemaining = newBe.route.get(newBe.routeIndex);
                    } else {
                        // Clearing ACTIVE on the moved block makes tick return early from now on,
                        // so the route end is final until the block is restarted.
                        newBe.routeActive = false;
                        level.m_7731_(frontPos, level.m_8055_(frontPos).m_61124_(TunnelerBlock.ACTIVE, false), 3);
                        announce(level, frontPos, "message.tunneler.route_done");
                    }
                }
            }
        }
    }

    /**
     * 在前方位置右侧一格放置火把标记：
     * - 先挖掉右侧一格的方块
     * - 若其下方为空气或流体，用背包中可放置的首块材料补地
     * - 右侧一格为空气时放置火把标记
     */
    private boolean tryPlaceTorchMarkerRight(Level level, BlockPos frontPos, BlockState state) {
        Direction facing = state.m_61143_(TunnelerBlock.FACING);
        Direction frontDir = facing.m_122424_();
        // The side is frontDir rotated by m_122427_, the same rotation applyTurn uses for turn 2.
        BlockPos markerPos = frontPos.m_121945_(frontDir.m_122427_());
        BlockPos ground = markerPos.m_7495_();
        BlockState wallState = level.m_8055_(markerPos);
        BlockState gs = level.m_8055_(ground);

        // 清理墙壁一格
        if (!wallState.m_60795_() && wallState.m_60800_(level, markerPos) >= 0.0F
                && !wallState.m_60713_(Blocks.f_50752_)) {
            // This works on the side block, not the target. An unbreakable side block stays in
            // place, and the air check below then fails.
            mineBlockToInventory(level, markerPos);
        }
        // 先确保地面支撑
        if (!gs.m_60795_() && gs.m_60819_().m_76178_() || placeSupportBlock(level, ground)) {
            // 再确保 markerPos 为空
            if (level.m_8055_(markerPos).m_60795_()) {
                // Reached when the ground was a non-air block with no fluid, or when
                // placeSupportBlock filled it. Java binds && before ||, so support is placed only
                // for air or fluid ground.
                level.m_7731_(markerPos, ModBlocks.TORCH_MARKER.get().m_49966_(), 3);
                return true;
            }
            return false;
        }
        return false;
    }

    /** Mk-2：在前方位置下方两格放置标记 */
    private boolean tryPlaceTorchMarkerBelow(Level level, BlockPos frontPos, BlockState state) {
        // frontPos is the block's next position, so oneBelow is its floor, twoBelow gets the
        // marker and threeBelow must hold it up.
        BlockPos oneBelow = frontPos.m_6625_(1);
        BlockPos twoBelow = frontPos.m_6625_(2);
        BlockPos threeBelow = frontPos.m_6625_(3);
        BlockState s1 = level.m_8055_(oneBelow);
        BlockState s2 = level.m_8055_(twoBelow);
        BlockState s3 = level.m_8055_(threeBelow);
        // s1, s2 and s3 were read before any change, so the tests below use states as they were
        // before oneBelow was mined.
        if (!s1.m_60795_() && s1.m_60800_(level, oneBelow) >= 0.0F && !s1.m_60713_(Blocks.f_50752_)) {
            mineBlockToInventory(level, oneBelow);
        }
        // 补地后清空一格、再放置
        if (!s3.m_60795_() && s3.m_60819_().m_76178_() || placeSupportBlock(level, threeBelow)) {
            // mineBlockToInventory checks the state again, so a stale s2 cannot break an
            // unbreakable block.
            if (!s2.m_60795_() && s2.m_60800_(level, twoBelow) >= 0.0F && !s2.m_60713_(Blocks.f_50752_)) {
                mineBlockToInventory(level, twoBelow);
            }
            // If twoBelow could not be emptied, false is returned even though support may already
            // have been placed.
            if (level.m_8055_(twoBelow).m_60795_()) {
                level.m_7731_(twoBelow, ModBlocks.TORCH_MARKER.get().m_49966_(), 3);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same drop routing as the inline loop in mineAndMove, but leftovers spawn at f_58858_ rather
     * than at a passed position.
     */
    private void mineBlockToInventory(Level level, BlockPos targetPos) {
        BlockState state = level.m_8055_(targetPos);

        // 不能破坏空气和基岩
        if (!state.m_60795_() && state.m_60800_(level, targetPos) >= 0.0F && !state.m_60713_(Blocks.f_50752_)) {
            // 获取掉落物
            List<ItemStack> drops = Block.m_49869_(state, (ServerLevel) level, targetPos,
                    level.m_7702_(targetPos));
            // 破坏方块
            level.m_46961_(targetPos, false);
            // 放入储存槽，放不下的掉在挖掘机位置
            for (ItemStack drop : drops) {
                ItemStack remaining = drop.m_41777_();
                for (int j = STORAGE_START; j < TOTAL_SIZE; j++) {
                    remaining = itemHandler.insertItem(j, remaining, false);
                    if (remaining.m_41619_())
                        break;
                }
                if (!remaining.m_41619_()) {
                    Block.m_49840_(level, f_58858_, remaining);
                }
            }
        }
    }

    /**
     * Returns true only after a block was placed and one item used. Both callers reach it only
     * when their own ground check failed.
     */
    private boolean placeSupportBlock(Level level, BlockPos pos) {
        // 检查目标位置是否可放置（空气或含流体）
        BlockState curState = level.m_8055_(pos);
        // Air or a fluid state passes. Any other existing block means nothing is placed.
        if (!curState.m_60795_() && curState.m_60819_().m_76178_()) {
            // 非空气且无流体：已有方块，不放置
            return false;
        }
        // 从背包中寻找支撑块（排除几种不适合作支撑的方块）并放置
        for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (!stack.m_41619_()) {
                Block block = Block.m_49814_(stack.m_41720_());
                if (block == Blocks.f_50016_)
                    continue;
                // These three block types are never used as support, although mineAndMove may
                // still use them for the floor.
                if (block == Blocks.f_50156_ || block == Blocks.f_50030_ || block == Blocks.f_50174_)
                    continue;
                BlockState place = block.m_49966_();
                // The first storage slot, in order 2 to 28, whose block passes m_60710_ at pos
                // wins.
                if (place.m_60710_(level, pos)) {
                    level.m_7731_(pos, place, 3);
                    stack.m_41774_(1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 关闭挖掘机并发送一条关闭原因的系统消息（按 position 基准）。
     */
    private void shutdown(Level level, BlockPos pos, BlockState state, String reasonKey) {
        // 关闭 blockstate ACTIVE
        level.m_7731_(pos, state.m_61124_(TunnelerBlock.ACTIVE, false), 3);
        // The message is the shutdown key followed by "x y z", then the reason-label key and the
        // reason key, each as a translated component. It is sent to every player in the level.
        if (!level.f_46443_ && level instanceof ServerLevel server) {
            Component msg = Component.m_237115_("message.tunneler.shutdown")
                    .m_130946_(pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_())
                    .m_7220_(Component.m_237115_("message.tunneler.reason"))
                    .m_7220_(Component.m_237115_(reasonKey));
            server.m_8795_(p -> true).forEach(p -> p.m_213846_(msg));
        }
        // Written to standard output as well as sent in chat.
        System.out.println("[Tunneler] stopped at " + pos + " reason: " + reasonKey);
    }

    public int getFuel() {
        return fuel;
    }

    /**
     * Returns the live handler; changes made through its methods reach onContentsChanged.
     */
    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    // =============================
    // NBT
    // =============================

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Every field that mineAndMove copies is stored here too; tickCounter is not.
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
        // 写线路（压缩字符串形式 steps;action;...）
        if (!route.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < route.size(); i++) {
                if (i > 0)
                    sb.append(';');
                sb.append(route.get(i));
            }
            // A route of [2,1,3] is written as "2;1;3". An empty route writes no key, so load
            // leaves the list empty.
            tag.m_128359_("routeData", sb.toString());
        }
        // The subclass keys are written before the parent's own data.
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        fuel = tag.m_128451_("fuel");
        steps = tag.m_128451_("steps");
        itemHandler.deserializeNBT(tag.m_128469_("inventory"));
        routeActive = tag.m_128471_("routeActive");
        routeIndex = tag.m_128451_("routeIndex");
        stepsRemaining = tag.m_128451_("stepsRemaining");
        cornerCooldown = tag.m_128451_("cornerCooldown");
        postTurnMarkerPending = tag.m_128471_("postTurnMarkerPending");
        markerCounter = tag.m_128451_("markerCounter");
        placedStartMarker = tag.m_128471_("placedStartMarker");
        verticalMode = tag.m_128451_("verticalMode");
        upTransitionPending = tag.m_128471_("upTransitionPending");
        // The list is emptied before reading, so a tag without routeData leaves no stale route.
        route.clear();
        if (tag.m_128441_("routeData")) {
            String raw = tag.m_128461_("routeData");
            route = new ArrayList<>();
            // Unparseable parts are dropped silently. "2;x;3" becomes [2,3], an even count, which
            // deactivates the route below.
            for (String p : raw.split(";")) {
                if (!p.isEmpty()) {
                    try {
                        route.add(Integer.parseInt(p));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // 校验结构: 非空且数量为奇数；否则废弃
            if (route.isEmpty() || route.size() % 2 == 0) {
                // Only the active flag is cleared; the partly read list and the cursor values stay
                // as loaded.
                routeActive = false;
            }
        }
    }

    // =============================
    // GUI
    // =============================

    public MenuProvider getMenuProvider() {
        // A new provider is built on each call. Its title is a fixed literal, not a translation
        // key.
        return new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237113_("Diamond Tunneler");
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
                // Passes the player's level and this entity's m_58899_() to the menu.
                return new TunnelerMenu(
                        id,
                        playerInv,
                        player.m_9236_(),
                        m_58899_());
            }
        };
    }

    // =============================
    // Capability
    // =============================

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Every side, including null, gets the full 29-slot handler with the redstone and upgrade
        // slots; isItemValid still limits what enters slot 0.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return handlerOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // After this, holders of the optional see it as invalid and no longer receive the handler.
        handlerOptional.invalidate();
    }
}
