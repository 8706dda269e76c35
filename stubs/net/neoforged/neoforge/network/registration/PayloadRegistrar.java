// Stand-in for NeoForge: the payload table (type -> stream codec and handler, per direction) and delivery through it.
package net.neoforged.neoforge.network.registration;

import com.mojang.logging.LogUtils;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import org.slf4j.Logger;

public class PayloadRegistrar {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<Identifier, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<Identifier, Registration<?>> TO_SERVER = new HashMap<>();

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    /** Hands a payload to the client's handler (context player: the local player); other players have no client here. */
    public static void sendToClient(ServerPlayer to, CustomPacketPayload payload) {
        Registration<?> registration = lookUp(TO_CLIENT, payload);
        Player local = Minecraft.getInstance().player;
        if (registration != null && local != null && local.getUUID().equals(to.getUUID())) deliver(registration, payload, local);
    }

    /** Hands a payload from the client to the server's handler, its context player being the client's server player. */
    public static void sendToServer(CustomPacketPayload payload) {
        Registration<?> registration = lookUp(TO_SERVER, payload);
        if (registration != null) deliver(registration, payload, Minecraft.getInstance().getConnection().serverPlayer());
    }

    /** Null, logged, for a payload not registered in this direction: it cannot be encoded, as the connection would fail it. */
    private static Registration<?> lookUp(Map<Identifier, Registration<?>> table, CustomPacketPayload payload) {
        Registration<?> registration = table.get(payload.type().id());
        if (registration == null) LOGGER.error("Payload {} is not registered for this direction; dropped", payload.type().id());
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration, CustomPacketPayload payload,
            Player receiver) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was larger than its codec read, "
                    + buf.readableBytes() + " bytes extra");
        }
        registration.handler().handle(received, () -> receiver);
    }
}
