/*
 * Starts a tunneler placed at (0,1,0) in rock with the starter key, advances the world tick by
 * tick, and checks what the player was told, the blocks along the path toward negative z, and the
 * machine's storage and fuel. JUnit makes a new instance for each test, so each test gets a fresh
 * world and machine from the fields.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Peltedor.Tunneler.block.TunnelerBlock;
import com.Peltedor.Tunneler.block.TunnelerBlockEntity;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;
import com.Peltedor.Tunneler.world.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class TunnelerTest {
    private final TestWorld world = new TestWorld().withRock();
    private final TunnelerBlockEntity tunneler = world.place(ModBlocks.TUNNELER.get(), TunnelerBlockEntity.class);

    private void key() {
        key(TestWorld.START);
    }

    private void key(BlockPos pos) {
        world.use(pos, new ItemStack(ModItems.STARTER_KEY.get()));
    }

    @Test
    void starterKeyStartsItAndItDigsThreeByThreeEveryTwentyTicks() {
        // Two items go in, and slot 0 holds 1 after the key, so starting used one of them.
        tunneler.getItemHandler().insertItem(TunnelerBlockEntity.REDSTONE_SLOT, new ItemStack(Items.f_42451_, 2), false);
        key();
        assertTrue(world.told("message.tunneler.on"));
        assertTrue(world.at(0, 1, 0).m_61143_(TunnelerBlock.ACTIVE));
        assertEquals(1, tunneler.getItemHandler().getStackInSlot(0).getCount());

        // Nineteen ticks leave it in place and the twentieth moves it, so steps come every twenty
        // ticks.
        world.tick(19);
        assertTrue(world.at(0, 1, 0).m_60713_(ModBlocks.TUNNELER.get()));
        world.tick(1);
        TunnelerBlockEntity moved = world.machineAt(0, 1, -1, TunnelerBlockEntity.class);
        assertTrue(world.at(0, 1, 0).m_60795_());
        // The cut at z=-1 is nine cells, x -1..1 by y 1..3. (0,1,-1) is skipped because the
        // machine now stands there, and y=4 above the cut must stay stone.
        for (int x = -1; x <= 1; x++) {
            for (int y = 1; y <= 3; y++) {
                assertTrue(x == 0 && y == 1 || world.at(x, y, -1).m_60795_(), "not cut at " + x + " " + y);
            }
            assertTrue(world.at(x, 4, -1).m_60713_(Blocks.STONE));
        }
        // All nine cut blocks land in slot 2. The stacks are compared by toString because
        // ItemStack has no value equality.
        assertEquals(new ItemStack(Items.STONE, 9).toString(), moved.getItemHandler().getStackInSlot(2).toString());
        assertEquals(9, moved.getFuel());
        assertTrue(world.level.getPlayedSounds().contains(ModSounds.TUNNELER_ACTIVE.get()));

        // Keyed again where it now stands, it turns off, and 40 ticks (two step intervals) leave
        // it at z=-1.
        key(moved.m_58899_());
        assertTrue(world.told("message.tunneler.off"));
        world.tick(40);
        world.machineAt(0, 1, -1, TunnelerBlockEntity.class);
    }

    @Test
    void theKeyWithoutRedstoneAnswersNoRedstone() {
        key();
        assertTrue(world.told("message.tunneler.no_redstone"));
        assertFalse(world.at(0, 1, 0).m_61143_(TunnelerBlock.ACTIVE));
    }

    @Test
    void withNoRedstoneLeftItShutsDownOutOfPower() {
        // With fuel 1 and no items, the key still starts it; it makes the step to z=-1 and then
        // shuts down there.
        tunneler.setFuel(1);
        key();
        world.tick(40);
        assertTrue(world.told("message.tunneler.reason.out_of_power"));
        assertTrue(world.told("message.tunneler.shutdown"));
        assertFalse(world.at(0, 1, -1).m_61143_(TunnelerBlock.ACTIVE));
        world.tick(40);
        world.machineAt(0, 1, -1, TunnelerBlockEntity.class);
    }

    @Test
    void aMissingFloorIsLaidFromStorageAndWithoutBlocksItStops() {
        // The first step's floor cell is replaced here. One of the nine cut blocks refills it as
        // stone, which leaves 8 in slot 2.
        world.level.m_7731_(new BlockPos(0, 0, -1), Blocks.f_50016_.m_49966_(), 3);
        tunneler.setFuel(5);
        key();
        world.tick(20);
        TunnelerBlockEntity moved = world.machineAt(0, 1, -1, TunnelerBlockEntity.class);
        assertTrue(world.at(0, 0, -1).m_60713_(Blocks.STONE));
        assertEquals(8, moved.getItemHandler().getStackInSlot(2).getCount());

        // an open pit ahead: nothing is dug, so nothing can be laid
        world.fill(-1, -3, -2, 1, 4, -2, Blocks.f_50016_);
        // Removing those 8 empties storage as well, so the stop with no_blocks leaves the machine
        // at z=-1.
        moved.getItemHandler().getStackInSlot(2).m_41774_(8);
        world.tick(20);
        assertTrue(world.told("message.tunneler.reason.no_blocks"));
        world.machineAt(0, 1, -1, TunnelerBlockEntity.class);
    }

    @Test
    void bedrockStaysBedrockAheadStopsItAndWhatStorageCannotHoldFallsToTheGround() {
        // (1,2,-1) lies inside the first cut. With every storage slot full, the other eight cut
        // stones all drop to the ground.
        world.level.m_7731_(new BlockPos(1, 2, -1), Blocks.f_50752_.m_49966_(), 3);
        for (int slot = TunnelerBlockEntity.STORAGE_START; slot < TunnelerBlockEntity.TOTAL_SIZE; slot++) {
            tunneler.getItemHandler().insertItem(slot, new ItemStack(Items.f_42413_, 64), false);
        }
        tunneler.setFuel(5);
        key();
        world.tick(20);
        assertTrue(world.at(1, 2, -1).m_60713_(Blocks.f_50752_));
        assertEquals(8, world.onGround().stream().filter(s -> s.m_41720_() == Items.STONE).mapToInt(ItemStack::getCount).sum());

        // (0,1,-2) is the cell the next step would move the machine into.
        world.level.m_7731_(new BlockPos(0, 1, -2), Blocks.f_50752_.m_49966_(), 3);
        world.tick(20);
        assertTrue(world.at(0, 1, -2).m_60713_(Blocks.f_50752_), "bedrock ahead is not overwritten");
        assertTrue(world.told("message.tunneler.reason.blocked"));
        world.machineAt(0, 1, -1, TunnelerBlockEntity.class);
    }
}
