// Stand-in for Forge 47's net.minecraftforge.network.PacketDistributor: where a message goes. SERVER is the
// integrated server; ALL is every player on the current server.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    /**
     * SERVER lists no connections here, and SimpleChannel.send routes server-bound targets through
     * sendToServer; Forge's SERVER target sends over the client's own connection.
     */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER, List::of);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, PacketDistributor::allPlayers);

    private final NetworkDirection direction;
    private final Supplier<List<Connection>> connections;

    private PacketDistributor(NetworkDirection direction, Supplier<List<Connection>> connections) {
        this.direction = direction;
        this.connections = connections;
    }

    public PacketTarget noArg() {
        return new PacketTarget(direction, connections);
    }

    private static List<Connection> allPlayers() {
        List<Connection> out = new ArrayList<>();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                out.add(sp.f_8906_.f_9742_);
            }
        }
        return out;
    }

    /** A destination: its direction and, for client-bound targets, the client connections at send time. */
    public static class PacketTarget {
        private final NetworkDirection direction;
        private final Supplier<List<Connection>> connections;

        PacketTarget(NetworkDirection direction, Supplier<List<Connection>> connections) {
            this.direction = direction;
            this.connections = connections;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public List<Connection> getConnections() {
            return connections.get();
        }
    }
}
