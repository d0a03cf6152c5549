// Stand-in for Minecraft's LootParams: the context a block's drops are computed in; the
// stand-in's drops (a block's own item) need nothing from it.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public class LootParams {
    public static class Builder {
        public Builder(ServerLevel level) {
        }
    }
}
