// Stand-in for Forge 47's net.minecraftforge.network.NetworkRegistry: creates the mod's message channels.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    /**
     * Client and integrated server run the same code here, so the handshake Forge does on login is done at
     * once: each side must accept the protocol version the other announces.
     */
    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                              Predicate<String> clientAcceptedVersions,
                                                              Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) {
            throw new IllegalArgumentException("Network channel " + name + " already registered.");
        }
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " rejects its own protocol version " + version);
        }
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.put(name, channel);
        return channel;
    }
}
