// Stand-in for Minecraft 1.20.1's net.minecraft.network.Connection: one player's network connection.
// Every mod message sent over it is kept in `sent` (as the client decodes it); when the in-JVM client is on
// the other end (local), the message's handler also runs there.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

public class Connection {
    private final boolean local;
    public final List<Object> sent = new ArrayList<>();

    public Connection(boolean local) {
        this.local = local;
    }

    /** isMemoryConnection: true when the in-JVM client is on the other end. */
    public boolean m_129531_() {
        return local;
    }
}
