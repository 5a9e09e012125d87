/*
 * An empty surrender request: encode writes nothing and decode returns a new instance, while
 * handle queues DownedManager.surrender for the sending player on the main thread and then marks
 * the packet handled.
 */
package com.renlavo.renlavo.network;

import com.renlavo.renlavo.DownedManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SurrenderPacket {
   public void encode(FriendlyByteBuf buf) {
   }

   public static SurrenderPacket decode(FriendlyByteBuf buf) {
      return new SurrenderPacket();
   }

   public void handle(Supplier<NetworkEvent.Context> ctx) {
      NetworkEvent.Context c = ctx.get();
      c.enqueueWork(() -> {
         ServerPlayer sender = c.getSender();
         if (sender != null) {
            DownedManager.surrender(sender);
         }
      });
      c.setPacketHandled(true);
   }
}
