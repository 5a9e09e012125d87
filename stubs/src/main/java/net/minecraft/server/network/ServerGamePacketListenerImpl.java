// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's
// connection. What vanilla would send to the client runs on the in-JVM client when the connection is local.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** connection */
    public final Connection f_9742_;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        player.f_8906_ = this;
    }

    /** Runs what the client does on receiving a vanilla packet, on the local client's next tick. */
    public void sendToClient(Runnable onClient) {
        // Remote connections get nothing here; vanilla sends the packet.
        if (f_9742_.m_129531_()) Minecraft.m_91087_().tell(onClient);
    }
}
