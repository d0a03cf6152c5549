/*
 * Runs the same checks on all three machine blocks in MACHINES and on the two marker blocks. It
 * checks what breaking a block drops, whether a saved block entity loads back into an equal tag,
 * and that markers give nothing back. Each check builds its own TestWorld, so one loop pass never
 * sees the blocks or ground items of another.
 */
package com.Peltedor.Tunneler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.Peltedor.Tunneler.block.IronTunnelerBlockEntity;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class MachineBlockTest {
    /**
     * The tunneler, the iron tunneler and the railer, in this order, for every loop below.
     */
    private static final List<Block> MACHINES = List.of(ModBlocks.TUNNELER.get(), ModBlocks.IRON_TUNNELER.get(), ModBlocks.RAILER.get());

    /** Breaks the machine at START as the game does: the block goes, then the block's own playerDestroy. */
    private static List<Item> breakWith(Block machine, ItemStack tool) {
        // A bare world is enough because nothing is dug here.
        TestWorld world = new TestWorld();
        BlockEntity be = world.place(machine, BlockEntity.class);
        // Twenty stone in slot 5 make the inventory drop, so every expected list starts with
        // Items.STONE.
        TestWorld.handler(be).insertItem(5, new ItemStack(Items.STONE, 20), false);
        // The state is read before START is overwritten, because after that call START holds the
        // replacement block and playerDestroy would get the wrong state.
        BlockState state = world.level.m_8055_(TestWorld.START);
        world.level.m_7731_(TestWorld.START, Blocks.f_50016_.m_49966_(), 3);
        machine.m_6240_(world.level, world.player, TestWorld.START, state, be, tool);
        // Only the item types are compared, in the order the level recorded the drops.
        return world.onGround().stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void breakingAMachineDropsItsInventoryAndItselfOnlyForAStoneToolOrBetter() {
        for (Block machine : MACHINES) {
            // A stone-tier tool gets the stored stone and then the machine's own item, m_5456_ of
            // the block.
            assertEquals(List.of(Items.STONE, machine.m_5456_()), breakWith(machine, new ItemStack(new TieredItem(Tiers.STONE, new Item.Properties()))));
            // A wood-tier tool and the f_41583_ stack both yield only the stored stone, so the
            // inventory drops whatever the tool.
            assertEquals(List.of(Items.STONE), breakWith(machine, new ItemStack(new TieredItem(Tiers.WOOD, new Item.Properties()))));
            assertEquals(List.of(Items.STONE), breakWith(machine, ItemStack.f_41583_));
        }
    }

    @Test
    void aSavedMachineLoadsWithItsFuelRouteProgressAndInventory() {
        for (Block machine : MACHINES) {
            TestWorld world = new TestWorld();
            // The floor block runs from y -3 to 0 and reaches z -8, so the first northward step
            // lands over stone.
            world.fill(-3, -3, -8, 3, 0, 3, Blocks.STONE);
            BlockEntity be = world.place(machine, BlockEntity.class);
            TestWorld.handler(be).insertItem(0, new ItemStack(be instanceof IronTunnelerBlockEntity ? Items.f_42413_ : Items.f_42451_, 3), false);
            TestWorld.handler(be).insertItem(6, new ItemStack(Items.f_41964_, 12), false);
            // Route "2;1;3" starts with a leg of two steps, so after the single step made in 20
            // ticks, stepsRemaining is 1.
            world.use(TestWorld.START, TestWorld.book("route.code", "2;1;3"));
            world.use(TestWorld.START, new ItemStack(ModItems.STARTER_KEY.get()));
            world.tick(20);
            // After one step the machine's entity is found at (0,1,-1), not at START.
            BlockEntity moved = world.level.m_7702_(new BlockPos(0, 1, -1));

            // Round trip: save, create a fresh entity of the same type at the same position with
            // the state there, load, and save again. Equal tags mean every saved field is read
            // back.
            CompoundTag saved = moved.saveWithoutMetadata();
            BlockEntity loaded = moved.getType().create(moved.m_58899_(), world.at(0, 1, -1));
            loaded.m_142466_(saved);
            assertEquals(saved, loaded.saveWithoutMetadata(), machine + " lost data");
            assertEquals("2;1;3", saved.m_128461_("routeData"));
            // Fuel reads 9 for every machine: one fuel item used and one step taken.
            assertEquals(9, saved.m_128451_("fuel"));
            assertEquals(1, saved.m_128451_("stepsRemaining"));
            assertEquals(2, TestWorld.handler(loaded).getStackInSlot(0).getCount());
        }
    }

    @Test
    void markersDropNothingAndGiveNoPickBlockItem() {
        TestWorld world = new TestWorld();
        for (Block marker : List.of(ModBlocks.TORCH_MARKER.get(), ModBlocks.RAILER_MARKER.get())) {
            BlockPos pos = new BlockPos(4, 1, 4);
            world.level.m_7731_(pos, marker.m_49966_(), 3);
            // Three checks on each marker: the drops the block computes, the item m_7397_ returns,
            // and the items on the ground after m_46961_ removes it.
            assertTrue(Block.m_49869_(marker.m_49966_(), world.level, pos, null).isEmpty());
            assertTrue(marker.m_7397_(world.level, pos, marker.m_49966_()).m_41619_());
            world.level.m_46961_(pos, true);
            // The world is shared by both markers, so the second pass only passes if the first
            // left nothing on the ground.
            assertTrue(world.onGround().isEmpty());
        }
    }
}
