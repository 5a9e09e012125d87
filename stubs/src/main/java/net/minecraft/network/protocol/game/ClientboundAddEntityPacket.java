// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundAddEntityPacket: what the
// client needs to create its copy of an entity (its type).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final EntityType<?> type;

    public ClientboundAddEntityPacket(Entity entity) {
        this.type = entity.m_6095_();
    }

    public EntityType<?> getType() { return type; }
}
