// Stand-in for Forge 47's net.minecraftforge.network.simple.SimpleChannel: indexed mod messages. Every send
// encodes the message (index byte + body) into a FriendlyByteBuf, decodes it by index on the other side and
// runs its handler there. Client and integrated server share one JVM and thread, so this happens at once.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private record MessageHandler<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder,
                                     Function<FriendlyByteBuf, M> decoder,
                                     BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        @SuppressWarnings("unchecked")
        void encode(Object message, FriendlyByteBuf buf) {
            encoder.accept((M) message, buf);
        }

        @SuppressWarnings("unchecked")
        void handle(Object message, NetworkEvent.Context context) {
            consumer.accept((M) message, () -> context);
        }
    }

    private final ResourceLocation name;
    private final Map<Integer, MessageHandler<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageHandler<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " out of range on channel " + name);
        }
        if (byIndex.containsKey(index) || byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Duplicate message " + index + " / " + messageType.getName() + " on channel " + name);
        }
        MessageHandler<M> handler = new MessageHandler<>(index, encoder, decoder, messageConsumer);
        byIndex.put(index, handler);
        byType.put(messageType, handler);
    }

    /** Client to server: handled by the integrated server's player for the local client player; dropped if none. */
    public void sendToServer(Object message) {
        Object received = transmit(message);
        ServerPlayer sender = localPlayerOnServer();
        if (sender == null) {
            LOGGER.debug("Dropping {} on {}: no server player for the local client", message.getClass().getSimpleName(), name);
            return;
        }
        handle(received, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    /** Over one player's connection: recorded on it, and handled by the client when it is the in-JVM one. */
    public void sendTo(Object message, Connection connection, NetworkDirection direction) {
        if (direction == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        Object received = transmit(message);
        // The decoded copy is added to the connection's sent list instead of being written out as
        // a packet, and it is handled at once only when m_129531_ is true.
        connection.sent.add(received);
        if (connection.m_129531_()) {
            handle(received, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        for (Connection connection : target.getConnections()) {
            sendTo(message, connection, NetworkDirection.PLAY_TO_CLIENT);
        }
    }

    /** Encodes the message with its index byte and decodes it again: what the other side receives. */
    private Object transmit(Object message) {
        MessageHandler<?> out = byType.get(message.getClass());
        if (out == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(out.index());
        out.encode(message, buf);
        int index = buf.readUnsignedByte();
        MessageHandler<?> in = byIndex.get(index);
        if (in == null) {
            throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        }
        return in.decoder().apply(buf);
    }

    private void handle(Object message, NetworkEvent.Context context) {
        byType.get(message.getClass()).handle(message, context);
    }

    private static ServerPlayer localPlayerOnServer() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return null;
        }
        LocalPlayer player = mc.f_91074_;
        MinecraftServer server = mc.m_91092_();
        if (player == null || server == null) {
            return null;
        }
        return server.m_6846_().m_11259_(player.m_20148_());
    }
}
