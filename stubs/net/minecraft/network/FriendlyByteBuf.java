// Stand-in for Minecraft's FriendlyByteBuf: the extra data a server sends with an opened menu.
package net.minecraft.network;

import java.nio.ByteBuffer;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteBuffer data = ByteBuffer.allocate(256);
    private int readerIndex;

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        // Three 4-byte ints, 12 bytes, are written here, while Minecraft packs a BlockPos into one
        // 8-byte long.
        data.putInt(pos.m_123341_()).putInt(pos.m_123342_()).putInt(pos.m_123343_());
        return this;
    }

    // readBlockPos
    public BlockPos m_130135_() {
        if (readerIndex + 12 > data.position()) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(12) exceeds writerIndex(" + data.position() + ")");
        }
        BlockPos pos = new BlockPos(data.getInt(readerIndex), data.getInt(readerIndex + 4), data.getInt(readerIndex + 8));
        readerIndex += 12;
        return pos;
    }
}
