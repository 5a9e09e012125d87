/*
 * Owns the mod's one SimpleChannel and the helpers that send on it. The static initializer builds
 * the channel when the class loads; init then registers the eight message types, which has to
 * happen before they are sent or received. broadcastConfig targets every player, sendToTracking
 * the players returned for an entity's chunk, and sendToPlayer a single player.
 */
package com.renlavo.renlavo.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class RenlaVoNetwork {
   /**
    * Both version predicates accept only this exact string, so raising it makes a side reporting
    * any other version fail the check.
    */
   private static final String PROTOCOL = "2";
   private static final ResourceLocation CHANNEL_NAME = new ResourceLocation("renlavo", "renlavo");
   public static final SimpleChannel CHANNEL;
   private static boolean registered;

   /**
    * The registered flag turns repeat calls into no-ops, so no index is registered twice.
    */
   public static void init() {
      if (registered) return;
      registered = true;
      // Indices 0 to 7 identify each message on the wire, so both sides must register the same
      // class at the same index. New messages should take 8 onward rather than shifting existing
      // ones.
      CHANNEL.registerMessage(0, DragStartPacket.class, DragStartPacket::encode, DragStartPacket::decode, DragStartPacket::handle);
      CHANNEL.registerMessage(1, DragStopPacket.class, DragStopPacket::encode, DragStopPacket::decode, DragStopPacket::handle);
      CHANNEL.registerMessage(2, SearchStartPacket.class, SearchStartPacket::encode, SearchStartPacket::decode, SearchStartPacket::handle);
      CHANNEL.registerMessage(3, SearchHoldPacket.class, SearchHoldPacket::encode, SearchHoldPacket::decode, SearchHoldPacket::handle);
      CHANNEL.registerMessage(4, SearchCancelPacket.class, SearchCancelPacket::encode, SearchCancelPacket::decode, SearchCancelPacket::handle);
      CHANNEL.registerMessage(5, DownedSyncPacket.class, DownedSyncPacket::encode, DownedSyncPacket::decode, DownedSyncPacket::handle);
      CHANNEL.registerMessage(6, SurrenderPacket.class, SurrenderPacket::encode, SurrenderPacket::decode, SurrenderPacket::handle);
      CHANNEL.registerMessage(7, ConfigSyncPacket.class, ConfigSyncPacket::encode, ConfigSyncPacket::decode, ConfigSyncPacket::handle);
   }

   public static void broadcastConfig() {
      // A fresh snapshot is built per call and sent to every connected player.
      CHANNEL.send(PacketDistributor.ALL.noArg(), ConfigSyncPacket.current());
   }

   public static void sendToTracking(Object msg, net.minecraft.world.entity.Entity entity) {
      // Returns without sending when m_5776_() is true; past this point the level is cast to
      // ServerLevel.
      if (entity.m_9236_().m_5776_()) return;
      var serverLevel = (net.minecraft.server.level.ServerLevel) entity.m_9236_();
      var chunkPos = new net.minecraft.world.level.ChunkPos(entity.m_20183_());
      // Sends one copy to each player returned for the chunk holding the entity's m_20183_
      // position; false is passed as that lookup's second argument.
      for (net.minecraft.server.level.ServerPlayer sp : serverLevel.m_7726_().f_8325_.m_183262_(chunkPos, false)) {
         CHANNEL.sendTo(msg, sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
      }
   }

   public static void sendToPlayer(Object msg, net.minecraft.server.level.ServerPlayer player) {
      CHANNEL.sendTo(msg, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
   }

   static {
      CHANNEL = NetworkRegistry.newSimpleChannel(CHANNEL_NAME, () -> {
         return PROTOCOL;
      }, clientVersion -> {
         return PROTOCOL.equals(clientVersion);
      }, serverVersion -> {
         return PROTOCOL.equals(serverVersion);
      });
      registered = false;
   }
}
