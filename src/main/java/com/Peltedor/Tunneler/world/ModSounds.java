/*
 * Registers the tunneler_active sound event in the tunneler namespace and exposes a hook that
 * attaches the register to an event bus.
 */
package com.Peltedor.Tunneler.world;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "tunneler");

    // 按名称注册一个音效事件
    private static RegistryObject<SoundEvent> register(String name) {
        ResourceLocation id = new ResourceLocation("tunneler", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
    }

    // 隧道机运行时的声音
    public static final RegistryObject<SoundEvent> TUNNELER_ACTIVE =
            register("tunneler_active");

    // 将音效注册表挂到事件总线上
    public static void register(IEventBus eventBus) {
        // Calling this first initialises the class, so SOUND_EVENTS exists and TUNNELER_ACTIVE is
        // already queued before attachment. For the same reason, SOUND_EVENTS must stay declared
        // above TUNNELER_ACTIVE.
        SOUND_EVENTS.register(eventBus);
    }
}
