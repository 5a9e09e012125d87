// Stand-in for Forge 47's net.minecraftforge.network.NetworkEvent: only its Context, handed to message handlers.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkEvent extends Event {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkEvent.class);

    private NetworkEvent() {
    }

    /** What a handler knows about the message it handles: its direction and, server-bound, its sender. */
    public static class Context {
        /**
         * Forge's Context also exposes getDirection(). Here the direction only labels the error
         * log.
         */
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }
        /** The player who sent a server-bound message; null for client-bound ones. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Nothing here asks whether a message was handled. */
        public void setPacketHandled(boolean packetHandled) {
        }

        /**
         * Runs the work on the receiving side's main thread. Client and server share one thread here, so it runs
         * now; like the game's task queue, a failure is logged and ends the returned future, not the sender.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Error executing network task ({})", direction, e);
                return CompletableFuture.failedFuture(e);
            }
        }
    }
}
