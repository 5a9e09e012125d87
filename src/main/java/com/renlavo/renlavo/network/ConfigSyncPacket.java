/*
 * Carries a snapshot of the server's death-related settings to clients. current() reads every
 * value from RenlaVoConfig, encode writes the three ints and eleven booleans in one fixed order,
 * decode rebuilds a packet by reading that same order back, and handle passes the values to
 * RenlaVoConfig.applyFromServer on the main thread. The fields are final, so one instance built by
 * current() can be sent to many players unchanged.
 */
package com.renlavo.renlavo.network;

import com.renlavo.renlavo.config.RenlaVoConfig;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public final class ConfigSyncPacket {
   private static final Logger LOGGER = LogUtils.getLogger();
   /**
    * First field on the wire; it comes from RenlaVoConfig.getDespawnSeconds.
    */
   private final int despawnSeconds;
   private final boolean bloodEnabled;
   private final boolean charredSmokeEnabled;
   private final boolean damageBloodEnabled;
   private final boolean bleedingEnabled;
   private final boolean healthRegenEnabled;
   private final boolean hungerEnabled;
   private final boolean dropItemsOnDespawnEnabled;
   private final boolean deathQuotesEnabled;
   private final boolean corpseEnabled;
   private final boolean stunEnabled;
   /**
    * Filled from RenlaVoConfig.getReviveTimeSeconds, whose name differs from this field's.
    */
   private final int reviveSeconds;
   private final boolean lootedCorpseDespawnEnabled;
   private final int lootedCorpseDespawnSeconds;

   /**
    * The parameter order is also the wire order and the applyFromServer order. Most arguments are
    * positional booleans, so swapping two would compile and silently apply one setting's value to
    * another.
    */
   public ConfigSyncPacket(int despawnSeconds, boolean bloodEnabled, boolean charredSmokeEnabled, boolean damageBloodEnabled, boolean bleedingEnabled, boolean healthRegenEnabled, boolean hungerEnabled, boolean dropItemsOnDespawnEnabled, boolean deathQuotesEnabled, boolean corpseEnabled, boolean stunEnabled, int reviveSeconds, boolean lootedCorpseDespawnEnabled, int lootedCorpseDespawnSeconds) {
      this.despawnSeconds = despawnSeconds;
      this.bloodEnabled = bloodEnabled;
      this.charredSmokeEnabled = charredSmokeEnabled;
      this.damageBloodEnabled = damageBloodEnabled;
      this.bleedingEnabled = bleedingEnabled;
      this.healthRegenEnabled = healthRegenEnabled;
      this.hungerEnabled = hungerEnabled;
      this.dropItemsOnDespawnEnabled = dropItemsOnDespawnEnabled;
      this.deathQuotesEnabled = deathQuotesEnabled;
      this.corpseEnabled = corpseEnabled;
      this.stunEnabled = stunEnabled;
      this.reviveSeconds = reviveSeconds;
      this.lootedCorpseDespawnEnabled = lootedCorpseDespawnEnabled;
      this.lootedCorpseDespawnSeconds = lootedCorpseDespawnSeconds;
   }

   /**
    * Reads the live config at call time, so a later config change is only sent by building a new
    * packet.
    */
   public static ConfigSyncPacket current() {
      return new ConfigSyncPacket(RenlaVoConfig.getDespawnSeconds(), RenlaVoConfig.isBloodEnabled(), RenlaVoConfig.isCharredSmokeEnabled(), RenlaVoConfig.isDamageBloodEnabled(), RenlaVoConfig.isBleedingEnabled(), RenlaVoConfig.isHealthRegenEnabled(), RenlaVoConfig.isHungerEnabled(), RenlaVoConfig.isDropItemsOnDespawnEnabled(), RenlaVoConfig.isDeathQuotesEnabled(), RenlaVoConfig.isCorpseEnabled(), RenlaVoConfig.isStunEnabled(), RenlaVoConfig.getReviveTimeSeconds(), RenlaVoConfig.isLootedCorpseDespawnEnabled(), RenlaVoConfig.getLootedCorpseDespawnSeconds());
   }

   /**
    * Int fields are written with m_130130_ and booleans with writeBoolean; decode must read with
    * the matching calls in exactly this sequence, or every later field shifts.
    */
   public void encode(FriendlyByteBuf buf) {
      buf.m_130130_(this.despawnSeconds);
      buf.writeBoolean(this.bloodEnabled);
      buf.writeBoolean(this.charredSmokeEnabled);
      buf.writeBoolean(this.damageBloodEnabled);
      buf.writeBoolean(this.bleedingEnabled);
      buf.writeBoolean(this.healthRegenEnabled);
      buf.writeBoolean(this.hungerEnabled);
      buf.writeBoolean(this.dropItemsOnDespawnEnabled);
      buf.writeBoolean(this.deathQuotesEnabled);
      buf.writeBoolean(this.corpseEnabled);
      buf.writeBoolean(this.stunEnabled);
      buf.m_130130_(this.reviveSeconds);
      buf.writeBoolean(this.lootedCorpseDespawnEnabled);
      buf.m_130130_(this.lootedCorpseDespawnSeconds);
   }

   /**
    * Java evaluates constructor arguments left to right, so the reads happen in the order encode
    * wrote them: int, ten booleans, int, boolean, int.
    */
   public static ConfigSyncPacket decode(FriendlyByteBuf buf) {
      return new ConfigSyncPacket(buf.m_130242_(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.m_130242_(), buf.readBoolean(), buf.m_130242_());
   }

   public void handle(Supplier<NetworkEvent.Context> ctx) {
      NetworkEvent.Context context = ctx.get();
      // enqueueWork runs the lambda on the main game thread rather than the network thread, so
      // applying config cannot race with game logic reading it.
      context.enqueueWork(() -> {
         // FMLEnvironment.dist is the physical side, so on a dedicated server the received values
         // are never applied.
         if (FMLEnvironment.dist == Dist.CLIENT) {
            RenlaVoConfig.applyFromServer(this.despawnSeconds, this.bloodEnabled, this.charredSmokeEnabled, this.damageBloodEnabled, this.bleedingEnabled, this.healthRegenEnabled, this.hungerEnabled, this.dropItemsOnDespawnEnabled, this.deathQuotesEnabled, this.corpseEnabled, this.stunEnabled, this.reviveSeconds, this.lootedCorpseDespawnEnabled, this.lootedCorpseDespawnSeconds);
            // Only four of the flags are logged, to keep the line short.
            LOGGER.info("Death Engine config received from server (blood={}, bleeding={}, corpses={}, stun={})", this.bloodEnabled, this.bleedingEnabled, this.corpseEnabled, this.stunEnabled);
         }
      });
      // Marked handled straight away; the queued work still runs later.
      context.setPacketHandled(true);
   }
}
