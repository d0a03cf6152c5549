// Stand-in for Minecraft's Tier: a tool material's mining level.
package net.minecraft.world.item;

public interface Tier {
    // getLevel
    int m_6604_();
}
