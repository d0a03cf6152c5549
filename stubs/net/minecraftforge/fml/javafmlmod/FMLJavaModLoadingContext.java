// Stand-in for Forge's mod loading: load(modClass) does what Forge does for a @Mod class:
// makes its mod bus, constructs it, posts the registry events (blocks, items, then the rest)
// and then client setup.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final ModEventBus modEventBus = new ModEventBus();

    public static FMLJavaModLoadingContext get() {
        if (current == null) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public static Object load(Class<?> modClass) throws ReflectiveOperationException {
        current = new FMLJavaModLoadingContext();
        Language.load(modClass.getAnnotation(Mod.class).value());
        Object mod = modClass.getConstructor().newInstance();
        IEventBus bus = current.modEventBus;
        bus.post(new RegisterEvent(ForgeRegistries.BLOCKS.getRegistryKey()));
        bus.post(new RegisterEvent(ForgeRegistries.ITEMS.getRegistryKey()));
        bus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES.getRegistryKey()));
        bus.post(new RegisterEvent(Registries.f_256798_));
        bus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS.getRegistryKey()));
        bus.post(new RegisterEvent(Registries.f_279569_));
        bus.post(new FMLClientSetupEvent());
        return mod;
    }

    private static class ModEventBus implements IEventBus {
        private final List<Consumer<Event>> listeners = new ArrayList<>();

        @SuppressWarnings("unchecked")
        @Override
        public <T extends Event> void addListener(Consumer<T> listener) {
            listeners.add((Consumer<Event>) listener);
        }

        // Each listener gets each event; one that takes another event type refuses it with the
        // cast of its parameter, naming the posted event's class.
        @Override
        public boolean post(Event event) {
            for (Consumer<Event> listener : List.copyOf(listeners)) {
                try {
                    listener.accept(event);
                } catch (ClassCastException e) {
                    if (!String.valueOf(e.getMessage()).startsWith("class " + event.getClass().getName() + " cannot be cast")) {
                        throw e;
                    }
                }
            }
            return false;
        }
    }
}
