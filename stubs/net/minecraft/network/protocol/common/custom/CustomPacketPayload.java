// Stand-in for Minecraft: net.minecraft.network.protocol.common.custom.CustomPacketPayload, a mod's
// payload, sent as the bytes of the StreamCodec registered for its type.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
