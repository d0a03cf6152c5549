// The README's example: loads the mod into the stand-in host (stubs/) as Forge would, lets a
// player start a Diamond Tunneler facing stone, runs the world for 100 ticks, and prints what
// the player was told, where the machine stands and what its storage holds.

import com.Peltedor.Tunneler.Tunneler;
import com.Peltedor.Tunneler.block.TunnelerBlockEntity;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class TunnelerExample {
    public static void main(String[] args) throws Exception {
        // Loading has to come first, because the ModBlocks and ModItems lookups below read entries
        // that loading registers.
        FMLJavaModLoadingContext.load(Tunneler.class);

        // a stone floor, and stone to the north of the machine
        ServerLevel level = new ServerLevel();
        for (int x = -3; x <= 3; x++) {
            for (int z = -10; z <= 2; z++) {
                // The y bound gives a one-block floor at y 0 where z is 0 to 2, and solid stone
                // from y 0 to 4 where z is -10 to -1. For example, z = -1 fills y 0 to 4, while z
                // = 1 fills only y 0.
                for (int y = 0; y <= (z < 0 ? 4 : 0); y++) {
                    level.m_7731_(new BlockPos(x, y, z), Blocks.STONE.m_49966_(), 3);
                }
            }
        }

        ServerPlayer player = new ServerPlayer(level);
        // This stands the player on the floor two blocks south of the machine's spot, facing
        // north.
        player.setPos(0.5, 1, 2.5);
        player.setDirection(Direction.NORTH);

        BlockPos start = new BlockPos(0, 1, 0);
        Block tunneler = ModBlocks.TUNNELER.get();
        // The placed state comes from the block's placement state for a context on this player,
        // not from its default state.
        level.m_7731_(start, tunneler.m_5573_(new BlockPlaceContext(player)), 3);
        ((TunnelerBlockEntity) level.m_7702_(start)).getItemHandler()
                .insertItem(TunnelerBlockEntity.REDSTONE_SLOT, new ItemStack(Items.f_42451_), false);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STARTER_KEY.get()));
        // A right-click with the starter key in the main hand is passed a null hit result. Any
        // message the block sends lands in the player's list, which is printed below.
        tunneler.m_6227_(level.m_8055_(start), level, start, player, InteractionHand.MAIN_HAND, null);

        // Each tick runs every block entity's ticker, so the machine's ticker is called 100 times.
        for (int tick = 0; tick < 100; tick++) {
            level.tick();
        }

        player.getMessages().forEach(message -> System.out.println("Player was told: " + message.getString()));
        // The machine may have moved, so every spot from the start to 10 blocks north is checked.
        // Because z counts down, -z is the distance: z = -4 prints 4 blocks.
        for (int z = 0; z >= -10; z--) {
            BlockPos pos = new BlockPos(0, 1, z);
            if (level.m_7702_(pos) instanceof TunnelerBlockEntity machine) {
                System.out.println("The Diamond Tunneler stands at " + pos + ", " + -z + " blocks north of where it started");
                // Only the slots from STORAGE_START up to, but not including, TOTAL_SIZE are
                // listed, and empty ones are skipped.
                for (int slot = TunnelerBlockEntity.STORAGE_START; slot < TunnelerBlockEntity.TOTAL_SIZE; slot++) {
                    ItemStack stack = machine.getItemHandler().getStackInSlot(slot);
                    if (!stack.m_41619_()) {
                        System.out.println("Storage slot " + slot + ": " + stack);
                    }
                }
            }
        }
    }
}
