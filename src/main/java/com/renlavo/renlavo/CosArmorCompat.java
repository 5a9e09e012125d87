/*
 * Reflective bridge to an optional cosmetic-armor mod that is never linked at compile time. Its
 * presence is probed once in the static block, and every later call resolves API methods by name
 * at runtime. collect returns a fixed four-element list of the player's cosmetic stacks and
 * empties those slots; clear only empties them. write and read turn such a list into NBT and back,
 * keeping each stack's index as a slot number.
 */
package com.renlavo.renlavo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CosArmorCompat {

    private static final Logger LOG = LoggerFactory.getLogger("RenlaVo-CosArmor");

    /**
     * The four armor slots, feet first. collect, write and read all work on exactly four indices,
     * 0 to 3.
     */
    public static final EquipmentSlot[] SLOT_ORDER = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD
    };

    private static final boolean loaded;
    /**
     * Holds the name of the first API method that worked, only so its resolution is logged once.
     * It is not used to choose the method on later calls.
     */
    private static String apiMethod;

    static {
        // Any Throwable from Class.forName, including linkage errors, counts as the mod being
        // absent. Because loaded is final, this check happens once per class load.
        boolean ok = false;
        try {
            Class.forName("lain.mods.cos.api.CosArmorAPI");
            ok = true;
        } catch (Throwable t) {
            ok = false;
        }
        loaded = ok;
        apiMethod = null;
    }

    private CosArmorCompat() {}

    public static boolean isLoaded() {
        return loaded;
    }

    private static Object getStacks(Player player) throws Exception {
        Class<?> api = Class.forName("lain.mods.cos.api.CosArmorAPI");
        UUID uuid = player.m_20148_();
        // getCAStacks(UUID) is tried first, and getCAStacksClient(UUID) only when that method
        // doesn't exist. The lookup repeats on every call.
        try {
            Method m = api.getMethod("getCAStacks", UUID.class);
            Object inv = m.invoke(null, uuid);
            if (apiMethod == null) { apiMethod = "getCAStacks(UUID)"; LOG.info("CosmeticArmor API resolved via {}", apiMethod); }
            return inv;
        } catch (NoSuchMethodException e) {
            Method m = api.getMethod("getCAStacksClient", UUID.class);
            Object inv = m.invoke(null, uuid);
            if (apiMethod == null) { apiMethod = "getCAStacksClient(UUID)"; LOG.info("CosmeticArmor API resolved via {}", apiMethod); }
            return inv;
        }
    }

    public static List<ItemStack> collect(Player player) {
        List<ItemStack> out = new ArrayList<>(4);
        // The list is pre-filled with four f_41583_ entries, so callers always get size 4 even
        // when the mod is absent, f_46443_ is set, or the API fails.
        for (int i = 0; i < 4; i++) out.add(ItemStack.f_41583_);
        if (!loaded || player.m_9236_().f_46443_) return out;
        try {
            Object inv = getStacks(player);
            if (inv == null) return out;
            Method getStack = inv.getClass().getMethod("getStackInSlot", int.class);
            Method setStack = inv.getClass().getMethod("setStackInSlot", int.class, ItemStack.class);
            for (int i = 0; i < 4; i++) {
                Object stackObj = getStack.invoke(inv, i);
                // Results that are not ItemStacks, or that m_41619_ reports empty, keep the
                // placeholder. Each stack taken is set to f_41583_ in the cosmetic inventory, so
                // collect moves items out instead of just reading them. If a call throws midway,
                // slots already processed stay emptied and the partial list is still returned.
                if (stackObj instanceof ItemStack stack && !stack.m_41619_()) {
                    out.set(i, stack.m_41777_());
                    setStack.invoke(inv, i, ItemStack.f_41583_);
                }
            }
        } catch (Throwable t) {
            LOG.warn("Failed to read cosmetic armor for {}", player.m_7755_().getString(), t);
        }
        return out;
    }

    public static void clear(Player player) {
        if (!loaded || player.m_9236_().f_46443_) return;
        try {
            Object inv = getStacks(player);
            if (inv == null) return;
            Method setStack = inv.getClass().getMethod("setStackInSlot", int.class, ItemStack.class);
            for (int i = 0; i < 4; i++) {
                setStack.invoke(inv, i, ItemStack.f_41583_);
            }
        } catch (Throwable t) {
            LOG.warn("Failed to clear cosmetic armor for {}", player.m_7755_().getString(), t);
        }
    }

    public static CompoundTag write(List<ItemStack> stacks) {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        // At most the first four entries are written, and null or m_41619_ stacks are skipped. The
        // stored slot int keeps each stack's position: [A, empty, B] writes two compounds, with
        // slot 0 and slot 2.
        for (int i = 0; i < stacks.size() && i < 4; i++) {
            ItemStack stack = stacks.get(i);
            if (stack == null || stack.m_41619_()) continue;
            CompoundTag c = new CompoundTag();
            c.m_128405_("slot", i);
            stack.m_41739_(c);
            list.add(c);
        }
        root.m_128365_("list", list);
        return root;
    }

    public static List<ItemStack> read(CompoundTag root) {
        List<ItemStack> out = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) out.add(ItemStack.f_41583_);
        if (root == null || !root.m_128441_("list")) return out;
        // Type id 10 is the NBT compound tag type, so only compound elements are read.
        ListTag list = root.m_128437_("list", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.m_128728_(i);
            int slot = c.m_128451_("slot");
            // Slots outside 0..3 are dropped so out.set cannot throw. A repeated slot overwrites
            // the earlier stack.
            if (slot < 0 || slot > 3) continue;
            ItemStack stack = ItemStack.m_41712_(c);
            if (!stack.m_41619_()) out.set(slot, stack);
        }
        return out;
    }
}
