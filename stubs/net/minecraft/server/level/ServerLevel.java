// Stand-in for Minecraft's ServerLevel: the world's players, and its tick, which runs each
// block entity's ticker (an entity made during a tick first ticks on the next).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    // getPlayers
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> predicate) {
        return players.stream().filter(predicate).toList();
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (blockEntity.isRemoved()) {
                continue;
            }
            BlockPos pos = blockEntity.m_58899_();
            BlockState state = m_8055_(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                // The ticker is looked up from the block on every tick here, while Minecraft binds
                // it when the block entity is placed.
                BlockEntityTicker<BlockEntity> ticker =
                        entityBlock.m_142354_(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) {
                    ticker.m_155252_(this, pos, state, blockEntity);
                }
            }
        }
    }
}
