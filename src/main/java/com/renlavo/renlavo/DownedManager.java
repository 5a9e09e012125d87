/*
 * Keeps the state of players who are downed in a static map keyed by UUID, each with a countdown
 * that starts at DOWNED_TICKS and the entity id of a CorpseEntity. tick(level) is meant to run
 * every server tick: it reapplies the crawling effects, clamps health, leaves a blood trail,
 * counts down, syncs clients with DownedSyncPacket and at zero runs the final kill. surrender and
 * revive end the state early; each drops the entry from DOWNED and TRAIL_LAST, discards the corpse
 * and broadcasts a removal packet. PENDING_FINAL and PENDING_SURRENDER are raised before a kill so
 * other code can query them, and the custom chat message is sent only if the flag is still set
 * afterwards. Bare-hand revives are kept per reviver in BARE_REVIVE and advanced by
 * tickBareRevive.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;
import com.renlavo.renlavo.network.RenlaVoNetwork;
import com.renlavo.renlavo.network.DownedSyncPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Состояние "лежит на рожке".
 */
public final class DownedManager {

    /** Сколько тиков лежать до гибели (35 секунд). */
    public static final int DOWNED_TICKS = 20 * 35;

    /**
     * Per-player downed state; ticksLeft drops by one per tick() call and the final kill runs once
     * it reaches 0, while corpseId is looked up in the level and set by the constructor.
     */
    public static final class DownedInfo {
        public final UUID playerId;
        public int ticksLeft;
        public int corpseId = -1;
        public boolean isDownedCorpse = true;

        public DownedInfo(UUID playerId, int ticksLeft, int corpseId) {
            this.playerId  = playerId;
            this.ticksLeft = ticksLeft;
            this.corpseId  = corpseId;
        }
    }

    /**
     * Plain HashMaps shared by every static method here; tick iterates a copy of the values, so
     * removing entries during the loop does not break iteration.
     */
    private static final Map<UUID, DownedInfo> DOWNED = new HashMap<>();
    /**
     * Added just before the final kill and removed by tick if still present after it, so during
     * the kill isPendingFinal reports true.
     */
    private static final Set<UUID> PENDING_FINAL   = new HashSet<>();
    /**
     * Same pattern as PENDING_FINAL, but for a voluntary surrender.
     */
    private static final Set<UUID> PENDING_SURRENDER = new HashSet<>();

    /** Реанимация голыми руками: нужно потратить N секунд рядом с игроком. */
    private static final Map<UUID, ReviveSession> BARE_REVIVE = new HashMap<>();

    /**
     * A bare-hand revive in progress: elapsed time is the target level's game time minus
     * startGameTime, and the revive finishes once that reaches durationTicks.
     */
    private static final class ReviveSession {
        final UUID target;
        final long startGameTime;
        final int  durationTicks;
        ReviveSession(UUID target, long startGameTime, int durationTicks) {
            this.target = target; this.startGameTime = startGameTime; this.durationTicks = durationTicks;
        }
    }


    public static boolean isPendingFinal(UUID uuid) { return PENDING_FINAL.contains(uuid); }

    /**
     * Игрок сдаётся — сразу мёртв.
     */
    public static void surrender(ServerPlayer player) {
        // Does nothing unless the player is in DOWNED.
        UUID id = player.m_20148_();
        DownedInfo info = DOWNED.get(id);
        if (info == null) return;

        // The flag goes up before the entry is removed and the kill happens, so code reacting to
        // the death can tell a surrender from other deaths.
        PENDING_SURRENDER.add(id);

        DOWNED.remove(id);
        TRAIL_LAST.remove(id);

        if (player.m_9236_() instanceof ServerLevel sl) {
            if (sl.m_6815_(info.corpseId) instanceof CorpseEntity c) {
                c.m_146870_();
            }
            broadcastRemove(sl, id);
        }

        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        // The death-message rule is turned off only around the kill and then restored to its saved
        // value, so the default message is hidden for this death alone.
        net.minecraft.world.level.GameRules rules = server.m_129900_();
        boolean old = rules.m_46207_(net.minecraft.world.level.GameRules.f_46142_);
        rules.m_46170_(net.minecraft.world.level.GameRules.f_46142_).m_46246_(false, server);
        player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
        // Fallback: if the player still passes m_6084_ after Float.MAX_VALUE damage, health is set
        // to 0 directly.
        if (player.m_6084_()) {
            player.m_21153_(0f);
        }
        rules.m_46170_(net.minecraft.world.level.GameRules.f_46142_).m_46246_(old, server);

        // Если флаг ещё стоит — сообщение о сдаче шлём здесь.
        if (PENDING_SURRENDER.contains(id)) {
            PENDING_SURRENDER.remove(id);
            // Picks 0 or 1, choosing one of two surrender keys with the player's name as argument.
            int pick = player.m_217043_().m_188503_(2);
            String key = pick == 0
                    ? "death.renlavo.surrender.1"
                    : "death.renlavo.surrender.2";
            Component msg = Component.m_237110_(key, player.m_5446_());
            server.m_6846_().m_240416_(msg, false);
        }
    }

    public static void addPendingFinal(UUID uuid) { PENDING_FINAL.add(uuid); }

    public static void removePendingFinal(UUID uuid) { PENDING_FINAL.remove(uuid); }

    public static boolean isPendingSurrender(UUID uuid) { return PENDING_SURRENDER.contains(uuid); }
    public static void removePendingSurrender(UUID uuid) { PENDING_SURRENDER.remove(uuid); }

    private DownedManager() {}

    public static boolean isDowned(UUID uuid) { return DOWNED.containsKey(uuid); }
    public static DownedInfo get(UUID uuid) { return DOWNED.get(uuid); }
    public static Collection<DownedInfo> all() { return DOWNED.values(); }

    /**
     * Replaces any existing entry, so calling it again resets the countdown to 700 ticks.
     */
    public static void add(UUID uuid, int corpseId) {
        DOWNED.put(uuid, new DownedInfo(uuid, DOWNED_TICKS, corpseId));
    }
    /**
     * Unlike surrender and revive, this neither discards the corpse nor sends a removal packet.
     */
    public static void remove(UUID uuid) {
        DOWNED.remove(uuid);
        TRAIL_LAST.remove(uuid);
    }

    /** last position where a blood trail was spawned */
    private static final java.util.Map<java.util.UUID, Vec3> TRAIL_LAST =
            new java.util.HashMap<>();

    /**
     * Force the swimming pose so the player stays lying on the ground.
     */
    public static void forceLying(net.minecraft.world.entity.player.Player player) {
        // Each call has its own try block, so one that throws does not stop the others from
        // running.
        try { player.setForcedPose(Pose.SWIMMING); } catch (Exception ignored) {}
        try { player.m_20124_(Pose.SWIMMING); }        catch (Exception ignored) {}
        try { player.m_20282_(true); }     catch (Exception ignored) {}
    }

    // ---- tick ----
    public static void tick(ServerLevel level) {
        // Meant to be called every tick; one call is one tick of countdown for every downed
        // player.
        if (DOWNED.isEmpty()) return;
        // Copy to avoid concurrent modification when removing entries inside iteration
        for (DownedInfo info : new ArrayList<>(DOWNED.values())) {
            // A null result means the player is not in the server's player list.
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(info.playerId);
            // Если игрок offline (вышел/дисконнект), чистим сразу.
            if (player == null || !player.m_6084_()) {
                // Offline players are purged here, but a player who is online yet fails m_6084_ is
                // only skipped: the entry stays and the countdown pauses.
                if (player == null) {
                    if (level.m_6815_(info.corpseId) instanceof CorpseEntity c) c.m_146870_();
                    DOWNED.remove(info.playerId);
                    TRAIL_LAST.remove(info.playerId);
                }
                continue;
            }

            // ---- Ability to crawl/move while downed ----
            // While more than 500 ticks remain the player can crawl (amplifier 1),
            // afterwards the slowdown amplifier rises to 6.
            boolean canCrawl = info.ticksLeft > 500;
            // With the 700-tick start, the lighter amplifier holds for the first 200 ticks (10 s),
            // until 500 remain.
            int slowAmp = canCrawl ? 1 : 6;
            // Durations of 40 and 60 ticks are renewed every tick, so the effects never run out
            // while the player is downed.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, slowAmp, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 10, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 4, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false, false));
            forceLying(player);
            // No bleeding while downed
            player.m_21195_(ModEffects.BLEEDING.get());
            // Keep the player's health between 1 and 4
            if (player.m_21223_() > 4.0f) {
                player.m_21153_(4.0f);
            }
            if (player.m_21223_() < 1.0f) {
                player.m_21153_(1.0f);
            }
            // No upward motion and no fall damage while downed
            Vec3 dm = player.m_20184_();
            // Only a positive y component is cut; sideways motion and falling are left alone.
            if (dm.f_82480_ > 0.0) {
                player.m_20334_(dm.f_82479_, 0.0, dm.f_82481_);
            }
            player.f_19789_ = 0.0f;
            player.f_19812_ = false;

            // Track position, spawn blood where they have moved.
            // Use position diff (not velocity) so this works universally.
            Vec3 here = new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_());
            Vec3 prevTrail = TRAIL_LAST.get(info.playerId);
            // Blood spawns the first time a player is seen, then again only once m_82557_ from the
            // last spawn point reaches 0.12, after which that point moves to the current position.
            if (prevTrail == null || here.m_82557_(prevTrail) >= 0.12) {
                BloodHelper.spawnFloorBlood(level,
                        player.m_20185_(), player.m_20186_(), player.m_20189_());
                TRAIL_LAST.put(info.playerId, here);
            }

            info.ticksLeft--;

            // Каждые 5 тиков (4 Гц), в последнюю секунду — каждый тик.
            if (info.ticksLeft % 5 == 0 || info.ticksLeft <= 20) {
                broadcastSync(level, info);
            }

            if (info.ticksLeft <= 0) {
                // ========= FINAL DEATH =========
                // PENDING_FINAL ставим до смерти, чтобы обработчики смерти это увидели.
                PENDING_FINAL.add(info.playerId);

                // Убираем с рожка, удаляем труп.
                DOWNED.remove(info.playerId);
                TRAIL_LAST.remove(info.playerId);

                // The corpse and client state are cleared before the kill, so clients stop showing
                // the downed state even if the kill does not go through.
                if (level.m_6815_(info.corpseId) instanceof CorpseEntity c) c.m_146870_();
                broadcastRemove(level, info.playerId);

                // Временно отключаем стандартные сообщения о смерти.
                MinecraftServer server = level.m_7654_();
                net.minecraft.world.level.GameRules rules = server.m_129900_();
                boolean oldShowDeath = rules.m_46207_(net.minecraft.world.level.GameRules.f_46142_);
                rules.m_46170_(net.minecraft.world.level.GameRules.f_46142_).m_46246_(false, server);

                // Same suppressed-message kill sequence as in surrender.
                player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
                if (player.m_6084_()) {
                    player.m_21153_(0f);
                }

                rules.m_46170_(net.minecraft.world.level.GameRules.f_46142_).m_46246_(oldShowDeath, server);

                // Если флаг ещё стоит — шлём своё сообщение о смерти.
                if (PENDING_FINAL.contains(info.playerId)) {
                    PENDING_FINAL.remove(info.playerId);
                    // Picks 0 to 3, giving four possible death messages.
                    int pick = level.m_213780_().m_188503_(4);
                    String key = switch (pick) {
                        case 0 -> "death.renlavo.downed.1";
                        case 1 -> "death.renlavo.downed.2";
                        case 2 -> "death.renlavo.downed.3";
                        default -> "death.renlavo.downed.4";
                    };
                    Component msg = Component.m_237110_(key, player.m_5446_());
                    server.m_6846_().m_240416_(msg, false);
                }
            }
        }
    }

    /**
     * Sends the live countdown with the downed flag true; if the player is offline, it goes to
     * every player as a fallback.
     */
    public static void broadcastSync(ServerLevel level, DownedInfo info) {
        DownedSyncPacket pkt = new DownedSyncPacket(info.playerId, info.ticksLeft, true);
        // Трекающим и самому игроку; если игрока нет — всем.
        net.minecraft.server.level.ServerPlayer target = level.m_7654_().m_6846_().m_11259_(info.playerId);
        if (target != null) {
            RenlaVoNetwork.sendToTracking(pkt, target); // те, кто трекает
            RenlaVoNetwork.sendToPlayer(pkt, target);  // сам
        } else {
            for (net.minecraft.server.level.ServerPlayer sp : level.m_7654_().m_6846_().m_11314_()) {
                RenlaVoNetwork.sendToPlayer(pkt, sp);
            }
        }
    }

    /**
     * When the player is online, trackers and the player get this packet twice, once directly and
     * once in the send to all players.
     */
    public static void broadcastRemove(ServerLevel level, java.util.UUID playerId) {
        DownedSyncPacket pkt = new DownedSyncPacket(playerId, 0, false);
        net.minecraft.server.level.ServerPlayer target = level.m_7654_().m_6846_().m_11259_(playerId);
        if (target != null) {
            RenlaVoNetwork.sendToTracking(pkt, target);
            RenlaVoNetwork.sendToPlayer(pkt, target);
        }
        // Плюс broadcast всем, на случай, если target = null.
        for (net.minecraft.server.level.ServerPlayer sp : level.m_7654_().m_6846_().m_11314_()) {
            RenlaVoNetwork.sendToPlayer(pkt, sp);
        }
    }

    // ---- revive helper ----
    // Returns true if the downed player was found & revived.
    public static boolean revive(net.minecraft.server.level.ServerPlayer downedPlayer,
                                  net.minecraft.server.level.ServerPlayer reviver,
                                  net.minecraft.world.item.ItemStack syringeStack,
                                  boolean withAdrenaline) {
        // Returns false and changes nothing if the target is not downed; it does not check the
        // reviver's distance, which is up to the caller.
        UUID id = downedPlayer.m_20148_();
        DownedInfo info = DOWNED.get(id);
        if (info == null) return false; // not downed

        DOWNED.remove(id);
        TRAIL_LAST.remove(id);

        // release stun seat and anchor on revive
        StunMobEffect.removeSeat(id);
        StunMobEffect.takeAnchor(id);

        // Remove the corpse
        if (downedPlayer.m_9236_() instanceof ServerLevel sl) {
            if (sl.m_6815_(info.corpseId) instanceof CorpseEntity c) c.m_146870_();
            broadcastRemove(sl, id);
        }

        // Bring them to life
        downedPlayer.m_21153_(6.0f);

        // Clean up downed effects
        downedPlayer.m_21195_(MobEffects.f_19597_);
        downedPlayer.m_21195_(MobEffects.f_19613_);
        downedPlayer.m_21195_(MobEffects.f_19599_);
        downedPlayer.m_21195_(MobEffects.f_19610_);
        downedPlayer.m_21195_(ModEffects.BLEEDING.get());
        downedPlayer.m_21195_(ModEffects.STUN.get());

        // Release pose so player stands up
        try { downedPlayer.setForcedPose(null); } catch (Exception ignored) {}
        try { downedPlayer.m_20124_(Pose.STANDING); } catch (Exception ignored) {}

        if (withAdrenaline) {
            // Adrenaline lasts 140 ticks (7 s).
            downedPlayer.m_7292_(new MobEffectInstance(ModEffects.ADRENALINE.get(),
                    20 * 7, 0, false, false, true));
        }

        // Consume syringe (if provided & non-creative)
        if (!reviver.m_150110_().f_35937_ && syringeStack != null && !syringeStack.m_41619_()) {
            syringeStack.m_41774_(1);
        }

        // Revive sound
        downedPlayer.m_9236_().m_6263_(null, downedPlayer.m_20185_(), downedPlayer.m_20186_(), downedPlayer.m_20189_(),
                net.minecraft.sounds.SoundEvents.f_12275_,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.2f);
        return true;
    }

    // ---- reviver-side lookup ----
    public static Player findDownedNearby(
            net.minecraft.server.level.ServerPlayer reviver, double radius) {
        // Returns the closest downed player within radius in the same level, or null; m_20280_ is
        // compared with radius squared (radius 3 gives 9), and ties go to the later entry because
        // of <=.
        net.minecraft.world.level.Level level = reviver.m_9236_();
        if (level instanceof net.minecraft.server.level.ServerLevel sl) {
            Player best = null;
            double bestDist = radius * radius;
            for (DownedInfo info : DOWNED.values()) {
                net.minecraft.server.level.ServerPlayer target =
                        sl.m_7654_().m_6846_().m_11259_(info.playerId);
                if (target == null || target == reviver || !target.m_6084_() || target.m_9236_() != level) continue;
                double dist = reviver.m_20280_(target);
                if (dist <= bestDist) {
                    best = target;
                    bestDist = dist;
                }
            }
            return best;
        }
        return null;
    }

    // ---- bare-hand revive session ----
    public static void startBareRevive(net.minecraft.server.level.ServerPlayer reviver,
                                        net.minecraft.server.level.ServerPlayer target) {
        // Calling again for the same target keeps the current session and its progress instead of
        // restarting it.
        ReviveSession existing = BARE_REVIVE.get(reviver.m_20148_());
        if (existing != null && existing.target.equals(target.m_20148_())) return;
        if (reviver.f_8924_ != null) {
            // Drops sessions whose reviver is no longer in the player list; iterating a copy of
            // the keys avoids modifying the set while looping over it.
            for (UUID id : new HashSet<>(BARE_REVIVE.keySet())) {
                if (reviver.f_8924_.m_6846_().m_11259_(id) == null) BARE_REVIVE.remove(id);
            }
        }
        // At least one second: a config value of 0 gives 20 ticks, and 5 gives 100.
        int duration = Math.max(1, RenlaVoConfig.getReviveTimeSeconds()) * 20;
        BARE_REVIVE.put(reviver.m_20148_(),
                new ReviveSession(target.m_20148_(), target.m_9236_().m_46467_(), duration));
        reviver.m_5661_(Component.m_237110_("gui.renlavo.revive_bare",
                String.format(java.util.Locale.ROOT, "%.1f", duration / 20f)), true);
    }

    /**
     * Meant to be called every tick per reviver; the session ends silently if the target is gone,
     * no longer downed, in another level, or more than 12.25 away by m_20280_, or if the reviver
     * is dead or downed.
     */
    public static void tickBareRevive(net.minecraft.server.level.ServerPlayer reviver) {
        ReviveSession s = BARE_REVIVE.get(reviver.m_20148_());
        if (s == null) return;
        if (reviver.f_8924_ == null) { BARE_REVIVE.remove(reviver.m_20148_()); return; }
        net.minecraft.server.level.ServerPlayer target =
                reviver.f_8924_.m_6846_().m_11259_(s.target);
        if (target == null || !target.m_6084_() || !isDowned(target.m_20148_()) ||
                !reviver.m_6084_() || isDowned(reviver.m_20148_()) ||
                reviver.m_9236_() != target.m_9236_() || reviver.m_20280_(target) > 12.25) {
            BARE_REVIVE.remove(reviver.m_20148_());
            return;
        }
        long elapsed = target.m_9236_().m_46467_() - s.startGameTime;
        // On completion the session is removed before revive runs, with an empty stack and no
        // adrenaline.
        if (elapsed >= s.durationTicks) {
            BARE_REVIVE.remove(reviver.m_20148_());
            revive(target, reviver, net.minecraft.world.item.ItemStack.f_41583_, false);
            return;
        }
        // Refreshes the countdown every 10 ticks: with 100 ticks and 30 elapsed it shows 3.5.
        if (elapsed % 10 == 0) {
            double left = (s.durationTicks - elapsed) / 20.0;
            reviver.m_5661_(Component.m_237110_("gui.renlavo.revive_bare",
                    String.format(java.util.Locale.ROOT, "%.1f", left)), true);
        }
    }
}
