// Stand-in for Minecraft's ServerPlayer. Opening a menu does both sides in one step: the server
// menu from the provider, then the client's menu through the menu type's factory (reading the
// extra data written for it), its data slots copied, and the screen bound with MenuScreens shown.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
        level.addPlayer(this);
    }

    // sendSystemMessage
    public void m_213846_(Component message) {
        getMessages().add(message);
    }

    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        return openMenu(provider, buf -> { });
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        AbstractContainerMenu menu = provider.m_7208_(++containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        menu.m_38946_();

        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        AbstractContainerMenu clientMenu = menu.getType().create(menu.containerId, getInventory(), buf);
        for (int i = 0; i < menu.getDataSlots().size(); i++) {
            clientMenu.getDataSlots().get(i).m_6422_(menu.getDataSlots().get(i).m_6501_());
        }
        MenuScreens.open(menu.getType(), Minecraft.m_91087_(), clientMenu, getInventory(), provider.m_5446_());
        return OptionalInt.of(menu.containerId);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.m_6877_(this);
            containerMenu = null;
        }
        Minecraft.m_91087_().m_91152_(null);
    }
}
