/*
 * Keeps access to CustomNPCs behind reflection. isNpc resolves the NPC class once by name and
 * caches it, and the two skin readers pull fields from the display object, answering null on any
 * mismatch or throwable. Separately, two static maps keyed by UUID hold stashed item stacks and
 * the time of the last stash for each UUID. stashDrops purges stale entries and then appends,
 * while drainDrops removes and hands over one entry.
 */
package com.renlavo.renlavo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

/**
 * 对可选 mod CustomNPCs 的软依赖隔离层：无编译期依赖，全部走反射。
 * CustomNPCs 未加载时相关判断为 false / null。
 *
 * 另提供按 UUID 暂存掉落物的缓存：暂存时清理超过 60 秒的旧条目，取走时一次性消费。
 */
public final class NpcCompat {

    public static final String CUSTOMNPCS_MODID = "customnpcs";
    private static final String NPC_CLASS = "noppes.npcs.entity.EntityNPCInterface";

    private static Class<?> npcClass;
    private static boolean resolved;

    private NpcCompat() {}

    /** CustomNPCs 是否已加载 */
    public static boolean isCustomNpcsLoaded() {
        try {
            return net.minecraftforge.fml.common.Loader.isModLoaded(CUSTOMNPCS_MODID);
        } catch (Exception e) {
            return false;
        }
    }

    /** 实体是否 CustomNPCs 的 NPC（CustomNPCs 未加载时恒 false） */
    public static boolean isNpc(Entity entity) {
        if (entity == null) return false;
        if (!isCustomNpcsLoaded()) return false;
        if (!resolved) {
            // resolved is set before the lookup, so a failing Class.forName is tried once and
            // every later call returns false without retrying. Nothing is resolved while
            // isCustomNpcsLoaded is false.
            resolved = true;
            try {
                npcClass = Class.forName(NPC_CLASS);
            } catch (Throwable t) {
                npcClass = null; // 类加载失败按未加载处理
            }
        }
        return npcClass != null && npcClass.isInstance(entity);
    }

    // ── 按 UUID 暂存的掉落物 ────────────────────────

    private static final Map<UUID, List<ItemStack>> PENDING_DROPS = new HashMap<>();
    /**
     * The two maps share keys: every stash writes to both, and every purge or drain removes from
     * both.
     */
    private static final Map<UUID, Long> PENDING_TIME = new HashMap<>();

    /** 暂存掉落物（追加到该 UUID 已有的列表）；顺带清理超过 60 秒的旧条目 */
    public static void stashDrops(UUID id, List<ItemStack> stacks) {
        long now = System.currentTimeMillis();
        java.util.Iterator<Map.Entry<UUID, Long>> it = PENDING_TIME.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> e = it.next();
            // Age counts from the latest stash for an id, since each stash rewrites its time. For
            // example, stashes at 0 s and 50 s keep the list until a stash made after 110 s.
            // Purging by age happens only here.
            if (now - e.getValue() > 60_000L) {
                it.remove();
                PENDING_DROPS.remove(e.getKey());
            }
        }
        List<ItemStack> list = PENDING_DROPS.get(id);
        if (list == null) {
            list = new ArrayList<>();
            PENDING_DROPS.put(id, list);
        }
        list.addAll(stacks);
        PENDING_TIME.put(id, now);
    }

    /** 取走某 UUID 的暂存掉落（无则返回空列表） */
    public static List<ItemStack> drainDrops(UUID id) {
        PENDING_TIME.remove(id);
        List<ItemStack> list = PENDING_DROPS.remove(id);
        // The stored list itself is handed over, so the caller owns it; an unknown id gets a fresh
        // empty list.
        return list != null ? list : new ArrayList<ItemStack>();
    }

    /**
     * 读取 NPC 原版皮肤（skinType 0）的贴图路径；其它皮肤类型、空路径或读取失败返回 null。
     * 全反射，避免把 CustomNPCs 声明为编译期依赖。
     */
    public static String getSkinResourcePath(EntityLivingBase npc) {
        try {
            Object display = npc.getClass().getField("display").get(npc);
            if (display == null) return null;
            if (display.getClass().getField("skinType").getByte(display) != 0) return null;
            Object path = display.getClass().getMethod("getSkinTexture").invoke(display);
            if (!(path instanceof String) || ((String) path).isEmpty()) return null;
            // 确认路径能构造为 ResourceLocation
            new net.minecraft.util.ResourceLocation((String) path);
            return (String) path;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * PlayerProfile 皮肤（skinType 1）：返回该 NPC 玩家 profile 的 textures 属性 —— String[]{ value, signature }。
     * signature 空串 = 未签名。null = 非 profile 皮肤 / 无 textures 属性 / 读取失败。
     */
    public static String[] getProfileTexture(EntityLivingBase npc) {
        try {
            Object display = npc.getClass().getField("display").get(npc);
            if (display == null) return null;
            if (display.getClass().getField("skinType").getByte(display) != 1) return null;
            Object profile = display.getClass().getField("playerProfile").get(display);
            if (!(profile instanceof com.mojang.authlib.GameProfile)) return null;
            // Only the first "textures" property is read; any further ones are ignored.
            com.mojang.authlib.properties.Property tex = com.google.common.collect.Iterables.getFirst(
                ((com.mojang.authlib.GameProfile) profile).getProperties().get("textures"), null);
            if (tex == null || tex.getValue() == null || tex.getValue().isEmpty()) return null;
            // Both elements are non-null, and an unsigned property gives "" as the second element.
            return new String[] { tex.getValue(), tex.hasSignature() ? tex.getSignature() : "" };
        } catch (Throwable t) {
            return null;
        }
    }
}
