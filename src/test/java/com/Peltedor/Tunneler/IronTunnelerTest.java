/*
 * Tests the iron tunneler in a rock-filled TestWorld, with the machine placed at START to work
 * northwards. Each test loads the machine through its item handler, its fuel setter or items used
 * on it, ticks the level, and then checks block states, chat messages and the block entity at the
 * machine's new cell. The machine moves as it works, so checks made after ticking look it up again
 * with machineAt instead of reusing the iron field.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Peltedor.Tunneler.block.IronTunnelerBlock;
import com.Peltedor.Tunneler.block.IronTunnelerBlockEntity;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class IronTunnelerTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own world and
     * machine; withRock leaves START open while the cells to the north are solid.
     */
    private final TestWorld world = new TestWorld().withRock();
    /**
     * The machine sits at (0,1,0) facing north, so its first step cuts into z -1.
     */
    private final IronTunnelerBlockEntity iron = world.place(ModBlocks.IRON_TUNNELER.get(), IronTunnelerBlockEntity.class);

    private void key() {
        world.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
    }

    @Test
    void coalStartsItAndItCutsOneWideTwoHigh() {
        // One item goes into COAL_SLOT before the key is used, so the start check finds fuel.
        iron.getItemHandler().insertItem(IronTunnelerBlockEntity.COAL_SLOT, new ItemStack(Items.f_42413_), false);
        key();
        assertTrue(world.told("message.tunneler.on"));
        // In 20 ticks the machine makes exactly one step, and it is expected one cell north at
        // (0,1,-1).
        world.tick(20);
        IronTunnelerBlockEntity moved = world.machineAt(0, 1, -1, IronTunnelerBlockEntity.class);
        // The machine's new cell and the cell above it are the cut; the cell over that and the
        // side cells checked next must still be stone.
        assertTrue(world.at(0, 2, -1).m_60795_());
        assertTrue(world.at(0, 3, -1).m_60713_(Blocks.STONE));
        assertTrue(world.at(1, 1, -1).m_60713_(Blocks.STONE));
        assertTrue(world.at(-1, 2, -1).m_60713_(Blocks.STONE));
        // The two stone cells cut for the new slot end up as a count of 2 in the first storage
        // slot.
        assertEquals(2, moved.getItemHandler().getStackInSlot(IronTunnelerBlockEntity.STORAGE_START).getCount());
        // Fuel reads 9 after one step from an empty start. That fits one fuel item giving 10 and
        // the step costing 1.
        assertEquals(9, moved.getFuel());
    }

    @Test
    void charcoalFuelsItTooAndWithoutFuelItAnswersNoFuel() {
        // The fuel slot is empty and no fuel was set, so the key gets the no-fuel answer and
        // ACTIVE at START stays false.
        key();
        assertTrue(world.told("message.tunneler.no_fuel"));
        assertFalse(world.at(0, 1, 0).m_61143_(IronTunnelerBlock.ACTIVE));
        // insertItem returns what it refused, so a non-empty remainder means slot 0 rejected this
        // item.
        assertFalse(iron.getItemHandler().insertItem(0, new ItemStack(Items.f_42451_), false).m_41619_(), "redstone is no fuel for it");
        iron.getItemHandler().insertItem(0, new ItemStack(Items.f_42414_), false);
        // No ticks have run, so the machine is still at START when the second key use sets ACTIVE.
        key();
        assertTrue(world.at(0, 1, 0).m_61143_(IronTunnelerBlock.ACTIVE));
    }

    @Test
    void itsUpgradeSlotTakesOnlyMk1AndMk2() {
        ItemStackHandler handler = iron.getItemHandler();
        // A rejected item shows up twice: as a non-empty remainder and as an empty slot 1.
        assertFalse(handler.insertItem(1, new ItemStack(Items.STONE), false).m_41619_());
        assertTrue(handler.getStackInSlot(1).m_41619_());
        // A stack of 2 is offered and 1 comes back, so slot 1 holds a single upgrade.
        assertEquals(1, handler.insertItem(1, new ItemStack(ModItems.TUNNELER_UPGRADE_MK2.get(), 2), false).getCount(), "one upgrade at most");
        // Slot 1 is reset first; with the MK2 still in place, the one-upgrade limit would refuse
        // MK1 and the next check would not test the item type.
        handler.setStackInSlot(1, ItemStack.f_41583_);
        assertTrue(handler.insertItem(1, new ItemStack(ModItems.TUNNELER_UPGRADE_MK1.get()), false).m_41619_());
    }

    @Test
    void theFirstUphillStepClearsHeadroomAndBedrockThereOrAheadStopsIt() {
        // Fuel is set directly; ten covers the three steps this test can make.
        iron.setFuel(10);
        // Route "1;4;2" means one level step, then code 4 (uphill), then two more steps. After 40
        // ticks, at 20 ticks a step, the machine has made two steps and sits at (0,2,-2).
        world.use(TestWorld.START, TestWorld.book("route.code", "1;4;2"));
        key();
        world.tick(40);
        // The lookup works as an assertion on position, so its return value is not needed.
        world.machineAt(0, 2, -2, IronTunnelerBlockEntity.class);
        assertTrue(world.at(0, 3, -1).m_60795_(), "headroom above the first uphill step");
        world.level.m_7731_(new BlockPos(0, 3, -3), Blocks.f_50752_.m_49966_(), 3);
        // The next uphill step would go into (0,3,-3). The f_50752_ block placed there stays, the
        // blocked reason is told, and the machine stays at (0,2,-2).
        world.tick(20);
        assertTrue(world.at(0, 3, -3).m_60713_(Blocks.f_50752_), "bedrock where the next step goes is not overwritten");
        assertTrue(world.told("message.tunneler.reason.blocked"));
        world.machineAt(0, 2, -2, IronTunnelerBlockEntity.class);

        // A separate world tests the other case: the f_50752_ block already sits at (0,3,-1), the
        // headroom of the first uphill step. The machine makes its first level step to (0,1,-1)
        // and stops there blocked.
        TestWorld other = new TestWorld().withRock();
        IronTunnelerBlockEntity blocked = other.place(ModBlocks.IRON_TUNNELER.get(), IronTunnelerBlockEntity.class);
        blocked.setFuel(10);
        other.level.m_7731_(new BlockPos(0, 3, -1), Blocks.f_50752_.m_49966_(), 3);
        other.use(TestWorld.START, TestWorld.book("route.code", "1;4;2"));
        other.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
        other.tick(40);
        assertTrue(other.told("message.tunneler.reason.blocked"));
        other.machineAt(0, 1, -1, IronTunnelerBlockEntity.class);
    }
}
