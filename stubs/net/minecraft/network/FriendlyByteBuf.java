// Stand-in for Minecraft: net.minecraft.network.FriendlyByteBuf, a netty buffer with the game's helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;
import java.util.UUID;
import net.minecraft.core.UUIDUtil;

public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public UUID readUUID() {
        return UUIDUtil.STREAM_CODEC.decode(this);
    }

    public void writeUUID(UUID uuid) {
        UUIDUtil.STREAM_CODEC.encode(this, uuid);
    }
}
