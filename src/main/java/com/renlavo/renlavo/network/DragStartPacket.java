/*
 * Sent by a client to start dragging a corpse. It carries only an int id; on the server, handle
 * resolves that id with m_6815_ in the sender's level and, if the entity is a CorpseEntity,
 * records the sender's m_20148_ value as its dragger.
 */
package com.renlavo.renlavo.network;

import com.renlavo.renlavo.CorpseEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class DragStartPacket {
   private final int corpseId;

   public DragStartPacket(int corpseId) {
      this.corpseId = corpseId;
   }

   public void encode(FriendlyByteBuf buf) {
      buf.writeInt(this.corpseId);
   }

   public static DragStartPacket decode(FriendlyByteBuf buf) {
      return new DragStartPacket(buf.readInt());
   }

   public void handle(Supplier<NetworkEvent.Context> ctx) {
      NetworkEvent.Context c = ctx.get();
      c.enqueueWork(() -> {
         // getSender is null when the packet was not received from a player, so nothing is changed
         // then.
         ServerPlayer sender = c.getSender();
         if (sender != null) {
            Entity e = sender.m_9236_().m_6815_(this.corpseId);
            // A missing entity (null) or any non-corpse entity fails this check and is ignored.
            if (e instanceof CorpseEntity) {
               CorpseEntity corpse = (CorpseEntity)e;
               // Called whatever getDraggedBy currently holds, so the latest sender takes over.
               corpse.setDraggedBy(sender.m_20148_());
            }
         }
      });
      c.setPacketHandled(true);
   }
}
