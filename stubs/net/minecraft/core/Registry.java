// Stand-in for Minecraft's Registry: only the type that a registry's ResourceKey names;
// the entries themselves live in net.minecraftforge.registries.ForgeRegistry.
package net.minecraft.core;

public interface Registry<T> {
}
