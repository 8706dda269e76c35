// Stand-in for Minecraft: net.minecraft.network.RegistryFriendlyByteBuf (the stand-in's registries are global).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
