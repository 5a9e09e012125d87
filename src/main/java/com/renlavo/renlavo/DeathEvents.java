/*
 * Turns a player's would-be lethal damage or death into a downed state tracked by DownedManager.
 * It adds bleeding, adrenaline, stun and shock effects after ordinary hits. On a final death it
 * clears the downed state, posts a chat message and spawns a CorpseEntity. PENDING_SHOCK and
 * PROTECTION link the hurt handler to the player-tick handler: a heavy hit queues a shock that
 * fires once adrenaline is gone, unless a startProtection countdown is still running. The nested
 * BleedTracker keeps per-UUID maps that the living-tick handler advances to drop floor blood.
 * Server ticks drive DownedManager.tick for each level, and player ticks drive the bare-hand
 * revive that an empty-handed interaction starts.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;
import com.renlavo.renlavo.network.RenlaVoNetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Event handler: death interception, downed state, corpse spawn, finish triggers.
 */
@Mod.EventBusSubscriber(modid = "renlavo")
public class DeathEvents {

    // Players that get shock and nausea once their adrenaline wears off.
    private static final Set<UUID> PENDING_SHOCK = new HashSet<>();
    // Remaining ticks during which a player is spared the shock effects.
    private static final Map<UUID, Integer> PROTECTION = new HashMap<>();

    /**
     * Stores or overwrites the countdown under the player's UUID. onPlayerTick checks for shock
     * before it decrements, so ticks = 3 still protects on the player's next three END ticks, and
     * the entry is removed on the third. A value of zero or less is stored as is and counts as
     * protection until the next tick removes it.
     */
    public static void startProtection(Player player, int ticks) {
        PROTECTION.put(player.m_20148_(), ticks);
    }

    /**
     * Only the presence of an entry matters, not the count stored in it.
     */
    private static boolean isProtected(UUID uuid) {
        return PROTECTION.containsKey(uuid);
    }

    /**
     * HIGHEST priority makes this run before lower-priority listeners of the damage event, so the
     * hit is cancelled before they see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLethalHurt(net.minecraftforge.event.entity.living.LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer) event.getEntity();
        // Players already downed, or waiting on a final or surrender death, fall through so that
        // damage can reach onPlayerDeath's final-death branch.
        if (DownedManager.isDowned(player.m_20148_())) return;
        if (DownedManager.isPendingFinal(player.m_20148_()) || DownedManager.isPendingSurrender(player.m_20148_())) return;
        if (player.m_7500_() || player.m_5833_()) return;
        // Only a hit at least as large as m_21223_() goes on: 3.0 against 5.0 returns here, while
        // 5.0 against 5.0 is handled as lethal.
        if (player.m_21223_() > event.getAmount()) return;
        // Cancelling means the damage is never applied, so the player never reaches zero through
        // this hit.
        event.setCanceled(true);
        System.out.println("[RenlaVo-Death] LETHAL -> DOWNED for " + player.m_7755_().getString()
            + " dmg=" + event.getAmount() + " src=" + event.getSource().m_19385_());
        // These steps match the non-final branch of onPlayerDeath line for line, so a change to
        // one should be made in both.
        player.m_21153_(4.0f);
        player.m_21195_(ModEffects.BLEEDING.get());
        player.m_7911_(0.0F);
        player.m_21195_(MobEffects.f_19615_);
        player.m_20095_();
        if (!player.m_9236_().f_46443_) {
            // Registering must come before broadcastSync, because DownedManager.get reads the
            // entry this call creates.
            DownedManager.add(player.m_20148_(), -1);
            if (player.m_9236_() instanceof ServerLevel) {
                DownedManager.broadcastSync((ServerLevel) player.m_9236_(),
                    DownedManager.get(player.m_20148_()));
            }
            // f_19802_ is the field the tick log prints as hurtTime.
            player.f_19802_ = 20;
        }
        DownedManager.forceLying(player);
        // Both effects last only 40 ticks, and onLivingHurt reapplies the first one on every hit
        // while the player is downed.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 6, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 10, false, false));
    }

    /**
     * The first block handles hits on players who are not downed; the second governs hits taken
     * while downed. For the same event, only one of the two blocks can run.
     */
    @SubscribeEvent
    public static void onLivingHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
        if (event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            // Nothing here runs while BleedingMobEffect.APPLYING is set or when f_46443_ is true.
            if (!DownedManager.isDowned(p.m_20148_()) && !p.m_9236_().f_46443_ && !BleedingMobEffect.APPLYING) {
                float amount = event.getAmount();
                // Only positive hits that leave m_21223_() above zero get these effects; a hit
                // that would reach zero is left to the lethal path.
                if (amount > 0.0F && p.m_21223_() - amount > 0.0F) {
                    if (RenlaVoConfig.isBloodEnabled() && RenlaVoConfig.isDamageBloodEnabled()) {
                        // The threshold is strict here but inclusive for adrenaline below: 6.0
                        // gives 40 tracker ticks plus adrenaline, while 6.5 gives 140 ticks.
                        int bleedTicks = amount > 6f ? 140 : 40;
                        BloodHelper.spawnFloorBlood(p.m_9236_(), p.m_20185_(), p.m_20191_().f_82289_, p.m_20189_());
                        // start resets the last position, so BleedTracker.tick drops blood on its
                        // very next call.
                        BleedTracker.start(p, bleedTicks);
                        if (amount >= 6f) {
                            p.m_7292_(new MobEffectInstance(ModEffects.ADRENALINE.get(), 140, 0, false, false));
                            // onPlayerTick consumes this entry once the 140-tick adrenaline effect
                            // is gone.
                            PENDING_SHOCK.add(p.m_20148_());
                        }
                    }
                    // The effect is refreshed to 1200 only when it is absent or its current
                    // instance reports less than 1200. The check never shortens a longer one; a
                    // remaining 300 becomes 1200, while 1200 or more is left as it is.
                    if (shouldBleed(event.getSource(), amount) && RenlaVoConfig.isBleedingEnabled()
                    && (!p.m_21023_(ModEffects.BLEEDING.get())
                    || p.m_21124_(ModEffects.BLEEDING.get()).m_19557_() < 1200)) {
                    p.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 1200, 0, false, false));
                    }
                    // Heavy hits of 12 or more add the mod's STUN effect for 100 ticks plus two
                    // vanilla effects of the same length.
                    if (RenlaVoConfig.isStunEnabled() && amount >= 12f) {
                        p.m_7292_(new MobEffectInstance(ModEffects.STUN.get(), 100, 0, false, false));
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 4, false, false));
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
                    }
                }
            }
        }
        // while downed, cancel all damage that does not come from a player
        // player attacks (PVP) still go through, but health is capped afterwards
        if (event.getEntity() instanceof Player &&
                DownedManager.isDowned(event.getEntity().m_20148_())) {
            DamageSource src = event.getSource();
            // Either of the two entities the source reports counts, so a hit through a projectile
            // or other intermediary fired by a player still lands.
            boolean isPlayerAttack = src.m_7639_() instanceof Player ||
                    src.m_7640_() instanceof Player;
            if (!isPlayerAttack) {
                event.setCanceled(true);
            }
            // in every case keep the player lying down and slowed
            if (event.getEntity() instanceof ServerPlayer) {
                ServerPlayer sp = (ServerPlayer) event.getEntity();
                // This runs even when the hit was cancelled above, so any hit re-pins the downed
                // player.
                DownedManager.forceLying(sp);
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 6, false, false));
                // cap health at 4 while downed
                if (sp.m_21223_() > 4.0F) {
                    sp.m_21153_(4.0F);
                }
                // stop upward knockback
                if (sp.m_20184_().f_82480_ > 0) sp.m_20334_(sp.m_20184_().f_82479_, 0, sp.m_20184_().f_82481_);
                // The tick log labels f_19789_ as fallDist and f_19812_ as airBorne; onPlayerTick
                // resets them the same way.
                sp.f_19789_ = 0.0F;
                sp.f_19812_ = false;
            }
        }
    }

    // Prevent jumps while downed or stunned
    @SubscribeEvent
    public static void onLivingJump(net.minecraftforge.event.entity.living.LivingEvent.LivingJumpEvent event) {
        // The downed check applies only to players, while the stun check below applies to any
        // LivingEntity; a stunned downed player passes through both, which changes nothing
        // further.
        if (event.getEntity() instanceof Player &&
                DownedManager.isDowned(event.getEntity().m_20148_())) {
            // force zero vertical velocity
            event.getEntity().m_20334_(event.getEntity().m_20184_().f_82479_, 0.0, event.getEntity().m_20184_().f_82481_);
            event.getEntity().f_19812_ = false;
        }
        if (event.getEntity().m_21023_(ModEffects.STUN.get())) {
            event.getEntity().m_20334_(event.getEntity().m_20184_().f_82479_, 0.0, event.getEntity().m_20184_().f_82481_);
            event.getEntity().f_19812_ = false;
        }
    }

    /**
     * Decides whether a non-lethal hit starts the 1200-tick BLEEDING effect; any one of the three
     * conditions is enough.
     */
    private static boolean shouldBleed(net.minecraft.world.damagesource.DamageSource src, float amount) {
        // For PvP, both source entities must be players and the hit must be above 7, so a 7.0
        // player hit bleeds only if the explosion or projectile tests match.
        boolean pvp = src.m_7639_() instanceof Player && src.m_7640_() instanceof Player
                && amount > 7f;
        boolean explosion = src.m_269533_(DamageTypeTags.f_268415_) ||
                (src.m_19385_() != null && src.m_19385_().toLowerCase(Locale.ROOT).contains("explosion"));
        boolean projectile = src.m_269533_(DamageTypeTags.f_268524_) ||
                src.m_7640_() instanceof net.minecraft.world.entity.projectile.Projectile ||
                (src.m_19385_() != null && (src.m_19385_().toLowerCase(Locale.ROOT).contains("tracing")
                        || src.m_19385_().toLowerCase(Locale.ROOT).contains("bullet")));
        return pvp || explosion || projectile;
    }

    /**
     * Selects the charred look for the corpse: either tag matches, or the lowercased source id
     * equals one of the listed names exactly; a null id becomes "" and matches none.
     */
    private static boolean isCharringDeath(net.minecraft.world.damagesource.DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268745_) || source.m_269533_(DamageTypeTags.f_268415_))
            return true;
        String lower = source.m_19385_() == null ? "" : source.m_19385_().toLowerCase(Locale.ROOT);
        return lower.equals("onfire") || lower.equals("infire") || lower.equals("lava")
                || lower.equals("hotfloor") || lower.equals("fireball")
                || lower.equals("unattributedfireball") || lower.equals("lightningbolt")
                || lower.equals("explosion") || lower.equals("explosion.player");
    }

    /**
     * Sources with DamageTypeTags.f_268415_ count as both charring and explosion, so such a corpse
     * is charred but gets false as the third setCorpseData argument.
     */
    private static boolean isExplosionDeath(net.minecraft.world.damagesource.DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268415_))
            return true;
        String lower = source.m_19385_() == null ? "" : source.m_19385_().toLowerCase(Locale.ROOT);
        if (lower.equals("explosion") || lower.equals("explosion.player") || lower.equals("fireball")
                || lower.equals("unattributedfireball"))
            return true;
        // Any other id containing "explosion" counts, unless the source carries the tag that
        // shouldBleed treats as a projectile; for example, "explosion.custom" is true without that
        // tag and false with it.
        return !source.m_269533_(DamageTypeTags.f_268524_) && lower.contains("explosion");
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Stun seats and anchors are cleared for every dying entity before the player filter, so
        // non-player mobs don't leave stale seat entries behind.
        if (event.getEntity() instanceof LivingEntity) {
            StunMobEffect.removeSeat(event.getEntity().m_20148_());
            StunMobEffect.takeAnchor(event.getEntity().m_20148_());
        }
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer) event.getEntity();
        UUID pid = player.m_20148_();
        // The three flags are read before the removals below clear them, and the rest of the
        // method branches on these copies.
        boolean isDowned = DownedManager.isDowned(pid);
        boolean isPending = DownedManager.isPendingFinal(pid);
        boolean isSurrender = DownedManager.isPendingSurrender(pid);
        // A death that arrives without a prior downed state, for example damage that skipped
        // onLethalHurt, is cancelled and turned into the downed state instead.
        if (!isDowned && !isPending && !isSurrender) {
            event.setCanceled(true);
            player.m_21153_(4.0f);
            player.m_21195_(ModEffects.BLEEDING.get());
            player.m_7911_(0.0F);
            player.m_21195_(MobEffects.f_19615_);
            player.m_20095_();
            if (!player.m_9236_().f_46443_) {
                DownedManager.add(pid, -1);
                if (player.m_9236_() instanceof ServerLevel) {
                    DownedManager.broadcastSync((ServerLevel) player.m_9236_(), DownedManager.get(pid));
                }
                player.f_19802_ = 20;
            }
            DownedManager.forceLying(player);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 6, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 10, false, false));
            return;
        }
        System.out.println("[RenlaVo-Death] FINAL DEATH for " + player.m_7755_().getString()
            + " downed=" + isDowned + " pending=" + isPending + " surrender=" + isSurrender
            + " src=" + event.getSource().m_19385_());
        // Each removal runs only for the flag that was set; broadcastRemove then tells every
        // client about the entry that was dropped.
        DownedManager.remove(pid);
        if (isPending) DownedManager.removePendingFinal(pid);
        if (isSurrender) DownedManager.removePendingSurrender(pid);
        if (player.m_9236_() instanceof ServerLevel) {
            DownedManager.broadcastRemove((ServerLevel) player.m_9236_(), pid);
        }
        if (isPending) {
            // m_188503_(4) yields 0 to 3, and each value maps to one of four translation keys with
            // the player's name as the argument; the surrender branch does the same with two keys.
            int pick = player.m_217043_().m_188503_(4);
            String key = pick == 0 ? "death.renlavo.downed.1"
                       : pick == 1 ? "death.renlavo.downed.2"
                       : pick == 2 ? "death.renlavo.downed.3"
                       : "death.renlavo.downed.4";
            Component msg = Component.m_237110_(key, player.m_5446_());
            if (player.m_20194_() != null)
                player.m_20194_().m_6846_().m_240416_(msg, false);
        } else if (isSurrender) {
            int pick = player.m_217043_().m_188503_(2);
            String key = pick == 0 ? "death.renlavo.surrender.1" : "death.renlavo.surrender.2";
            Component msg = Component.m_237110_(key, player.m_5446_());
            if (player.m_20194_() != null)
                player.m_20194_().m_6846_().m_240416_(msg, false);
        } else if (isDowned) {
            // A downed player killed with no entity in the first slot falls back to the second;
            // only a player killer gets a finish message.
            Entity killer = event.getSource().m_7639_();
            if (killer == null) killer = event.getSource().m_7640_();
            if (killer instanceof Player) {
                Player killerPlayer = (Player) killer;
                if (player.m_20194_() != null) {
                    GameRules rules = player.m_9236_().m_46469_();
                    // old captures the rule's value before it is forced off. A restore TickTask at
                    // the current tick count is queued only when old was true; if it was already
                    // off, nothing is queued.
                    boolean old = rules.m_46207_(GameRules.f_46142_);
                    rules.m_46170_(GameRules.f_46142_).m_46246_(false, player.m_20194_());
                    if (old) player.m_20194_().m_6937_(new TickTask(player.m_20194_().m_129921_(), () ->
                        rules.m_46170_(GameRules.f_46142_).m_46246_(old, player.m_20194_())));
                    // The finish keys take two arguments, the killer's name first and then the
                    // victim's.
                    int pick = player.m_217043_().m_188503_(3);
                    String key = pick == 0 ? "death.renlavo.finish.1"
                               : pick == 1 ? "death.renlavo.finish.2"
                               : "death.renlavo.finish.3";
                    Component msg = Component.m_237110_(key,
                        killerPlayer.m_5446_(), player.m_5446_());
                    player.m_20194_().m_6846_().m_240416_(msg, false);
                }
            }
        }
        // The whole spawn is wrapped in a Throwable catch, so a failing corpse only logs and never
        // stops the death from going through.
        if (!player.m_9236_().f_46443_ && RenlaVoConfig.isCorpseEnabled()) {
            try {
                net.minecraft.world.damagesource.DamageSource deathSource = event.getSource();
                boolean charred = isCharringDeath(deathSource);
                boolean explosion = isExplosionDeath(deathSource);
                CorpseEntity corpse = new CorpseEntity(ModEntities.CORPSE.get(), player.m_9236_());
                // The corpse is placed 0.1 below the player's m_20186_() value.
                corpse.m_6034_(player.m_20185_(), player.m_20186_() - 0.1, player.m_20189_());
                boolean keepInventory = player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_);
                // For a fire death, charred is true and the third argument is true; for an
                // explosion, charred is true and the third argument is false.
                corpse.setCorpseData(player, charred,
                        charred && !explosion, keepInventory);
                boolean ok = player.m_9236_().m_7967_(corpse);
                // A corpse for which m_213877_() is true right after m_7967_ counts as a failed
                // spawn, even when m_7967_ returned true.
                if (corpse.m_213877_()) {
                    System.out.println("[RenlaVo] SPAWN CORPSE DIED INSTANTLY for " + player.m_7755_().getString());
                    ok = false;
                }
                // The death-explosion sound plays whether or not the corpse spawned.
                if (explosion)
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            ModSounds.DEATH_EXPLOSION.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
                System.out.println("[RenlaVo] SPAWN CORPSE isDowned=" + isDowned
                        + " isPending=" + isPending + " isSurrender=" + isSurrender
                        + " at " + player.m_20185_() + "," + player.m_20186_() + "," + player.m_20189_()
                        + " keepInv=" + keepInventory + " ok=" + ok
                        + " id=" + corpse.m_19879_());
                // On failure, every player gets the chat notice, and the inventory below is left
                // as it is.
                if (!ok) {
                    System.out.println("[RenlaVo] SPAWN FAILED for " + player.m_7755_().getString());
                    if (player.m_20194_() != null)
                        player.m_20194_().m_6846_().m_240416_(
                                Component.m_237113_(
                                        "[RenlaVo] corpse spawn FAILED, see console"), false);
                }
                // The inventory and both extra lists are cleared only after a successful spawn and
                // only while GameRules.f_46133_ is off.
                if (ok && !keepInventory) {
                    player.m_150109_().m_6211_();
                    player.m_150109_().f_35975_.clear();
                    player.m_150109_().f_35976_.clear();
                }
            } catch (Throwable t) {
                System.out.println("[RenlaVo] SPAWN CORPSE EXCEPTION for " + player.m_7755_().getString()
                        + ": " + t);
                t.printStackTrace();
            }
        }
    }

    // ---------- player tick ----------
    @SubscribeEvent
    public static void onLivingUpdate(net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent event) {
        // This listener receives every living entity and returns early for all but players, and
        // when f_46443_ is true.
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        if (player.m_9236_().f_46443_) return;
        // With either blood option off, BleedTracker countdowns are not advanced and their entries
        // stay in place until the options are turned back on.
        if (!RenlaVoConfig.isBloodEnabled()) return;
        if (!RenlaVoConfig.isDamageBloodEnabled()) return;
        BleedTracker.tick(player);
        // Floor drops from the BLEEDING effect also need the bleeding option, so the effect can
        // run with no blood drawn.
        if (RenlaVoConfig.isBleedingEnabled() && player.m_21023_(ModEffects.BLEEDING.get())) {
            BleedTracker.tickBleed(player);
        }
    }

    /**
     * Keeps the stun seat in step with the STUN effect: a seat is made while stunned, and once the
     * effect ends, the seat is dropped and the entity is moved back to its anchor.
     */
    @SubscribeEvent
    public static void onStunSeatTick(net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) return;
        LivingEntity living = event.getEntity();
        if (living.m_9236_().f_46443_) return;
        if (living.m_21023_(ModEffects.STUN.get())) {
            // A downed player loses the seat at once, even if stun remains.
            if (living instanceof Player && DownedManager.isDowned(living.m_20148_())) {
                StunMobEffect.removeSeat(living.m_20148_());
                StunMobEffect.takeAnchor(living.m_20148_());
                return;
            }
            // Only ServerPlayers get a seat; other stunned entities keep the jump block from
            // onLivingJump only.
            if (living instanceof ServerPlayer seated) StunMobEffect.ensureSeat(seated);
        } else if (StunMobEffect.hasSeat(living.m_20148_())) {
            StunMobEffect.removeSeat(living.m_20148_());
            // takeAnchor returns null when no anchor was stored, and in that case the entity stays
            // where it is.
            net.minecraft.world.phys.Vec3 anchor = StunMobEffect.takeAnchor(living.m_20148_());
            if (anchor != null) {
                living.m_6034_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
            }
            if (living instanceof Player player) player.setForcedPose(null);
        }
    }

    // ---------- movement-based blood ----------
    private static class BleedTracker {
        /**
         * Position at the last movement drop; it changes only when blood is dropped for movement,
         * so slow drift is measured from that spot.
         */
        private static final java.util.Map<UUID, net.minecraft.world.phys.Vec3> last = new java.util.HashMap<>();
        /**
         * Ticks spent near the last drop point since the previous drop.
         */
        private static final java.util.Map<UUID, Integer> idle = new java.util.HashMap<>();
        /**
         * Remaining ticks of movement blood, set by start and counted down in tick.
         */
        private static final java.util.Map<UUID, Integer> time = new java.util.HashMap<>();
        /**
         * Per-player cooldown for BLEEDING drops; entries are never removed.
         */
        private static final java.util.Map<UUID, Integer> bleedCd = new java.util.HashMap<>();

        static void start(LivingEntity p, int ticks) {
            last.remove(p.m_20148_());
            idle.remove(p.m_20148_());
            time.put(p.m_20148_(), ticks);
        }

        static void stop(LivingEntity p) {
            last.remove(p.m_20148_());
            idle.remove(p.m_20148_());
            time.remove(p.m_20148_());
        }

        /**
         * After a drop that succeeds, the cooldown is 18, so drops at tick 0 retry at tick 19,
         * then tick 38; after a failure the cooldown is 4, so the next try comes at tick 5.
         */
        static void tickBleed(LivingEntity p) {
            UUID id = p.m_20148_();
            int cd = bleedCd.getOrDefault(id, 0);
            if (cd > 0) { bleedCd.put(id, cd - 1); return; }
            if (BloodHelper.spawnFloorBloodBleed(p.m_9236_(), p.m_20185_(), p.m_20191_().f_82289_, p.m_20189_())) {
                bleedCd.put(id, 18);
            } else {
                bleedCd.put(id, 4);
            }
        }

        /**
         * A 40-tick start decrements from 40 to 0 over 40 calls; the 41st call finds 0 and removes
         * all entries through stop.
         */
        static void tick(LivingEntity p) {
            UUID id = p.m_20148_();
            Integer t = time.get(id);
            if (t == null) return;
            if (t <= 0) {
                stop(p);
                return;
            }
            time.put(id, t - 1);
            double x = p.m_20185_();
            double z = p.m_20189_();
            net.minecraft.world.phys.Vec3 here = new net.minecraft.world.phys.Vec3(x, p.m_20186_(), z);
            net.minecraft.world.phys.Vec3 prev = last.get(p.m_20148_());
            int idleTicks = idle.getOrDefault(p.m_20148_(), 0);
            // Blood drops on the first tick and whenever m_82557_ from the last drop point is at
            // least 0.12.
            if (prev == null || here.m_82557_(prev) >= 0.12) {
                BloodHelper.spawnFloorBlood(p.m_9236_(), x, p.m_20191_().f_82289_, z);
                last.put(p.m_20148_(), here);
                idle.put(p.m_20148_(), 0);
            } else {
                // While standing near the last drop, idleTicks counts from 0 up to 8, so a still
                // player drops blood on every ninth tick.
                if (idleTicks >= 8) {
                    BloodHelper.spawnFloorBlood(p.m_9236_(), x, p.m_20191_().f_82289_, z);
                    idle.put(p.m_20148_(), 0);
                } else {
                    idle.put(p.m_20148_(), idleTicks + 1);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Only the END phase acts, so each tick's effects and countdowns run once per player, and
        // only when f_46443_ is false.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null || player.m_9236_().f_46443_) return;

        // raw physics diagnostics — logged every 200 ticks, even when downed
        if (player.f_19797_ % 200 == 0) {
            System.out.println("[RenlaVo-Player][" + player.m_20148_().toString().substring(0, 8) + "]"
                + " pos=" + String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f", player.m_20185_(), player.m_20186_(), player.m_20189_())
                + " mot=" + String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f", player.m_20184_().f_82479_, player.m_20184_().f_82480_, player.m_20184_().f_82481_)
                + " health=" + player.m_21223_() + " maxH=" + player.m_21233_()
                + " dead=" + player.m_213877_() + " alive=" + player.m_6084_()
                + " downed=" + DownedManager.isDowned(player.m_20148_())
                + " dim=" + player.m_9236_().m_46472_().m_135782_()
                + " onGround=" + player.m_20096_() + " noClip=" + player.f_19794_
                + " yaw=" + String.format(java.util.Locale.ROOT, "%.1f", player.m_146908_())
                + " pitch=" + String.format(java.util.Locale.ROOT, "%.1f", player.m_146909_())
                + " hurtTime=" + player.f_19802_
                + " fallDist=" + String.format(java.util.Locale.ROOT, "%.2f", player.f_19789_)
                + " airBorne=" + player.f_19812_);
        }

        // once adrenaline wears off, apply shock and nausea unless the player is protected
        if (PENDING_SHOCK.contains(player.m_20148_()) && !player.m_21023_(ModEffects.ADRENALINE.get())) {
            System.out.println("[RenlaVo-Player][" + player.m_20148_().toString().substring(0, 8) + "] ADRENALINE END → Shock+Nausea");
            // The entry is removed even when protection blocks the effects, so protection cancels
            // this shock rather than delaying it.
            PENDING_SHOCK.remove(player.m_20148_());
            if (!isProtected(player.m_20148_())) {
                player.m_7292_(new MobEffectInstance(ModEffects.SHOCK.get(), 200, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 2, false, false));
            }
        }

        // ── protection countdown ──
        UUID pid = player.m_20148_();
        // This countdown runs after the shock check, which is why a protection of N ticks still
        // covers the Nth tick.
        if (PROTECTION.containsKey(pid)) {
            int left = PROTECTION.get(pid) - 1;
            if (left <= 0) PROTECTION.remove(pid);
            else PROTECTION.put(pid, left);
        }
        if (DownedManager.isDowned(player.m_20148_())) {
            // full diagnostic — log every 5 sec
            if (player.f_19797_ % 100 == 0) {
                System.out.println("[RenlaVo-Player][" + player.m_20148_().toString().substring(0, 8) + "] DOWNED TICK"
                    + " posY=" + String.format(java.util.Locale.ROOT, "%.2f", player.m_20186_())
                    + " motY=" + String.format(java.util.Locale.ROOT, "%.2f", player.m_20184_().f_82480_));
            }
            // cancel upward motion and accumulated fall distance
            if (player.m_20184_().f_82480_ > 0) player.m_20334_(player.m_20184_().f_82479_, 0, player.m_20184_().f_82481_);
            player.f_19789_ = 0.0F;
            player.f_19812_ = false;
        }

        // hunger disabled, food bar stays full
        if (!RenlaVoConfig.isHungerEnabled()) {
            player.m_36324_().m_38705_(20);
            // Any exception from the second food call is ignored, so the call before it still
            // takes effect.
            try { player.m_36324_().m_38717_(5.0F); } catch (Exception ignored) {}
        }

        // bare-hand revive in progress
        if (player instanceof ServerPlayer reviver) DownedManager.tickBareRevive(reviver);
    }

    // right-click on a downed player with an empty main hand starts the bare-hand revive
    @SubscribeEvent
    public static void onBareHandRevive(net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event) {
        // The reviver's main hand must be empty and the target must be a downed ServerPlayer;
        // other interactions pass through.
        if (event.getEntity() instanceof ServerPlayer reviver && event.getTarget() instanceof ServerPlayer target
                && reviver.m_21205_().m_41619_() && DownedManager.isDowned(target.m_20148_())) {
            DownedManager.startBareRevive(reviver, target);
        }
    }

    // food tagged by the laced-food recipe carries Toxilin's effects
    @SubscribeEvent
    public static void onLacedFoodEaten(net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish event) {
        // m_41783_ is read only after m_41782_ passes, and the item must carry LacedFoodRecipe.TAG
        // as true.
        if (event.getEntity() instanceof ServerPlayer sp && event.getItem().m_41782_()
                && event.getItem().m_41783_().m_128471_(LacedFoodRecipe.TAG)) {
            ((ToxilinItem) ModItems.TOXILIN.get()).applyEffects(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            // broadcastConfig runs on each ServerPlayer login.
            RenlaVoNetwork.broadcastConfig();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            // Logging out clears the seat and anchor the same way death does.
            StunMobEffect.removeSeat(event.getEntity().m_20148_());
            StunMobEffect.takeAnchor(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel)) return;
        ServerLevel level = (ServerLevel) event.getLevel();
        // natural health regen follows the config via gamerule
        level.m_46469_().m_46170_(GameRules.f_46139_).m_46246_(
                RenlaVoConfig.isHealthRegenEnabled(), level.m_7654_());
    }

    @SubscribeEvent
    public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        net.minecraft.server.MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // DownedManager.tick runs once per non-null level at the end of every server tick.
        for (ServerLevel level : server.m_129785_()) {
            if (level != null) DownedManager.tick(level);
        }
    }
}
