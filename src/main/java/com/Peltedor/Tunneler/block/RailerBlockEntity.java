/*
 * Drives a self-moving rail layer: while its block state's ACTIVE is true, the static tick does
 * work on every 20th call, spends one fuel unit (refilled to 10 from one redstone in slot 0) and
 * calls placeAndMove. placeAndMove secures ground and space ahead, lays torches at markers, then
 * rebuilds the block one cell forward, hands inventory, fuel and route state to the new entity,
 * advances the route and lays a rail on the cell just left. A route from loadRouteFromString
 * alternates step counts and command codes. Fuel, inventory and route state are written to and
 * read back from a tag under fixed keys.
 */
package com.Peltedor.Tunneler.block;

import com.Peltedor.Tunneler.screen.RailerMenu;
import com.Peltedor.Tunneler.world.ModBlockEntities;
import com.Peltedor.Tunneler.world.ModBlocks;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

public class RailerBlockEntity extends BlockEntity {

    /**
     * Each redstone refills fuel to this value, and one unit is spent per move before moving, so
     * one redstone yields 10 moves: refill to 10, spend to 9 and move, then nine more cycles spend
     * 9 down to 0.
     */
    public static final int FUEL_PER_REDSTONE = 10;
    public static final int REDSTONE_SLOT = 0;
    public static final int STORAGE_START = 1;
    public static final int STORAGE_SIZE = 27;
    /**
     * Slot 0 holds redstone and slots 1 to 27 are storage, giving 28 slots; every storage loop
     * runs from STORAGE_START up to TOTAL_SIZE exclusive.
     */
    public static final int TOTAL_SIZE = STORAGE_START + STORAGE_SIZE;

    // 路径段（步数 + 转向）
    private List<Integer> route = new ArrayList<>();
    /**
     * Even indices of route are step counts and odd indices are command codes, so a valid
     * routeIndex points at a step count; -1 means no route.
     */
    private int routeIndex = -1;
    /**
     * Moves left in the current segment; it drops by one after each move and, at zero, is replaced
     * by the next segment's count.
     */
    private int stepsRemaining = 0;
    private boolean routeActive = false;
    // 竖向模式：0 水平，3 下坡，4 上坡
    private int verticalMode = 0;

    /* ----------------------------- 路径解析与提示 ----------------------------- */

    public boolean loadRouteFromString(String raw) {
        // Every character other than digits and semicolons is dropped first, so '10;2;5' and '10;
        // 2; 5' parse alike, while '10,2;5' collapses to '102;5', which is two tokens and is
        // rejected.
        String s = raw.replaceAll("[^0-9;]", "");
        if (s.isEmpty()) return false;
        String[] tokens = s.split(";");
        // split drops trailing empty strings, so '5;1;' yields two tokens and fails here; an empty
        // middle token as in '5;;3' fails later in parseInt.
        if (tokens.length % 2 == 0) return false; // 偶数个 token -> 结尾不完整

        ArrayList<Integer> tmp = new ArrayList<>();
        for (int i = 0; i < tokens.length; i++) {
            int val;
            try {
                // Values too large for an int also throw here and reject the whole string.
                val = Integer.parseInt(tokens[i]);
            } catch (NumberFormatException e) {
                return false;
            }
            // Example '2;1;3': step count 2, command 1 (left), step count 3; commands 3 and 4 set
            // a vertical mode and 5 clears it, all acted on in placeAndMove.
            if (i % 2 == 0) {
                if (val <= 0) return false; // 步数必须 >0
            } else {
                if (!(val == 1 || val == 2 || val == 3 || val == 4 || val == 5)) return false;
            }
            tmp.add(val);
        }
        // The old route is replaced only after every token has passed; the new one starts at
        // segment 0 with its step count loaded and vertical mode reset.
        verticalMode = 0;
        this.route = tmp;
        this.routeIndex = 0;
        this.stepsRemaining = route.get(0);
        this.routeActive = true;
        m_6596_();
        return true;
    }

    /**
     * Splits without filtering; on the first bad token it returns false, with the earlier tokens
     * already appended to route.
     */
    private boolean parseRouteString(String s) {
        String[] tokens = s.split(";");
        route.clear();
        for (String t : tokens) {
            try { route.add(Integer.parseInt(t)); } catch(NumberFormatException e){ return false; }
        }
        return true;
    }

    private void announce(Level level, BlockPos pos, String translationKey) {
        // Sends only on the server side; every player in this level receives the translated key
        // followed by the position as '(x y z)'.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            Component msg = Component.m_237115_(translationKey)
                    .m_130946_(" (")
                    .m_130946_(String.valueOf(pos.m_123341_()))
                    .m_130946_(" ")
                    .m_130946_(String.valueOf(pos.m_123342_()))
                    .m_130946_(" ")
                    .m_130946_(String.valueOf(pos.m_123343_()))
                    .m_130946_(")");
            serverLevel.m_8795_(p -> true).forEach(p -> p.m_213846_(msg));
        }
    }

    /**
     * Codes 1 and 2 rotate FACING one way or the other (left and right per the comments); any
     * other code keeps the facing but still writes the state back.
     */
    private void applyTurn(Level level, BlockPos pos, BlockState state, int turnCode) {
        Direction facing = state.m_61143_(RailerBlock.FACING);
        Direction newFacing = facing;
        if (turnCode == 1) { // 左
            newFacing = facing.m_122428_();
        } else if (turnCode == 2) { // 右
            newFacing = facing.m_122427_();
        }
        level.m_7731_(pos, state.m_61124_(RailerBlock.FACING, newFacing), 3);
    }

    //辅助类 RouteStep
    public static class RouteStep {
        /**
         * Immutable pairing of a step count and a turn code.
         */
        public final int steps;
        public final int turn; // 0 直行,1 左,2 右
        public RouteStep(int steps, int turn) { this.steps = steps; this.turn = turn; }
    }

    /**
     * Every content change calls the entity's m_6596_, as the fuel and route changes do; slot 0
     * accepts only redstone, and every other slot accepts any item.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(TOTAL_SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            RailerBlockEntity.this.m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            if (slot == REDSTONE_SLOT) {
                return stack.m_41720_() == Items.f_42451_;
            }
            return slot >= STORAGE_START;
        }
    };

    /**
     * Exposes this same handler through the item capability; it is invalidated in invalidateCaps.
     */
    private final LazyOptional<ItemStackHandler> handlerOptional = LazyOptional.of(() -> itemHandler);
    // 缺省为 0，表示未工作；不自动加油
    private int fuel = 0;
    /**
     * Counts tick calls toward the 20-call work cycle; it is not saved, so after a reload the
     * count starts again from 0.
     */
    private int tickCounter = 0;

    public RailerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RAILER.get(), pos, state);
    }

    /* ----------------------------- 运行 tick ----------------------------- */

    public static void tick(Level level, BlockPos pos, BlockState state, RailerBlockEntity be) {
        // Work happens only on the server and only while ACTIVE is true; the counter makes 19 of
        // every 20 calls return at once.
        if (level.f_46443_) return;
        if (!state.m_61143_(RailerBlock.ACTIVE)) return;
        be.tickCounter++;
        if (be.tickCounter < 20) return;
        be.tickCounter = 0;

        // The sound plays on each cycle that begins with fuel left; a cycle that starts at 0 fuel
        // refills without it.
        if (be.fuel > 0 && state.m_61143_(RailerBlock.ACTIVE) && be.tickCounter % 20 == 0) {
            level.m_5594_(null, pos, ModSounds.TUNNELER_ACTIVE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        }

        // With no redstone to burn, the block turns itself off without any broadcast message,
        // unlike shutdown.
        if (be.fuel <= 0) {
            // 尝试消耗一根红石
            if (!be.consumeRedstone()) {
                // 无燃料，关闭
                level.m_7731_(pos, state.m_61124_(RailerBlock.ACTIVE, false), 3);
                return;
            }
            // 补充燃料
            be.fuel = FUEL_PER_REDSTONE;
        }

        // 每 “秒” 消耗 1 用来工作
        be.fuel--;
        // Fuel is spent before placeAndMove, so a move that then shuts down for lack of blocks or
        // room still costs one unit.
        be.placeAndMove(level, pos, state);
        be.m_6596_();
    }

    /* ----------------------------- 放置与移动 ----------------------------- */

    private void placeAndMove(Level level, BlockPos pos, BlockState state) {
        // The move direction is derived from FACING; front is the cell the railer will occupy
        // next.
        Direction dir = state.m_61143_(RailerBlock.FACING).m_122424_();
        BlockPos front = pos.m_121945_(dir);

        // 确保移动方向的脚下有支撑
        // 按竖向模式调整前方坐标
        if (!routeActive) verticalMode = 0;
        // Mode 3 aims one block lower and mode 4 one block higher, so the track descends or climbs
        // one block per move.
        if (verticalMode == 3) {
            front = front.m_7495_();
        }
        if (verticalMode == 4) {
            front = front.m_7494_();
        }
        BlockPos belowFront = front.m_7495_();
        BlockState belowState = level.m_8055_(belowFront);
        // The cell under front counts as support unless it is air or holds a fluid; otherwise the
        // first usable block from storage is placed there, and if there is none the railer shuts
        // down with no_blocks.
        if (!(belowState.m_60795_() || !belowState.m_60819_().m_76178_())) {
            // 已有支撑
        } else {
            // 需要放置支撑方块
            if (!placeSupportBlock(level, belowFront)) {
                shutdown(level, pos, state, "message.tunneler.reason.no_blocks");
                return;
            }
        }

        // 确保 front 位置空气可走
        BlockState frontState = level.m_8055_(front);
        // front must be air or pass the second state check, and must hold no fluid; otherwise the
        // railer shuts down as blocked before it moves.
        if (!(frontState.m_60795_() || frontState.m_247087_())) {
            shutdown(level, pos, state, "message.tunneler.reason.blocked");
            return;
        }
        if (!frontState.m_60819_().m_76178_()) {
            shutdown(level, pos, state, "message.tunneler.reason.blocked");
            return;
        }

        // The rail goes on the cell being vacated, so markers are scanned around that cell, and
        // the result chooses a powered or a normal rail.
        BlockPos railPos = pos;
        // 扫描四周和下方是否有火把标记，并放置火把
        boolean poweredThisMove = scanForMarkersAndPlaceTorches(level, railPos);

        // 先拷贝数据（坐标 pos）
        CompoundTag inv = itemHandler.serializeNBT();
        // Inventory, fuel and vertical mode are copied before the old entity is removed and its
        // block replaced; the route fields are read later from this object.
        int savedFuel = fuel;
        int savedVerticalMode = verticalMode;
        // 移除旧方块实体
        level.m_46747_(pos);

        // 放置新方块（front）
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        // The old cell is cleared before the railer state is set at front; the entity found at
        // front afterwards is the one that carries on.
        level.m_7731_(front, state, 3);

        // 恢复到新 BE
        BlockEntity newBe = level.m_7702_(front);
        if (newBe instanceof RailerBlockEntity newRb) {
            newRb.itemHandler.deserializeNBT(inv);
            newRb.fuel = savedFuel;            // 只继承，不自动补充
            newRb.routeActive = routeActive;
            newRb.routeIndex = routeIndex;
            newRb.stepsRemaining = stepsRemaining;
            newRb.verticalMode = savedVerticalMode;
            newRb.route = new ArrayList<>(this.route);
            if (newRb.routeActive) {
                // The move just made uses up one step. Trace '2;1;3': moves 1 and 2 bring steps to
                // 0, so command 1 turns and loads 3; after move 5, index 2 + 2 is not below size
                // 3, so the route ends.
                if (newRb.stepsRemaining > 0) newRb.stepsRemaining--;
                if (newRb.stepsRemaining <= 0) {
                    if (newRb.routeIndex + 2 < newRb.route.size()) {
                        int cmd = newRb.route.get(newRb.routeIndex + 1);
                        // 1 左转、2 右转；3、4 设置竖向模式，在之后的移动中生效
                        if (cmd == 1 || cmd == 2) {
                            // Turning rewrites the block at front, so its current state is read
                            // again instead of using state.
                            BlockState cur = level.m_8055_(front);
                            newRb.applyTurn(level, front, cur, cmd);
                            newRb.verticalMode = 0;
                        } else if (cmd == 3 || cmd == 4) { // 下坡 / 上坡
                            newRb.verticalMode = cmd;
                        } else if (cmd == 5) { // 停止竖向
                            newRb.verticalMode = 0;
                        }
                        newRb.routeIndex += 2;
                        newRb.stepsRemaining = newRb.route.get(newRb.routeIndex);
                    } else {
                        // Last segment done: ACTIVE is cleared, but the rail for this final move
                        // is still laid below.
                        newRb.routeActive = false;
                        newRb.verticalMode = 0;
                        // 全部完成再关闭
                        level.m_7731_(front, level.m_8055_(front).m_61124_(RailerBlock.ACTIVE, false), 3);
                        announce(level, front, "message.tunneler.route_done");
                    }
                }
            }
            // The new entity, which holds the copied items, places the rail on the vacated cell;
            // the shape comes from the state before any turn, so a turn shows from the next cell
            // on.
            boolean ok = newRb.placeRail(level, railPos, state, poweredThisMove);
            if (!ok) {
                // A missing rail stops the railer at its new cell, naming powered or normal rails
                // according to which kind this cell needed.
                shutdown(level, front, level.m_8055_(front), poweredThisMove ? "message.tunneler.reason.no_powered_rails" : "message.tunneler.reason.no_rails");
            }
        }
    }

    /**
     * Picks the first storage slot, in slot order, whose item maps to a block other than
     * Blocks.f_50016_ and other than the normal rail, powered rail and torch blocks this class
     * places, so those supplies are kept; the block's default state must pass the placement check
     * at pos.
     */
    private boolean placeSupportBlock(Level level, BlockPos pos) {
        // 从背包挑第一个可作为放置的方块
        for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            Block block = Block.m_49814_(stack.m_41720_());
            if (block == Blocks.f_50016_) continue;
            // 排除一些特殊
            if (block == Blocks.f_50156_ || block == Blocks.f_50030_ || block == Blocks.f_50174_) continue;
            BlockState placeState = block.m_49966_();
            if (!placeState.m_60710_(level, pos)) continue;
            level.m_7731_(pos, placeState, 3);
            stack.m_41774_(1);
            return true;
        }
        return false;
    }

    /**
     * Takes the first torch item in storage and sets a torch block at pos with no support check,
     * unlike placeTorchIfMarkerAt.
     */
    private boolean placeTorchFromInventory(Level level, BlockPos pos) {
        for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            if (stack.m_41720_() != Items.f_41978_) continue;
            level.m_7731_(pos, Blocks.f_50174_.m_49966_(), 3);
            stack.m_41774_(1);
            return true;
        }
        return false;
    }

    private boolean placeRail(Level level, BlockPos railPos, BlockState railerState, boolean powered) {
        Direction moveDir = railerState.m_61143_(RailerBlock.FACING).m_122424_();
        // Rails run straight along the move axis: the X axis gives EAST_WEST and any other axis
        // gives NORTH_SOUTH.
        RailShape straightShape = moveDir.m_122434_() == Direction.Axis.X ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH;

        for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (stack.m_41619_()) continue;

            // 普通轨道
            if (!powered && stack.m_41720_() == Items.f_41964_) {
                BlockState st = Blocks.f_50156_.m_49966_().m_61124_(BlockStateProperties.f_61403_, straightShape);
                level.m_7731_(railPos, st, 3);
                stack.m_41774_(1);
                return true;
            }
            // 动力轨道
            if (powered && stack.m_41720_() == Items.f_41860_) {
                BlockState st = Blocks.f_50030_.m_49966_().m_61124_(BlockStateProperties.f_61404_, straightShape);
                level.m_7731_(railPos, st, 3);
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    private static boolean hasSolidSupportUp(Level level, BlockPos posBelow) {
        BlockState s = level.m_8055_(posBelow);
        return s.m_60783_(level, posBelow, Direction.UP);
    }

    private boolean placeTorchIfMarkerAt(Level level, BlockPos markerPos) {
        BlockState st = level.m_8055_(markerPos);
        // A torch is placed only where a torch marker sits on a block whose top face passes the
        // solid support check, and the torch replaces the marker.
        if (!st.m_60713_(ModBlocks.TORCH_MARKER.get())) return false;
        BlockPos under = markerPos.m_7495_();
        if (!hasSolidSupportUp(level, under)) return false; // 没有实体顶面支撑，不放
        // 查找背包首个火把
        int torchSlot = -1;
        for (int i = STORAGE_START; i < TOTAL_SIZE; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (!stack.m_41619_() && stack.m_41720_() == Items.f_41978_) { torchSlot = i; break; }
        }
        if (torchSlot == -1) return false; // 没火把可用
        level.m_7731_(markerPos, Blocks.f_50174_.m_49966_(), 3);
        // The torch slot is found before anything is placed, so no torch appears unless an item is
        // there to pay for it.
        itemHandler.getStackInSlot(torchSlot).m_41774_(1);
        return true;
    }

    /** 扫描当前位置四周 + 下两格并尝试放置火把；返回 true 表示这一格应放置动力轨道 */
    private boolean scanForMarkersAndPlaceTorches(Level level, BlockPos pos) {
        // Checks the four neighbours and the cell two below pos, and each marker that can take a
        // torch uses up one torch. Example: one marker beside pos with a torch in storage returns
        // true; the same marker with no torches returns false, and a normal rail follows.
        boolean placed = false;
        // 四周
        BlockPos[] around = new BlockPos[]{ pos.m_122012_(), pos.m_122019_(), pos.m_122029_(), pos.m_122024_() };
        for (BlockPos p : around) {
            if (placeTorchIfMarkerAt(level, p)) placed = true;
        }
        // 再下两格
        BlockPos below2 = pos.m_6625_(2);
        if (placeTorchIfMarkerAt(level, below2)) placed = true;
        // 只要放置了任意一个火把，这一格就放动力轨道
        return placed;
    }

    /* ----------------------------- 关闭逻辑 ----------------------------- */

    private void shutdown(Level level, BlockPos pos, BlockState state, String reasonKey) {
        // 直接关闭
        level.m_7731_(pos, state.m_61124_(RailerBlock.ACTIVE, false), 3);
        // ACTIVE is already false at pos; on the server every player in the level is told the
        // position and the translated reason, and the console line is printed on either side.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            Component shutdownMsg = Component.m_237115_("message.railer.shutdown")
                    .m_130946_(pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_())
                    .m_7220_(Component.m_237115_("message.tunneler.reason"))
                    .m_7220_(Component.m_237115_(reasonKey));
            serverLevel.m_8795_(p -> true).forEach(p -> p.m_213846_(shutdownMsg));
        }
        System.out.println("[Railer] stopped at " + pos + " reason: " + reasonKey);
    }

    /* ----------------------------- 供 Block 调用的接口（不自动进料） ----------------------------- */

    public int getFuel() {
        return fuel;
    }

    /**
     * Overwrites fuel directly; the tick refills only when fuel is 0 or below, so a value set here
     * is spent first, one unit per move.
     */
    public void setFuel(int value) {
        this.fuel = value;
        m_6596_();
    }

    // 从红石槽消耗 1 个红石
    public boolean consumeRedstone() {
        // Takes exactly one redstone from slot 0 and reports whether it did; the tick calls this
        // only when fuel is 0 or below.
        ItemStack stack = itemHandler.getStackInSlot(REDSTONE_SLOT);
        if (!stack.m_41619_() && stack.m_41720_() == Items.f_42451_) {
            stack.m_41774_(1);
            m_6596_();
            return true;
        }
        return false;
    }

    public ItemStackHandler getItemHandler() {
        // Returns this entity's own handler, so changes made through it reach its slots.
        return itemHandler;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Stores fuel, inventory and route progress under the keys the read method below expects;
        // tickCounter is not stored.
        tag.m_128405_("fuel", fuel);
        tag.m_128365_("inventory", itemHandler.serializeNBT());
        tag.m_128405_("routeIndex", routeIndex);
        tag.m_128405_("stepsRemaining", stepsRemaining);
        tag.m_128379_("routeActive", routeActive);
        tag.m_128405_("verticalMode", verticalMode);
        // The route is stored as a semicolon-joined string, for example [2, 1, 3] as '2;1;3', and
        // is left out when empty.
        if (!route.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < route.size(); i++) {
                if (i > 0) sb.append(';');
                sb.append(route.get(i));
            }
            tag.m_128359_("routeData", sb.toString());
        }
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        fuel = tag.m_128451_("fuel");
        itemHandler.deserializeNBT(tag.m_128469_("inventory"));
        routeActive = tag.m_128471_("routeActive");
        routeIndex = tag.m_128451_("routeIndex");
        stepsRemaining = tag.m_128451_("stepsRemaining");
        verticalMode = tag.m_128451_("verticalMode");
        // route is rebuilt from routeData, quietly skipping empty or non-numeric tokens.
        route.clear();
        if (tag.m_128441_("routeData")) {
            String raw = tag.m_128461_("routeData");
            for (String tok : raw.split(";")) {
                if (tok.isEmpty()) continue;
                try { route.add(Integer.parseInt(tok)); } catch(NumberFormatException ignored){}
            }
        }
        // A route counts only with an odd, non-zero length and an even, in-range routeIndex;
        // otherwise progress resets. Example: routeData '2;1' has two entries, so routeActive
        // becomes false and routeIndex -1. Command codes are not checked again here.
        boolean routeOk = !route.isEmpty() && (route.size() % 2 == 1);
        if (!routeOk || routeIndex < 0 || routeIndex >= route.size() || (routeIndex % 2 != 0)) {
            routeActive = false; routeIndex = -1; stepsRemaining = 0;
        }
        // Vertical mode is forced to 0 when the route is inactive or the mode is not 0, 3 or 4.
        if (!routeActive) {
            verticalMode = 0;
        } else if (!(verticalMode == 0 || verticalMode == 3 || verticalMode == 4)) {
            verticalMode = 0;
        }
    }

    public MenuProvider getMenuProvider() {
        // The title is the literal 'Railer'; each opened menu gets the player's level and this
        // entity's position, not the handler itself.
        return new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237113_("Railer");
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
                return new RailerMenu(id, playerInv, player.m_9236_(), RailerBlockEntity.this.m_58899_());
            }
        };
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The item handler is offered for any side, including null; every other capability goes to
        // the parent.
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
