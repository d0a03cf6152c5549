/*
 * Registers the mod with id tunneler. Its constructor gives the mod event bus to the deferred
 * registers for blocks, items, block entities, sounds and creative tabs, registers the menu types,
 * adds a COMMON config, and subscribes a client-setup listener. On the client, that listener binds
 * each of the four menu types to the screen that displays it.
 */
package com.Peltedor.Tunneler;

import com.Peltedor.Tunneler.config.TunnelerUpgradesConfig;
import com.Peltedor.Tunneler.menu.ModMenuTypes;
import com.Peltedor.Tunneler.screen.IronTunnelerScreen;
import com.Peltedor.Tunneler.screen.MachineManualStartScreen;
import com.Peltedor.Tunneler.screen.RailerScreen;
import com.Peltedor.Tunneler.screen.TunnelerScreen;
import com.Peltedor.Tunneler.world.ModBlockEntities;
import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;
import com.Peltedor.Tunneler.world.ModSounds;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("tunneler")
public class Tunneler {

    public Tunneler() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModMenuTypes.register();
        ModSounds.register(bus);
        ModCreativeTab.TABS.register(bus);

        // The COMMON config is built from TunnelerUpgradesConfig's spec and is loaded on both
        // client and server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TunnelerUpgradesConfig.COMMON_CONFIG);

        // FMLClientSetupEvent fires only on a client, so the screen bindings never run on a
        // dedicated server.
        bus.addListener(this::clientSetup);
    }

    // 客户端：为每种菜单绑定界面
    private void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork moves the bindings onto the main thread, because setup events are dispatched
        // in parallel across mods. Each menu type may be bound only once, and a second binding
        // throws.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenuTypes.TUNNELER_MENU.get(), TunnelerScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.RAILER_MENU.get(), RailerScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.IRON_TUNNELER_MENU.get(), IronTunnelerScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.MACHINE_MANUAL_MENU.get(), MachineManualStartScreen::new);
        });
    }
}
