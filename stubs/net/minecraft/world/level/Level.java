// Stand-in for Minecraft's Level: an in-memory world of block states (air where none is set),
// block entities, the items lying on the ground and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    // isClientSide
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<ItemEntity> itemsOnGround = new ArrayList<>();
    private final List<SoundEvent> playedSounds = new ArrayList<>();

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // setBlock: a new block drops the old block entity; a block with one gets a new one where none is
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored: no neighbour updates, client sync or lighting happen, as
        // they do in Minecraft.
        BlockState old = m_8055_(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (old.getBlock() != state.getBlock()) {
            m_46747_(pos);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    // removeBlockEntity
    public void m_46747_(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    // destroyBlock
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        // Minecraft also plays the break effect and leaves the block's fluid behind instead of
        // plain air; this stub records no sound here and always sets air.
        if (dropBlock && this instanceof ServerLevel server) {
            Block.m_49869_(state, server, pos, m_7702_(pos)).forEach(stack -> Block.m_49840_(this, pos, stack));
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    // playSound
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the event is recorded. Position, source, volume, pitch and the excluded player are
        // all ignored, where Minecraft sends the sound to nearby players.
        playedSounds.add(sound);
    }

    public void addFreshEntity(ItemEntity item) {
        itemsOnGround.add(item);
    }

    public List<ItemEntity> getItemsOnGround() {
        return itemsOnGround;
    }

    public List<SoundEvent> getPlayedSounds() {
        return playedSounds;
    }
}
