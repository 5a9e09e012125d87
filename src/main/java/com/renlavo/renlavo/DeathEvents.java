package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * Event handler: death interception, downed state, corpse spawn, finish triggers.
 */
@Mod.EventBusSubscriber(modid = "renlavo")
public class DeathEvents {

    // Players that get shock and nausea once their adrenaline wears off.
    private static final Set<UUID> PENDING_SHOCK = new HashSet<>();
    // Remaining ticks during which a player is spared the shock effects.
    private static final Map<UUID, Integer> PROTECTION = new HashMap<>();

    public static void startProtection(EntityPlayer player, int ticks) {
        PROTECTION.put(player.func_110124_au(), ticks);
    }

    private static boolean isProtected(UUID uuid) {
        return PROTECTION.containsKey(uuid);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLethalHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        if (DownedManager.isDowned(player.func_110124_au())) return;
        if (DownedManager.isPendingFinal(player.func_110124_au()) || DownedManager.isPendingSurrender(player.func_110124_au())) return;
        if (player.func_184812_l_() || player.func_175149_v()) return;
        if (player.func_110143_aJ() > event.getAmount()) return;
        event.setCanceled(true);
        System.out.println("[RenlaVo-Death] LETHAL -> DOWNED for " + player.func_70005_c_()
            + " dmg=" + event.getAmount() + " src=" + event.getSource().field_76373_n);
        player.func_70606_j(4.0f);
        player.func_184589_d(ModPotions.BLEEDING);
        player.func_110149_m(0.0F);
        player.func_184589_d(MobEffects.field_82731_v);
        player.func_70066_B();
        if (!player.field_70170_p.field_72995_K) {
            DownedManager.add(player.func_110124_au(), -1, player);
            if (player.field_70170_p instanceof WorldServer) {
                DownedManager.broadcastSync((WorldServer) player.field_70170_p,
                    DownedManager.get(player.func_110124_au()));
            }
            player.field_70172_ad = 20;
        }
        DownedManager.forceLying(player);
        player.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 6, false, false));
        player.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 40, 10, false, false));
    }

    @SubscribeEvent
    public static void onLivingHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
        if (event.getEntityLiving() instanceof EntityPlayer) {
            EntityPlayer p = (EntityPlayer) event.getEntityLiving();
            if (!DownedManager.isDowned(p.func_110124_au()) && !p.field_70170_p.field_72995_K && !BleedingPotion.APPLYING) {
                float amount = event.getAmount();
                if (amount > 0.0F && p.func_110143_aJ() - amount > 0.0F) {
                    if (RenlaVoConfig.isBloodEnabled() && RenlaVoConfig.isDamageBloodEnabled()) {
                        int bleedTicks = amount > 6f ? 140 : 40;
                        BloodHelper.spawnFloorBlood(p.field_70170_p, p.field_70165_t, p.func_174813_aQ().field_72338_b, p.field_70161_v);
                        BleedTracker.start(p, bleedTicks);
                        if (amount >= 6f) {
                            p.func_70690_d(new PotionEffect(ModPotions.ADRENALINE, 140, 0, false, false));
                            PENDING_SHOCK.add(p.func_110124_au());
                        }
                    }
                    if (shouldBleed(event.getSource(), amount) && RenlaVoConfig.isBleedingEnabled()
                    && (!p.func_70644_a(ModPotions.BLEEDING)
                    || p.func_70660_b(ModPotions.BLEEDING).func_76459_b() < 1200)) {
                    p.func_70690_d(new PotionEffect(ModPotions.BLEEDING, 1200, 0, false, false));
                    }
                    if (RenlaVoConfig.isStunEnabled() && amount >= 12f) {
                        p.func_70690_d(new PotionEffect(ModPotions.STUN, 100, 0, false, false));
                        p.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 100, 4, false, false));
                        p.func_70690_d(new PotionEffect(MobEffects.field_76440_q, 100, 0, false, false));
                    }
                }
            }
        }
        if (NpcCompat.isNpc(event.getEntityLiving()) && !event.getEntityLiving().field_70170_p.field_72995_K
                && event.getEntityLiving() instanceof EntityLivingBase) {
            EntityLivingBase npc = event.getEntityLiving();
            float amount = event.getAmount();
            if (amount > 0.0F && npc.func_110143_aJ() - amount > 0.0F) {
                if (RenlaVoConfig.isNpcBloodEnabled()) {
                    BloodHelper.spawnFloorBlood(npc.field_70170_p, npc.field_70165_t, npc.func_174813_aQ().field_72338_b, npc.field_70161_v);
                    BleedTracker.start(npc, amount > 6f ? 140 : 40);
                    if (shouldBleed(event.getSource(), amount)
                            && (!npc.func_70644_a(ModPotions.BLEEDING)
                            || npc.func_70660_b(ModPotions.BLEEDING).func_76459_b() < 1200)) {
                        npc.func_70690_d(new PotionEffect(ModPotions.BLEEDING, 1200, 0, false, false));
                    }
                }
                if (RenlaVoConfig.isNpcStunEnabled() && amount >= 12f) {
                    npc.func_70690_d(new PotionEffect(ModPotions.STUN, 100, 0, false, false));
                    npc.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 100, 4, false, false));
                    npc.func_70690_d(new PotionEffect(MobEffects.field_76440_q, 100, 0, false, false));
                }
            }
        }
        // while downed, cancel all damage that does not come from a player
        // player attacks (PVP) still go through, but health is capped afterwards
        if (event.getEntityLiving() instanceof EntityPlayer &&
                DownedManager.isDowned(event.getEntityLiving().func_110124_au())) {
            DamageSource src = event.getSource();
            boolean isPlayerAttack = src.func_76346_g() instanceof EntityPlayer ||
                    src.func_76364_f() instanceof EntityPlayer;
            if (!isPlayerAttack) {
                event.setCanceled(true);
            }
            // in every case keep the player lying down and slowed
            if (event.getEntityLiving() instanceof EntityPlayerMP) {
                EntityPlayerMP sp = (EntityPlayerMP) event.getEntityLiving();
                DownedManager.forceLying(sp);
                sp.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 6, false, false));
                // cap health at 4 while downed
                if (sp.func_110143_aJ() > 4.0F) {
                    sp.func_70606_j(4.0F);
                }
                // stop upward knockback
                if (sp.field_70181_x > 0) sp.field_70181_x = 0;
                sp.field_70143_R = 0.0F;
                sp.field_70160_al = false;
            }
        }
    }

    // Prevent jumps while downed or stunned
    @SubscribeEvent
    public static void onLivingJump(net.minecraftforge.event.entity.living.LivingEvent.LivingJumpEvent event) {
        if (event.getEntityLiving() instanceof EntityPlayer &&
                DownedManager.isDowned(event.getEntityLiving().func_110124_au())) {
            // force zero vertical velocity
            event.getEntityLiving().field_70181_x = 0.0;
            event.getEntityLiving().field_70160_al = false;
        }
        if (event.getEntityLiving().func_70644_a(ModPotions.STUN)) {
            event.getEntityLiving().field_70181_x = 0.0;
            event.getEntityLiving().field_70160_al = false;
        }
    }

    private static boolean shouldBleed(net.minecraft.util.DamageSource src, float amount) {
        boolean pvp = src.func_76346_g() instanceof EntityPlayer && src.func_76364_f() instanceof EntityPlayer
                && amount > 7f;
        boolean explosion = src.func_94541_c() ||
                (src.field_76373_n != null && src.field_76373_n.toLowerCase(Locale.ROOT).contains("explosion"));
        boolean projectile = src.func_76352_a() ||
                src.func_76364_f() instanceof net.minecraft.entity.IProjectile ||
                (src.field_76373_n != null && (src.field_76373_n.toLowerCase(Locale.ROOT).contains("tracing")
                        || src.field_76373_n.toLowerCase(Locale.ROOT).contains("bullet")));
        return pvp || explosion || projectile;
    }

    private static boolean isCharringDeath(net.minecraft.util.DamageSource source) {
        if (source.func_76347_k() || source.func_94541_c())
            return true;
        String lower = source.field_76373_n == null ? "" : source.field_76373_n.toLowerCase(Locale.ROOT);
        return lower.equals("onfire") || lower.equals("infire") || lower.equals("lava")
                || lower.equals("hotfloor") || lower.equals("fireball")
                || lower.equals("unattributedfireball") || lower.equals("lightningbolt")
                || lower.equals("explosion") || lower.equals("explosion.player");
    }

    private static boolean isExplosionDeath(net.minecraft.util.DamageSource source) {
        if (source.func_94541_c())
            return true;
        String lower = source.field_76373_n == null ? "" : source.field_76373_n.toLowerCase(Locale.ROOT);
        if (lower.equals("explosion") || lower.equals("explosion.player") || lower.equals("fireball")
                || lower.equals("unattributedfireball"))
            return true;
        return !source.func_76352_a() && lower.contains("explosion");
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onNpcDrops(net.minecraftforge.event.entity.living.LivingDropsEvent event) {
        if (!(event.getEntityLiving() instanceof EntityLivingBase))
            return;
        EntityLivingBase npc = event.getEntityLiving();
        if (npc.field_70170_p.field_72995_K)
            return;
        if (!NpcCompat.isNpc(npc))
            return;
        if (!RenlaVoConfig.isNpcCorpseEnabled())
            return;
        java.util.List<net.minecraft.item.ItemStack> stashed = new java.util.ArrayList<>();
        for (net.minecraft.entity.item.EntityItem e : event.getDrops()) {
            if (e != null && !e.func_92059_d().func_190926_b())
                stashed.add(e.func_92059_d().func_77946_l());
        }
        if (!stashed.isEmpty()) {
            NpcCompat.stashDrops(npc.func_110124_au(), stashed);
            event.setCanceled(true);
        }
    }

    private static void spawnNpcCorpse(EntityLivingBase npc, net.minecraft.util.DamageSource source) {
        try {
            boolean charred = isCharringDeath(source);
            boolean explosion = isExplosionDeath(source);
            CorpseEntity corpse = new CorpseEntity(npc.field_70170_p);
            corpse.func_70107_b(npc.field_70165_t, npc.field_70163_u - 0.1, npc.field_70161_v);
            corpse.field_98038_p = true;
            corpse.setCorpseDataForNpc(npc, charred, charred && !explosion);
            boolean ok = npc.field_70170_p.func_72838_d(corpse);
            if (corpse.field_70128_L)
                ok = false;
            if (explosion)
                npc.field_70170_p.func_184148_a(null, npc.field_70165_t, npc.field_70163_u, npc.field_70161_v,
                        ModSounds.DEATH_EXPLOSION, net.minecraft.util.SoundCategory.PLAYERS, 1.0F, 1.0F);
            System.out.println("[RenlaVo] SPAWN NPC CORPSE " + npc.func_70005_c_()
                    + " at " + npc.field_70165_t + "," + npc.field_70163_u + "," + npc.field_70161_v
                    + " ok=" + ok + " id=" + corpse.func_145782_y());
            if (!ok && npc.func_184102_h() != null)
                npc.func_184102_h().func_184103_al().func_148539_a(
                        new net.minecraft.util.text.TextComponentString(
                                "[RenlaVo] NPC corpse spawn FAILED, see console"));
        } catch (Throwable t) {
            System.out.println("[RenlaVo] SPAWN NPC CORPSE EXCEPTION: " + t);
            t.printStackTrace();
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntityLiving() instanceof EntityLivingBase) {
            StunPotion.removeSeat(event.getEntityLiving().func_110124_au());
            StunPotion.takeAnchor(event.getEntityLiving().func_110124_au());
        }
        if (NpcCompat.isNpc(event.getEntityLiving()) && !event.getEntityLiving().field_70170_p.field_72995_K
                && event.getEntityLiving() instanceof EntityLivingBase && RenlaVoConfig.isNpcCorpseEnabled()) {
            spawnNpcCorpse(event.getEntityLiving(), event.getSource());
            return;
        }
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        UUID pid = player.func_110124_au();
        boolean isDowned = DownedManager.isDowned(pid);
        boolean isPending = DownedManager.isPendingFinal(pid);
        boolean isSurrender = DownedManager.isPendingSurrender(pid);
        if (!isDowned && !isPending && !isSurrender) {
            event.setCanceled(true);
            player.func_70606_j(4.0f);
            player.func_184589_d(ModPotions.BLEEDING);
            player.func_110149_m(0.0F);
            player.func_184589_d(MobEffects.field_82731_v);
            player.func_70066_B();
            if (!player.field_70170_p.field_72995_K) {
                DownedManager.add(pid, -1, player);
                if (player.field_70170_p instanceof WorldServer) {
                    DownedManager.broadcastSync((WorldServer) player.field_70170_p, DownedManager.get(pid));
                }
                player.field_70172_ad = 20;
            }
            DownedManager.forceLying(player);
            player.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 6, false, false));
            player.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 40, 10, false, false));
            return;
        }
        System.out.println("[RenlaVo-Death] FINAL DEATH for " + player.func_70005_c_()
            + " downed=" + isDowned + " pending=" + isPending + " surrender=" + isSurrender
            + " src=" + event.getSource().field_76373_n);
        DownedManager.remove(pid);
        if (isPending) DownedManager.removePendingFinal(pid);
        if (isSurrender) DownedManager.removePendingSurrender(pid);
        if (player.field_70170_p instanceof WorldServer) {
            DownedManager.broadcastRemove((WorldServer) player.field_70170_p, pid);
        }
        if (isPending) {
            int pick = player.func_70681_au().nextInt(4);
            String key = pick == 0 ? "death.renlavo.downed.1"
                       : pick == 1 ? "death.renlavo.downed.2"
                       : pick == 2 ? "death.renlavo.downed.3"
                       : "death.renlavo.downed.4";
            TextComponentTranslation msg = new TextComponentTranslation(key, player.func_145748_c_());
            if (player.func_184102_h() != null)
                player.func_184102_h().func_184103_al().func_148539_a(msg);
        } else if (isSurrender) {
            int pick = player.func_70681_au().nextInt(2);
            String key = pick == 0 ? "death.renlavo.surrender.1" : "death.renlavo.surrender.2";
            TextComponentTranslation msg = new TextComponentTranslation(key, player.func_145748_c_());
            if (player.func_184102_h() != null)
                player.func_184102_h().func_184103_al().func_148539_a(msg);
        } else if (isDowned) {
            Entity killer = event.getSource().func_76346_g();
            if (killer == null) killer = event.getSource().func_76364_f();
            if (killer instanceof EntityPlayer) {
                EntityPlayer killerPlayer = (EntityPlayer) killer;
                if (player.func_184102_h() != null) {
                    boolean old = player.field_70170_p.func_82736_K().func_82766_b("showDeathMessages");
                    player.field_70170_p.func_82736_K().func_82764_b("showDeathMessages", "false");
                    player.func_184102_h().func_152344_a(() ->
                        player.field_70170_p.func_82736_K().func_82764_b("showDeathMessages", old ? "true" : "false"));
                    int pick = player.func_70681_au().nextInt(3);
                    String key = pick == 0 ? "death.renlavo.finish.1"
                               : pick == 1 ? "death.renlavo.finish.2"
                               : "death.renlavo.finish.3";
                    TextComponentTranslation msg = new TextComponentTranslation(key,
                        killerPlayer.func_145748_c_(), player.func_145748_c_());
                    player.func_184102_h().func_184103_al().func_148539_a(msg);
                }
            }
        }
        if (!player.field_70170_p.field_72995_K) {
            try {
                net.minecraft.util.DamageSource deathSource = event.getSource();
                boolean charred = isCharringDeath(deathSource);
                boolean explosion = isExplosionDeath(deathSource);
                CorpseEntity corpse = new CorpseEntity(player.field_70170_p);
                corpse.func_70107_b(player.field_70165_t, player.field_70163_u - 0.1, player.field_70161_v);
                corpse.field_98038_p = true;
                boolean keepInventory = player.field_70170_p.func_82736_K().func_82766_b("keepInventory");
                corpse.setCorpseData(player, charred,
                        charred && !explosion, keepInventory);
                boolean ok = player.field_70170_p.func_72838_d(corpse);
                if (corpse.field_70128_L) {
                    System.out.println("[RenlaVo] SPAWN CORPSE DIED INSTANTLY for " + player.func_70005_c_());
                    ok = false;
                }
                if (explosion)
                    player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                            ModSounds.DEATH_EXPLOSION, net.minecraft.util.SoundCategory.PLAYERS, 1.0F, 1.0F);
                System.out.println("[RenlaVo] SPAWN CORPSE isDowned=" + isDowned
                        + " isPending=" + isPending + " isSurrender=" + isSurrender
                        + " at " + player.field_70165_t + "," + player.field_70163_u + "," + player.field_70161_v
                        + " keepInv=" + keepInventory + " ok=" + ok
                        + " id=" + corpse.func_145782_y());
                if (!ok) {
                    System.out.println("[RenlaVo] SPAWN FAILED for " + player.func_70005_c_());
                    if (player.func_184102_h() != null)
                        player.func_184102_h().func_184103_al().func_148539_a(
                                new net.minecraft.util.text.TextComponentString(
                                        "[RenlaVo] corpse spawn FAILED, see console"));
                }
                if (!keepInventory) {
                    player.field_71071_by.func_174888_l();
                    player.field_71071_by.field_70460_b.clear();
                    player.field_71071_by.field_184439_c.clear();
                }
            } catch (Throwable t) {
                System.out.println("[RenlaVo] SPAWN CORPSE EXCEPTION for " + player.func_70005_c_()
                        + ": " + t);
                t.printStackTrace();
            }
        }
    }

    // ---------- player tick ----------
    @SubscribeEvent
    public static void onLivingUpdate(net.minecraftforge.event.entity.living.LivingEvent.LivingUpdateEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;
        if (!RenlaVoConfig.isBloodEnabled()) return;
        if (!RenlaVoConfig.isDamageBloodEnabled()) return;
        BleedTracker.tick(player);
        if (RenlaVoConfig.isBleedingEnabled() && player.func_70644_a(ModPotions.BLEEDING)) {
            BleedTracker.tickBleed(player);
        }
    }

    @SubscribeEvent
    public static void onStunSeatTick(net.minecraftforge.event.entity.living.LivingEvent.LivingUpdateEvent event) {
        if (!(event.getEntityLiving() instanceof EntityLivingBase)) return;
        EntityLivingBase living = event.getEntityLiving();
        if (living.field_70170_p.field_72995_K) return;
        if (living.func_70644_a(ModPotions.STUN)) {
            if (living instanceof EntityPlayer && DownedManager.isDowned(living.func_110124_au())) {
                StunPotion.removeSeat(living.func_110124_au());
                StunPotion.takeAnchor(living.func_110124_au());
                return;
            }
            StunPotion.ensureSeat(living);
        } else if (StunPotion.hasSeat(living.func_110124_au())) {
            StunPotion.removeSeat(living.func_110124_au());
            net.minecraft.util.math.Vec3d anchor = StunPotion.takeAnchor(living.func_110124_au());
            if (anchor != null) {
                living.func_70107_b(anchor.field_72450_a, anchor.field_72448_b, anchor.field_72449_c);
            }
        }
    }

    @SubscribeEvent
    public static void onNpcBleedTick(net.minecraftforge.event.entity.living.LivingEvent.LivingUpdateEvent event) {
        if (!(event.getEntityLiving() instanceof EntityLivingBase)) return;
        EntityLivingBase npc = event.getEntityLiving();
        if (npc.field_70170_p.field_72995_K) return;
        if (!NpcCompat.isNpc(npc)) return;
        if (!RenlaVoConfig.isNpcBloodEnabled()) return;
        BleedTracker.tick(npc);
        if (npc.func_70644_a(ModPotions.BLEEDING)) {
            BleedTracker.tickBleed(npc);
        }
    }

    // ---------- movement-based blood ----------
    private static class BleedTracker {
        private static final java.util.Map<UUID, net.minecraft.util.math.Vec3d> last = new java.util.HashMap<>();
        private static final java.util.Map<UUID, Integer> idle = new java.util.HashMap<>();
        private static final java.util.Map<UUID, Integer> time = new java.util.HashMap<>();
        private static final java.util.Map<UUID, Integer> bleedCd = new java.util.HashMap<>();

        static void start(EntityLivingBase p, int ticks) {
            last.remove(p.func_110124_au());
            idle.remove(p.func_110124_au());
            time.put(p.func_110124_au(), ticks);
        }

        static void stop(EntityLivingBase p) {
            last.remove(p.func_110124_au());
            idle.remove(p.func_110124_au());
            time.remove(p.func_110124_au());
        }

        static void tickBleed(EntityLivingBase p) {
            UUID id = p.func_110124_au();
            int cd = bleedCd.getOrDefault(id, 0);
            if (cd > 0) { bleedCd.put(id, cd - 1); return; }
            if (BloodHelper.spawnFloorBloodBleed(p.field_70170_p, p.field_70165_t, p.func_174813_aQ().field_72338_b, p.field_70161_v)) {
                bleedCd.put(id, 18);
            } else {
                bleedCd.put(id, 4);
            }
        }

        static void tick(EntityLivingBase p) {
            UUID id = p.func_110124_au();
            Integer t = time.get(id);
            if (t == null) return;
            if (t <= 0) {
                stop(p);
                return;
            }
            time.put(id, t - 1);
            double x = p.field_70165_t;
            double z = p.field_70161_v;
            net.minecraft.util.math.Vec3d here = new net.minecraft.util.math.Vec3d(x, p.field_70163_u, z);
            net.minecraft.util.math.Vec3d prev = last.get(p.func_110124_au());
            int idleTicks = idle.getOrDefault(p.func_110124_au(), 0);
            if (prev == null || here.func_72436_e(prev) >= 0.12) {
                BloodHelper.spawnFloorBlood(p.field_70170_p, x, p.func_174813_aQ().field_72338_b, z);
                last.put(p.func_110124_au(), here);
                idle.put(p.func_110124_au(), 0);
            } else {
                if (idleTicks >= 8) {
                    BloodHelper.spawnFloorBlood(p.field_70170_p, x, p.func_174813_aQ().field_72338_b, z);
                    idle.put(p.func_110124_au(), 0);
                } else {
                    idle.put(p.func_110124_au(), idleTicks + 1);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.fml.common.gameevent.TickEvent.PlayerTickEvent event) {
        if (event.phase != net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END) return;
        EntityPlayer player = event.player;
        if (player == null || player.field_70170_p.field_72995_K) return;

        // raw physics diagnostics — logged every 200 ticks, even when downed
        if (player.field_70173_aa % 200 == 0) {
            System.out.println("[RenlaVo-Player][" + player.func_110124_au().toString().substring(0, 8) + "]"
                + " pos=" + String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f", player.field_70165_t, player.field_70163_u, player.field_70161_v)
                + " mot=" + String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f", player.field_70159_w, player.field_70181_x, player.field_70179_y)
                + " health=" + player.func_110143_aJ() + " maxH=" + player.func_110138_aP()
                + " dead=" + player.field_70128_L + " alive=" + player.func_70089_S()
                + " downed=" + DownedManager.isDowned(player.func_110124_au())
                + " dim=" + player.field_70170_p.field_73011_w.getDimension()
                + " onGround=" + player.field_70122_E + " noClip=" + player.field_70145_X
                + " yaw=" + String.format(java.util.Locale.ROOT, "%.1f", player.field_70177_z)
                + " pitch=" + String.format(java.util.Locale.ROOT, "%.1f", player.field_70125_A)
                + " hurtTime=" + player.field_70172_ad
                + " fallDist=" + String.format(java.util.Locale.ROOT, "%.2f", player.field_70143_R)
                + " airBorne=" + player.field_70160_al);
        }

        // once adrenaline wears off, apply shock and nausea unless the player is protected
        if (PENDING_SHOCK.contains(player.func_110124_au()) && !player.func_70644_a(ModPotions.ADRENALINE)) {
            System.out.println("[RenlaVo-Player][" + player.func_110124_au().toString().substring(0, 8) + "] ADRENALINE END → Shock+Nausea");
            PENDING_SHOCK.remove(player.func_110124_au());
            if (!isProtected(player.func_110124_au())) {
                player.func_70690_d(new PotionEffect(ModPotions.SHOCK, 200, 0, false, false));
                player.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 200, 2, false, false));
            }
        }

        // ── protection countdown ──
        UUID pid = player.func_110124_au();
        if (PROTECTION.containsKey(pid)) {
            int left = PROTECTION.get(pid) - 1;
            if (left <= 0) PROTECTION.remove(pid);
            else PROTECTION.put(pid, left);
        }
        if (DownedManager.isDowned(player.func_110124_au())) {
            // full diagnostic — log every 5 sec
            if (player.field_70173_aa % 100 == 0) {
                System.out.println("[RenlaVo-Player][" + player.func_110124_au().toString().substring(0, 8) + "] DOWNED TICK"
                    + " posY=" + String.format(java.util.Locale.ROOT, "%.2f", player.field_70163_u)
                    + " motY=" + String.format(java.util.Locale.ROOT, "%.2f", player.field_70181_x));
            }
            // cancel upward motion and accumulated fall distance
            if (player.field_70181_x > 0) player.field_70181_x = 0;
            player.field_70143_R = 0.0F;
            player.field_70160_al = false;
        }

        // hunger disabled, food bar stays full
        if (!RenlaVoConfig.isHungerEnabled()) {
            player.func_71024_bL().func_75114_a(20);
            try { player.func_71024_bL().func_75119_b(5.0F); } catch (Exception ignored) {}
        }
    }
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            StunPotion.removeSeat(event.player.func_110124_au());
            StunPotion.takeAnchor(event.player.func_110124_au());
        }
    }

    @SubscribeEvent
    public static void onWorldLoad(WorldEvent.Load event) {
        if (!(event.getWorld() instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) event.getWorld();
        // natural health regen follows the config via gamerule
        ws.func_82736_K().func_82764_b("naturalRegeneration",
                RenlaVoConfig.isHealthRegenEnabled() ? "true" : "false");
    }

    @SubscribeEvent
    public static void onServerTick(net.minecraftforge.fml.common.gameevent.TickEvent.ServerTickEvent event) {
        if (event.phase != net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END) return;
        net.minecraft.server.MinecraftServer server = net.minecraftforge.fml.common.FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;
        for (WorldServer ws : server.field_71305_c) {
            if (ws != null) DownedManager.tick(ws);
        }
    }
}
