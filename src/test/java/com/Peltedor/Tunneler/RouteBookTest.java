/*
 * Tests route books and following them. TestWorld.book builds a book with a title and one page.
 * Using it on a machine either loads the code and reports route_loaded, or refuses it with a
 * reason and leaves the stack's count unchanged. In the traces here, a code alternates step counts
 * and actions: 1 turns left, 2 right, 3 starts going down, 4 up and 5 back to level. Finishing the
 * last count reports route_done.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Peltedor.Tunneler.block.IronTunnelerBlockEntity;
import com.Peltedor.Tunneler.block.RailerBlockEntity;
import com.Peltedor.Tunneler.block.TunnelerBlock;
import com.Peltedor.Tunneler.block.TunnelerBlockEntity;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.Test;

class RouteBookTest {
    private final TestWorld world = new TestWorld().withRock();

    private void tunnelerWithRoute(String code) {
        // Fuel is set directly; each step costs one, so ten covers every route used here.
        world.place(ModBlocks.TUNNELER.get(), TunnelerBlockEntity.class).setFuel(10);
        world.use(TestWorld.START, TestWorld.book("route.code", code));
    }

    private void start() {
        world.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
    }

    @Test
    void aRouteBookIsLoadedAndTheTunnelerFollowsIt() {
        // "2;1;2" traced: two steps north to (0,1,-2), a left turn, then two steps west to
        // (-2,1,-2). That is four steps at 20 ticks each.
        tunnelerWithRoute("2;1;2");
        assertTrue(world.told("message.tunneler.route_loaded"));
        // Slot 0 now holds Items.f_42614_ rather than the f_42615_ book that was used.
        assertEquals(Items.f_42614_, world.player.getInventory().getItem(0).m_41720_(), "a writable book is given back");
        start();

        // After 40 ticks two steps are done and the turn is made, but the second leg has not run,
        // so route_done has not been told.
        world.tick(40);
        world.machineAt(0, 1, -2, TunnelerBlockEntity.class);
        assertEquals(Direction.EAST, world.at(0, 1, -2).m_61143_(TunnelerBlock.FACING), "turned left: it now works westwards");
        assertFalse(world.told("message.tunneler.route_done"));

        world.tick(40);
        // Four steps from fuel 10 leave 6.
        assertEquals(6, world.machineAt(-2, 1, -2, TunnelerBlockEntity.class).getFuel(), "one fuel a step");
        assertTrue(world.told("message.tunneler.route_done"));
        assertFalse(world.at(-2, 1, -2).m_61143_(TunnelerBlock.ACTIVE));
    }

    @Test
    void aCreativePlayerKeepsTheWrittenBook() {
        world.player.setCreative(true);
        world.place(ModBlocks.TUNNELER.get(), TunnelerBlockEntity.class);
        world.use(TestWorld.START, TestWorld.book("route.code", "3"));
        // In creative mode, slot 0 still holds the f_42615_ item that was used.
        assertEquals(Items.f_42615_, world.player.getInventory().getItem(0).m_41720_());
        assertTrue(world.told("message.tunneler.route_loaded"));
    }

    @Test
    void untitledWronglyTitledAndMalformedBooksAreRefusedAndKept() {
        world.place(ModBlocks.TUNNELER.get(), TunnelerBlockEntity.class);
        // A book with no tag at all, so it has no title.
        ItemStack untitled = new ItemStack(Items.f_42615_);
        world.use(TestWorld.START, untitled);
        assertTrue(world.told("message.tunneler.book.no_title"));
        assertEquals(1, untitled.getCount(), "the untitled book is kept");
        ItemStack wronglyTitled = TestWorld.book("my route", "2;1;2");
        world.use(TestWorld.START, wronglyTitled);
        assertTrue(world.told("message.tunneler.book.bad_title"));
        assertEquals(1, wronglyTitled.getCount(), "the wrongly titled book is kept");
        // Each string differs from the accepted shape: "2;1" ends on an action, "2;7;2" uses 7,
        // which is outside 1 to 5, "0;1;2" asks for zero steps, and "x" is not a number.
        for (String bad : new String[] {"2;1", "2;7;2", "0;1;2", "x"}) {
            // Messages are cleared on each pass, so told only sees the answer to this book.
            world.player.getMessages().clear();
            ItemStack malformed = TestWorld.book("route.code", bad);
            world.use(TestWorld.START, malformed);
            assertTrue(world.told("message.tunneler.book.bad_format"), bad + " was taken");
            assertEquals(1, malformed.getCount(), bad + " was not kept");
        }
    }

    @Test
    void stepsThreeFourAndFiveGoDownUpAndLevelAgain() {
        // Traced: one level step to (0,1,-1), two down to (0,-1,-3) after 60 ticks, two up to
        // (0,1,-5), then one level step to (0,1,-6).
        tunnelerWithRoute("1;3;2;4;2;5;1");
        start();
        world.tick(60);
        world.machineAt(0, -1, -3, TunnelerBlockEntity.class);
        world.tick(60);
        world.machineAt(0, 1, -6, TunnelerBlockEntity.class);
        assertTrue(world.told("message.tunneler.route_done"));
    }

    @Test
    void theIronTunnelerAndTheRailerFollowRoutesToo() {
        for (Block block : new Block[] {ModBlocks.IRON_TUNNELER.get(), ModBlocks.RAILER.get()}) {
            TestWorld world = new TestWorld();
            // Each machine gets its own world; the floor reaches x 6 so the eastward leg stays
            // over stone.
            world.fill(-6, -3, -6, 6, 0, 3, Blocks.STONE);
            BlockEntity machine = world.place(block, BlockEntity.class);
            if (machine instanceof IronTunnelerBlockEntity iron) {
                iron.setFuel(10);
            } else {
                // Besides fuel, the railer needs f_41964_ in slot 1 to take any step.
                RailerBlockEntity railer = (RailerBlockEntity) machine;
                railer.setFuel(10);
                railer.getItemHandler().insertItem(1, new ItemStack(Items.f_41964_, 8), false);
            }
            // Title "my route" is refused by both machines, as it was for the tunneler.
            ItemStack refused = TestWorld.book("my route", "1;2;1");
            world.use(TestWorld.START, refused);
            assertEquals(1, refused.getCount(), "a refused book is kept: " + block);
            world.use(TestWorld.START, TestWorld.book("route.code", "1;2;1"));
            assertTrue(world.told("message.tunneler.route_loaded"));
            world.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
            world.tick(40);
            // After 40 ticks the machine made one step to (0,1,-1), turned right and made one step
            // east, so its block is found at (1,1,-1).
            assertTrue(world.at(1, 1, -1).m_60713_(block), "turned right after one step: " + block);
            assertTrue(world.told("message.tunneler.route_done"));
        }
    }

    @Test
    void aNewRouteDoesNotKeepTheRailerDescending() {
        TestWorld world = new TestWorld();
        RailerBlockEntity railer = world.place(ModBlocks.RAILER.get(), RailerBlockEntity.class);
        railer.setFuel(10);
        railer.getItemHandler().insertItem(1, new ItemStack(Items.f_41964_, 16), false);
        railer.getItemHandler().insertItem(2, new ItemStack(Blocks.STONE, 16), false);
        // "1;3;5" means one level step, then down for five. After 60 ticks the railer is at
        // (0,-1,-3).
        world.use(TestWorld.START, TestWorld.book("route.code", "1;3;5"));
        world.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
        world.tick(60);
        // Key, book, key, all at the railer's new position; the new route "4" is four steps with
        // no action.
        world.use(new BlockPos(0, -1, -3), new ItemStack(ModItems.STARTER_KEY.get()));
        world.use(new BlockPos(0, -1, -3), TestWorld.book("route.code", "4"));
        world.use(new BlockPos(0, -1, -3), new ItemStack(ModItems.STARTER_KEY.get()));
        world.tick(80);
        // The railer ends at (0,-1,-7), four cells on at the same y, so the downward action of the
        // old route did not carry over.
        world.machineAt(0, -1, -7, RailerBlockEntity.class);
        assertTrue(world.told("message.tunneler.route_done"));
    }
}
