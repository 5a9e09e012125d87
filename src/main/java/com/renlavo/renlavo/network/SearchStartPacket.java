/*
 * Sent by the server to tell a client to begin the corpse search overlay. It carries the corpse's
 * int id, and handle passes that id to CorpseSearchOverlay.startSearch on the client's main
 * thread.
 */
package com.renlavo.renlavo.network;

import com.renlavo.renlavo.client.CorpseSearchOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class SearchStartPacket {
   private final int corpseId;

   public SearchStartPacket(int corpseId) {
      this.corpseId = corpseId;
   }

   public void encode(FriendlyByteBuf buf) {
      buf.writeInt(this.corpseId);
   }

   public static SearchStartPacket decode(FriendlyByteBuf buf) {
      return new SearchStartPacket(buf.readInt());
   }

   public void handle(Supplier<NetworkEvent.Context> ctx) {
      NetworkEvent.Context c = ctx.get();
      c.enqueueWork(() -> {
         // Checks the physical side, so a dedicated server receiving this message never touches
         // the client overlay class.
         if (FMLEnvironment.dist == Dist.CLIENT) {
            CorpseSearchOverlay.startSearch(this.corpseId);
         }
      });
      c.setPacketHandled(true);
   }
}
