package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * STUN: each tick slows, weakens and fatigues the player, damps their motion
 * and forces a sitting pose unless they are downed.
 */
public class StunMobEffect extends MobEffect {
    public StunMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x666677);
    }

    /** True if the entity has the stun effect. */
    public static boolean isStunned(LivingEntity entity) {
        return entity.m_21023_(ModEffects.STUN.get());
    }

    // Seat armor stands, server only, keyed by player UUID.
    private static final Map<UUID, ArmorStand> SEATS =
            new HashMap<>();
    // Player position at the moment the first seat of a stun was created.
    private static final Map<UUID, Vec3> SEAT_ANCHORS =
            new HashMap<>();

    /**
     * Safe to call every tick: a stored seat is reused and only the mount step runs again. A new
     * seat is spawned only when none is stored or the stored one reports m_213877_.
     */
    public static void ensureSeat(ServerPlayer player) {
        var seat = SEATS.get(player.m_20148_());
        if (seat == null || seat.m_213877_()) {
            // Drop the old entry first so the map never points at a discarded stand.
            SEATS.remove(player.m_20148_());
            // Set up the seat from an NBT tag: position, zero motion, rotation, marker.
            seat = new ArmorStand(EntityType.f_20529_, player.m_9236_());
            CompoundTag nbt = new CompoundTag();
            ListTag pos = new ListTag();
            pos.add(DoubleTag.m_128500_(player.m_20185_()));
            pos.add(DoubleTag.m_128500_(player.m_20186_()));
            pos.add(DoubleTag.m_128500_(player.m_20189_()));
            nbt.m_128365_("Pos", pos);
            ListTag motion = new ListTag();
            motion.add(DoubleTag.m_128500_(0));
            motion.add(DoubleTag.m_128500_(0));
            motion.add(DoubleTag.m_128500_(0));
            nbt.m_128365_("Motion", motion);
            ListTag rot = new ListTag();
            rot.add(FloatTag.m_128566_(player.m_146908_()));
            rot.add(FloatTag.m_128566_(0));
            nbt.m_128365_("Rotation", rot);
            nbt.m_128379_("Marker", true);
            seat.m_20258_(nbt);
            seat.m_6842_(true);
            seat.m_20331_(true);
            seat.m_20242_(true); // NoGravity
            seat.m_20225_(true);
            seat.m_31678_(true);
            seat.m_20049_("renlavo_stun_seat");
            seat.m_6210_();
            player.m_9236_().m_7967_(seat);
            SEATS.put(player.m_20148_(), seat);
            // putIfAbsent keeps the anchor from the first seat of a stun; recreating the seat
            // later does not move it until takeAnchor clears it.
            SEAT_ANCHORS.putIfAbsent(player.m_20148_(), player.m_20182_());
        }
        // Mount the player onto the seat if they aren't riding anything.
        if (!player.m_20159_()) {
            player.m_7998_(seat, true);
        }
    }

    /**
     * Checks the map only; an entry is dropped only by removeSeat or replaced by ensureSeat.
     */
    public static boolean hasSeat(UUID id) {
        return SEATS.containsKey(id);
    }

    public static void removeSeat(UUID id) {
        // Does nothing when no seat is stored. The anchor is not cleared here; takeAnchor does
        // that.
        var seat = SEATS.remove(id);
        if (seat != null) seat.m_146870_();
    }

    /** Removes and returns the stored anchor position for the player. */
    public static Vec3 takeAnchor(UUID id) {
        // Returns null when no anchor is stored.
        return SEAT_ANCHORS.remove(id);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Client side, non-players and a disabled config all return before anything is applied.
        if (entity.m_9236_().f_46443_) return;
        if (!(entity instanceof Player player)) return;
        if (!RenlaVoConfig.isStunEnabled()) return;

        // Short, hidden Slowness, Weakness and Mining Fatigue, refreshed every tick.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 6, false, false, false));
        // Amplifiers 6, 1 and 4 are levels VII, II and V. Each 40-tick (2 s) instance is added
        // again every tick, so all three fade within 2 s after the stun ends.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 4, false, false, false));

        // Horizontal motion keeps 10% each tick and vertical motion is zeroed: an x velocity of
        // 0.5 becomes 0.05.
        Vec3 v = player.m_20184_();
        player.m_20334_(v.f_82479_ * 0.1, 0.0, v.f_82481_ * 0.1);
        player.f_19789_ = 0;
        player.f_19812_ = false;
        // Force the sitting pose unless the player is downed.
        if (!DownedManager.isDowned(player.m_20148_())) {
            // Each call is wrapped separately, so a failure in the first still lets the second run
            // and neither ends the tick early.
            try { player.setForcedPose(Pose.SITTING); } catch (Exception ignored) {}
            try { player.m_20124_(Pose.SITTING); } catch (Exception ignored) {}
        }
    }
}
