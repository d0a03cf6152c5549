/*
 * Drives the railer through a prepared tunnel: a stone floor at y 0 and below, with open cells
 * above. The railer stands at START facing north with one item in REDSTONE_SLOT. Tests stock
 * storage with stacks of 16 and use the starter key, then tick in steps of 20 per cell. They check
 * the rails left behind, the floor cells filled, item counts across all slots, the reasons in chat
 * and the ACTIVE and FACING properties where the railer stopped.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Peltedor.Tunneler.block.RailerBlock;
import com.Peltedor.Tunneler.block.RailerBlockEntity;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class RailerTest {
    private final TestWorld world = new TestWorld();
    /**
     * Assigned in the constructor after the floor is filled, because the machine is placed onto
     * that floor.
     */
    private final RailerBlockEntity railer;

    RailerTest() {
        // a dug tunnel: a stone floor with air above
        world.fill(-3, -3, -8, 3, 0, 3, Blocks.STONE);
        railer = world.place(ModBlocks.RAILER.get(), RailerBlockEntity.class);
        // Every test starts with this one item in REDSTONE_SLOT; the tests only add storage items.
        railer.getItemHandler().insertItem(RailerBlockEntity.REDSTONE_SLOT, new ItemStack(Items.f_42451_), false);
    }

    /**
     * Puts 16 of each item into consecutive slots from STORAGE_START, so slot order follows
     * argument order.
     */
    private void stock(Item... items) {
        ItemStackHandler handler = railer.getItemHandler();
        for (int i = 0; i < items.length; i++) {
            handler.insertItem(RailerBlockEntity.STORAGE_START + i, new ItemStack(items[i], 16), false);
        }
    }

    /**
     * Sums over every slot, fuel slots included, so an item counts wherever the railer keeps it.
     */
    private int count(RailerBlockEntity machine, Item item) {
        int n = 0;
        for (int i = 0; i < machine.getItemHandler().getSlots(); i++) {
            ItemStack stack = machine.getItemHandler().getStackInSlot(i);
            n += stack.m_41720_() == item ? stack.getCount() : 0;
        }
        return n;
    }

    private void start() {
        world.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
    }

    /**
     * Checks the block and its shape together. Blocks.f_50156_ carries its shape in f_61403_ and
     * other rails in f_61404_; both must be NORTH_SOUTH on a northward run.
     */
    private void assertRail(Block rail, int x, int y, int z) {
        BlockState state = world.at(x, y, z);
        assertTrue(state.m_60713_(rail), "expected " + rail + " at " + x + " " + y + " " + z + ", found " + state);
        assertEquals(RailShape.NORTH_SOUTH, state.m_61143_(rail == Blocks.f_50156_ ? BlockStateProperties.f_61403_ : BlockStateProperties.f_61404_));
    }

    @Test
    void itMovesOnAFloorItCompletesAndLaysARailBehindItself() {
        stock(Items.f_41964_, Items.STONE);
        // Two floor holes ahead: (0,0,-1) gets Blocks.f_50016_, and (0,0,-2) gets Blocks.f_49990_
        // at f_61422_ level 1. Both are expected to end up stone.
        world.level.m_7731_(new BlockPos(0, 0, -1), Blocks.f_50016_.m_49966_(), 3);
        world.level.m_7731_(new BlockPos(0, 0, -2), Blocks.f_49990_.m_49966_().m_61124_(BlockStateProperties.f_61422_, 1), 3);
        start();
        assertTrue(world.told("message.railer.on"));
        world.tick(20);
        // After one step the rail lies on the cell the railer left, (0,1,0). The hole below its
        // new cell holds stone, and one of each stocked item is used, 16 down to 15.
        RailerBlockEntity moved = world.machineAt(0, 1, -1, RailerBlockEntity.class);
        assertRail(Blocks.f_50156_, 0, 1, 0);
        assertTrue(world.at(0, 0, -1).m_60713_(Blocks.STONE));
        assertEquals(15, count(moved, Items.f_41964_));
        assertEquals(15, count(moved, Items.STONE));
        // The second step lays rail at (0,1,-1) and also fills the f_49990_ cell.
        world.tick(20);
        assertRail(Blocks.f_50156_, 0, 1, -1);
        world.machineAt(0, 1, -2, RailerBlockEntity.class);
        assertTrue(world.at(0, 0, -2).m_60713_(Blocks.STONE), "flowing water is no floor");
    }

    @Test
    void torchMarkersBesideOrTwoBelowBecomeTorchesOverPoweredRails() {
        // The f_41978_ stack starts at 16 and ends at 14, one for each of the two markers that
        // turn into Blocks.f_50174_.
        stock(Items.f_41964_, Items.f_41860_, Items.f_41978_);
        // One marker sits beside START at (1,1,0); the other sits two below the first cell north,
        // at (0,-1,-1).
        world.level.m_7731_(new BlockPos(1, 1, 0), ModBlocks.TORCH_MARKER.get().m_49966_(), 3);
        world.level.m_7731_(new BlockPos(0, -1, -1), ModBlocks.TORCH_MARKER.get().m_49966_(), 3);
        start();
        // 60 ticks make three steps, ending at (0,1,-3).
        world.tick(60);
        assertTrue(world.at(1, 1, 0).m_60713_(Blocks.f_50174_));
        assertTrue(world.at(0, -1, -1).m_60713_(Blocks.f_50174_));
        // Cells with a marker next to them get Blocks.f_50030_; the third cell has no marker and
        // gets Blocks.f_50156_.
        assertRail(Blocks.f_50030_, 0, 1, 0);
        assertRail(Blocks.f_50030_, 0, 1, -1);
        assertRail(Blocks.f_50156_, 0, 1, -2);
        RailerBlockEntity moved = world.machineAt(0, 1, -3, RailerBlockEntity.class);
        assertEquals(14, count(moved, Items.f_41978_));
    }

    @Test
    void aSolidBlockAheadStopsItBlocked() {
        stock(Items.f_41964_);
        // The first cell ahead is stone. The railer does not cut it, so it stays at START with
        // ACTIVE false.
        world.level.m_7731_(new BlockPos(0, 1, -1), Blocks.STONE.m_49966_(), 3);
        start();
        world.tick(20);
        assertTrue(world.told("message.tunneler.reason.blocked"));
        assertTrue(world.told("message.railer.shutdown"));
        assertFalse(world.at(0, 1, 0).m_61143_(RailerBlock.ACTIVE));
    }

    @Test
    void withoutRailsOrPoweredRailsItStops() {
        // Only f_41978_ is stocked, with no f_41964_.
        stock(Items.f_41978_);
        start();
        world.tick(20);
        // The railer still made one step and stops at (0,1,-1), which is why ACTIVE is read there.
        assertTrue(world.told("message.tunneler.reason.no_rails"));
        assertFalse(world.at(0, 1, -1).m_61143_(RailerBlock.ACTIVE));

        // A marker beside the new cell and four f_41964_ in slot 5 now call for the powered kind.
        // No slot holds that kind, so the railer stops with the powered-rails reason.
        world.level.m_7731_(new BlockPos(1, 1, -1), ModBlocks.TORCH_MARKER.get().m_49966_(), 3);
        world.machineAt(0, 1, -1, RailerBlockEntity.class).getItemHandler().insertItem(5, new ItemStack(Items.f_41964_, 4), false);
        world.use(new BlockPos(0, 1, -1), new ItemStack(ModItems.STARTER_KEY.get()));
        world.tick(20);
        assertTrue(world.told("message.tunneler.reason.no_powered_rails"));
    }

    @Test
    void runningOutOfRailsOnATurnKeepsTheTurn() {
        // Route "1;2;1" means one step, then code 2 (right turn), then one step. Nothing is
        // stocked in storage, so the railer stops after the turn.
        world.use(TestWorld.START, TestWorld.book("route.code", "1;2;1"));
        start();
        world.tick(20);
        assertTrue(world.told("message.tunneler.reason.no_rails"));
        // The railer was placed to work north, and FACING now reads WEST while it works east. The
        // property holds the side opposite the working direction.
        assertEquals(Direction.WEST, world.at(0, 1, -1).m_61143_(RailerBlock.FACING), "turned right: it now works eastwards");
    }
}
