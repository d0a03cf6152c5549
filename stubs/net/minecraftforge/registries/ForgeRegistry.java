// Stand-in for Forge's ForgeRegistry: the entries of one registry, one registry per key.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new HashMap<>();

    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public void register(ResourceLocation name, V value) {
        if (values.containsKey(name)) {
            throw new IllegalStateException("Attempted to register " + name + " twice in " + key);
        }
        values.put(name, value);
        keys.put(value, name);
    }

    @Nullable
    @Override
    public ResourceLocation getKey(V value) {
        // An unregistered value gives null here; Forge's defaulted registries, such as items, give
        // the default key instead.
        return keys.get(value);
    }

    @Nullable
    @Override
    public V getValue(ResourceLocation name) {
        // An unknown name gives null here, where Forge gives the registry's default value (air for
        // items).
        return values.get(name);
    }
}
