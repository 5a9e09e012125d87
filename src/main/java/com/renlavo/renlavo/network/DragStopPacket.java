/*
 * Sent by a client to stop dragging a corpse. handle resolves the int id in the sender's level and
 * clears the corpse's dragger, but only when the sender is the one currently recorded.
 */
package com.renlavo.renlavo.network;

import com.renlavo.renlavo.CorpseEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class DragStopPacket {
   private final int corpseId;

   public DragStopPacket(int corpseId) {
      this.corpseId = corpseId;
   }

   public void encode(FriendlyByteBuf buf) {
      buf.writeInt(this.corpseId);
   }

   public static DragStopPacket decode(FriendlyByteBuf buf) {
      return new DragStopPacket(buf.readInt());
   }

   public void handle(Supplier<NetworkEvent.Context> ctx) {
      NetworkEvent.Context c = ctx.get();
      c.enqueueWork(() -> {
         ServerPlayer sender = c.getSender();
         if (sender != null) {
            Entity e = sender.m_9236_().m_6815_(this.corpseId);
            if (e instanceof CorpseEntity) {
               CorpseEntity corpse = (CorpseEntity)e;
               // The comparison is called on the sender's value, so a null getDraggedBy just
               // yields false. A stop from a player who is not the current dragger leaves the drag
               // in place.
               if (sender.m_20148_().equals(corpse.getDraggedBy())) {
                  corpse.setDraggedBy(null);
               }
            }
         }
      });
      c.setPacketHandled(true);
   }
}
