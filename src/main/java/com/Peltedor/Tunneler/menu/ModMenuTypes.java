/*
 * Registers the mod's four menu types under the tunneler namespace through a Forge deferred
 * register. The tunneler, railer and iron tunneler factories each read a block position from the
 * opening buffer and pass it, with the player's level, to the menu constructor; the manual factory
 * ignores the buffer. register() hooks the register onto the mod event bus. The menus call get()
 * on these entries in their constructors, so that hook must be in place before any menu is opened.
 */
package com.Peltedor.Tunneler.menu;

import com.Peltedor.Tunneler.screen.IronTunnelerMenu;
import com.Peltedor.Tunneler.screen.MachineManualMenu;
import com.Peltedor.Tunneler.screen.RailerMenu;
import com.Peltedor.Tunneler.screen.TunnelerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.f_256798_, "tunneler");

    public static final RegistryObject<MenuType<TunnelerMenu>> TUNNELER_MENU =
            MENU_TYPES.register("tunneler_menu", () -> IForgeMenuType.create(
                    (id, inv, buf) -> new TunnelerMenu(id, inv, inv.f_35978_.m_9236_(), buf.m_130135_())));

    public static final RegistryObject<MenuType<RailerMenu>> RAILER_MENU =
            MENU_TYPES.register("railer_menu", () -> IForgeMenuType.create(
                    (id, inv, buf) -> new RailerMenu(id, inv, inv.f_35978_.m_9236_(), buf.m_130135_())));

    public static final RegistryObject<MenuType<IronTunnelerMenu>> IRON_TUNNELER_MENU =
            MENU_TYPES.register("iron_tunneler_menu", () -> IForgeMenuType.create(
                    (id, inv, buf) -> new IronTunnelerMenu(id, inv, inv.f_35978_.m_9236_(), buf.m_130135_())));

    public static final RegistryObject<MenuType<MachineManualMenu>> MACHINE_MANUAL_MENU =
            MENU_TYPES.register("machine_manual", () -> IForgeMenuType.create(
                    (windowId, inv, data) -> new MachineManualMenu(windowId, inv)));

    public static void register() {
        MENU_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
