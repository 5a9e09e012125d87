/*
 * Sent by a client when it lets go of a corpse search. On the server, handle resolves the int id
 * in the sender's level and, for a CorpseEntity, calls onSearchRelease with the sender's m_20148_
 * value, on the main thread.
 */
package com.renlavo.renlavo.network;

import com.renlavo.renlavo.CorpseEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class SearchCancelPacket {
   private final int corpseId;

   public SearchCancelPacket(int corpseId) {
      this.corpseId = corpseId;
   }

   public void encode(FriendlyByteBuf buf) {
      buf.writeInt(this.corpseId);
   }

   public static SearchCancelPacket decode(FriendlyByteBuf buf) {
      return new SearchCancelPacket(buf.readInt());
   }

   public void handle(Supplier<NetworkEvent.Context> ctx) {
      NetworkEvent.Context c = ctx.get();
      c.enqueueWork(() -> {
         ServerPlayer sp = c.getSender();
         // Without a sending player there is no value to pass to onSearchRelease.
         if (sp == null) {
            return;
         }
         Entity e = sp.m_9236_().m_6815_(this.corpseId);
         // A missing entity or any non-corpse entity is ignored.
         if (e instanceof CorpseEntity ce) {
            ce.onSearchRelease(sp.m_20148_());
         }
      });
      c.setPacketHandled(true);
   }
}
