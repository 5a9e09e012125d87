/*
 * Tells a client that a player's downed state started, changed or ended. The server fills the
 * player id, remaining ticks and an active flag; encode writes them as UUID, int, boolean, decode
 * reads them back in that order, and handle updates or removes that player's entry in
 * DownedOverlay on the client's main thread.
 */
package com.renlavo.renlavo.network;

import com.renlavo.renlavo.client.DownedOverlay;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class DownedSyncPacket {
   private final UUID playerId;
   /**
    * Written with writeInt as a full four-byte value; it is ignored when active is false.
    */
   private final int ticksLeft;
   private final boolean active;

   public DownedSyncPacket(UUID playerId, int ticksLeft, boolean active) {
      this.playerId = playerId;
      this.ticksLeft = ticksLeft;
      this.active = active;
   }

   public void encode(FriendlyByteBuf buf) {
      buf.m_130077_(this.playerId);
      buf.writeInt(this.ticksLeft);
      buf.writeBoolean(this.active);
   }

   public static DownedSyncPacket decode(FriendlyByteBuf buf) {
      UUID id = buf.m_130259_();
      int ticks = buf.readInt();
      boolean active = buf.readBoolean();
      return new DownedSyncPacket(id, ticks, active);
   }

   public void handle(Supplier<NetworkEvent.Context> ctx) {
      NetworkEvent.Context c = ctx.get();
      c.enqueueWork(() -> {
         // Skips the overlay on a dedicated server, where there is no client overlay to update.
         if (net.minecraftforge.fml.loading.FMLEnvironment.dist == net.minecraftforge.api.distmarker.Dist.CLIENT) {
            // A false flag removes the player's entry entirely instead of storing a zero
            // countdown.
            if (this.active) {
               DownedOverlay.update(this.playerId, this.ticksLeft);
            } else {
               DownedOverlay.remove(this.playerId);
            }
         }
      });
      c.setPacketHandled(true);
   }
}
