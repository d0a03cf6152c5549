// Stand-in for Minecraft's BlockPlaceContext: who places a block, and the way they face.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public class BlockPlaceContext {
    private final Player player;

    public BlockPlaceContext(Player player) {
        this.player = player;
    }

    // getHorizontalDirection
    public Direction m_8125_() {
        return player.getDirection();
    }
}
