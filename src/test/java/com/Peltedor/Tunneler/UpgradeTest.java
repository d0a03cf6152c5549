/*
 * Checks where the mk1 and mk2 upgrades make the tunneler and the iron tunneler place marker
 * blocks while digging from (0,1,0) toward negative z. Each test calls run, then looks for
 * TORCH_MARKER and RAILER_MARKER blocks at fixed positions.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Peltedor.Tunneler.block.IronTunnelerBlockEntity;
import com.Peltedor.Tunneler.block.TunnelerBlockEntity;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class UpgradeTest {
    private final TestWorld world = new TestWorld().withRock();

    /**
     * Puts the upgrade in handler slot 1 and sets fuel 10 through whichever machine class it is;
     * any other block entity fails the cast. A route book, when given, is used before the key, so
     * the route is in place before starting. Steps times 20 ticks follows the step interval that
     * TunnelerTest shows.
     */
    private void run(Block machine, Item upgrade, String route, int steps) {
        BlockEntity be = world.place(machine, BlockEntity.class);
        TestWorld.handler(be).insertItem(1, new ItemStack(upgrade), false);
        if (be instanceof TunnelerBlockEntity t) {
            t.setFuel(10);
        } else {
            ((IronTunnelerBlockEntity) be).setFuel(10);
        }
        if (route != null) {
            world.use(TestWorld.START, TestWorld.book("route.code", route));
        }
        world.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
        world.tick(20 * steps);
    }

    private boolean torchMarkerAt(int x, int y, int z) {
        return world.at(x, y, z).m_60713_(ModBlocks.TORCH_MARKER.get());
    }

    @Test
    void mk1LeavesATorchMarkerToTheRightEveryFiveStepsAndTheRouteStartGetsARailerMarker() {
        // After five steps the machine is at (0,1,-5). The marker sits at x+1, on its right hand
        // going north, and none appears at z -4 to -1.
        run(ModBlocks.TUNNELER.get(), ModItems.TUNNELER_UPGRADE_MK1.get(), "6", 5);
        assertTrue(torchMarkerAt(1, 1, -5));
        for (int z = -4; z <= -1; z++) {
            assertFalse(torchMarkerAt(1, 1, z), "marker too early at " + z);
        }
        // The route's start, (0,1,0), is left holding the railer marker.
        assertTrue(world.at(0, 1, 0).m_60713_(ModBlocks.RAILER_MARKER.get()));
    }

    @Test
    void mk1MarksTheFirstStepAfterATurn() {
        run(ModBlocks.TUNNELER.get(), ModItems.TUNNELER_UPGRADE_MK1.get(), "2;2;3", 3);
        // turned right at (0,1,-2): now working eastwards, so the right hand is south
        assertTrue(torchMarkerAt(1, 1, -1));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void markersGoOnAfterATurnFollowedByAOneStepSegment(boolean iron) {
        run(iron ? ModBlocks.IRON_TUNNELER.get() : ModBlocks.TUNNELER.get(), ModItems.TUNNELER_UPGRADE_MK1.get(), "1;1;1;5;7", 9);
        // turned left at (0,1,-1), one step to (-1,1,-1), then westwards: the right hand is north
        assertTrue(torchMarkerAt(-2, 1, -2), "the marker after the turn");
        // This marker is five blocks further west than the one at x=-2, so the five-step count
        // runs on after the turn.
        assertTrue(torchMarkerAt(-7, 1, -2), "the regular marker five steps on");
    }

    @Test
    void mk2LeavesItsMarkerTwoBlocksBelow() {
        // The fifth position is (0,1,-5); the marker goes two below it at (0,-1,-5), and nothing
        // goes to its right.
        run(ModBlocks.TUNNELER.get(), ModItems.TUNNELER_UPGRADE_MK2.get(), null, 5);
        assertTrue(torchMarkerAt(0, -1, -5));
        assertFalse(torchMarkerAt(1, 1, -5));
        assertFalse(world.at(0, 1, 0).m_60713_(ModBlocks.RAILER_MARKER.get()), "no route, no railer marker");
    }

    @ParameterizedTest
    @CsvSource({"false,false", "false,true", "true,false", "true,true"})
    void flowingWaterIsNoSupportForAMarker(boolean iron, boolean mk2) {
        // This state goes under each marker's spot: (1,0,-5) for mk1 and (0,-2,-5) for mk2. Every
        // pair of machine and upgrade must replace it with stone and still place the marker.
        BlockState flowing = Blocks.f_49990_.m_49966_().m_61124_(BlockStateProperties.f_61422_, 1);
        world.level.m_7731_(new BlockPos(1, 0, -5), flowing, 3);
        world.level.m_7731_(new BlockPos(0, -2, -5), flowing, 3);
        run(iron ? ModBlocks.IRON_TUNNELER.get() : ModBlocks.TUNNELER.get(),
                mk2 ? ModItems.TUNNELER_UPGRADE_MK2.get() : ModItems.TUNNELER_UPGRADE_MK1.get(), null, 5);
        assertTrue(mk2 ? torchMarkerAt(0, -1, -5) : torchMarkerAt(1, 1, -5));
        assertTrue(world.at(mk2 ? 0 : 1, mk2 ? -2 : 0, -5).m_60713_(Blocks.STONE), "support laid under the marker");
    }

    @Test
    void theIronTunnelerLeavesMarkersToo() {
        run(ModBlocks.IRON_TUNNELER.get(), ModItems.TUNNELER_UPGRADE_MK1.get(), "6", 5);
        assertTrue(torchMarkerAt(1, 1, -5));
        assertTrue(world.at(0, 1, 0).m_60713_(ModBlocks.RAILER_MARKER.get()));
    }
}
