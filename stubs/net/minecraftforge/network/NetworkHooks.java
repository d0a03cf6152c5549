// Stand-in for Forge's NetworkHooks: opens a menu, sending the block position to the client.
package net.minecraftforge.network;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        player.openMenu(containerSupplier, buf -> buf.writeBlockPos(pos));
    }
}
