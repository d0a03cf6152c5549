// Stand-in for Minecraft's SoundSource: the sound category a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
