// Stand-in for Minecraft's NBT Tag: a value that can be stored in a CompoundTag or ListTag.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag copy();
}
