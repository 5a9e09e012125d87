/*
 * Reflective bridge to an optional curios mod. collect walks every curio slot type of an entity,
 * honours each type's drop rule, returns the stacks to keep as CurioEntry records and empties
 * those slots. clear empties every slot type without returning anything. write and read store
 * entries in NBT keyed by slot id, index and cosmetic flag. The API is probed once statically,
 * methods are looked up by name on each call, and failures are logged and swallowed per slot type,
 * so one bad type doesn't stop the rest.
 */
package com.renlavo.renlavo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CuriosCompat {

    private static final Logger LOG = LoggerFactory.getLogger("RenlaVo-Curios");

    private static final boolean loaded;

    static {
        boolean ok = false;
        try {
            Class.forName("top.theillusivec4.curios.api.CuriosApi");
            ok = true;
        } catch (Throwable t) {
            ok = false;
        }
        loaded = ok;
    }

    private CuriosCompat() {}

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * One saved stack, with final fields. slot is the curios map key as text, index is the
     * position inside that slot's handler, and cosmetic tells which of the two stack handlers it
     * came from.
     */
    public static final class CurioEntry {
        public final String slot;
        public final int index;
        public final boolean cosmetic;
        public final ItemStack stack;

        public CurioEntry(String slot, int index, boolean cosmetic, ItemStack stack) {
            this.slot = slot;
            this.index = index;
            this.cosmetic = cosmetic;
            this.stack = stack;
        }
    }

    public static List<CurioEntry> collect(LivingEntity player) {
        List<CurioEntry> out = new ArrayList<>();
        if (!loaded || player.m_9236_().f_46443_) return out;
        try {
            Object handler = resolveHandler(player);
            if (handler == null) return out;
            Method getCurios = handler.getClass().getMethod("getCurios");
            Object map = getCurios.invoke(handler);
            // If getCurios returns anything but a Map, collect returns an empty list and clears
            // nothing.
            if (!(map instanceof Map<?, ?> curios)) return out;
            for (Map.Entry<?, ?> entry : curios.entrySet()) {
                // The key is turned into text with String.valueOf, so a null key becomes the
                // string "null".
                String slotId = String.valueOf(entry.getKey());
                Object provider = entry.getValue();
                try {
                    // Drop rules are matched on their string form. A name containing KEEP skips
                    // the slot type entirely, leaving it uncleared. A name containing DESTROY
                    // clears without returning. Anything else, including the empty string from a
                    // failed lookup, is returned and cleared.
                    String rule = dropRuleName(provider);
                    if (rule.contains("KEEP")) continue;
                    boolean destroy = rule.contains("DESTROY");
                    // Normal stacks come before cosmetic ones, and both are read before
                    // clearStacks. If reading throws, the slot type is neither returned nor
                    // cleared. If clearing throws after the add, the entries are still returned.
                    List<CurioEntry> stacks = readStacks(provider, slotId, false);
                    stacks.addAll(readStacks(provider, slotId, true));
                    if (!destroy) out.addAll(stacks);
                    clearStacks(provider);
                } catch (Throwable t) {
                    LOG.warn("Failed to read curios slot {} for {}", slotId, player.m_7755_().getString(), t);
                }
            }
        } catch (Throwable t) {
            LOG.warn("Failed to read curios for {}", player.m_7755_().getString(), t);
        }
        return out;
    }

    private static List<CurioEntry> readStacks(Object provider, String slotId, boolean cosmetic) throws Exception {
        List<CurioEntry> out = new ArrayList<>();
        Method getter = provider.getClass().getMethod(cosmetic ? "getCosmeticStacks" : "getStacks");
        Object handler = getter.invoke(provider);
        if (handler == null) return out;
        Method getSlots = handler.getClass().getMethod("getSlots");
        Method getStack = handler.getClass().getMethod("getStackInSlot", int.class);
        // The cast expects getSlots to return an Integer; anything else throws ClassCastException,
        // which collect catches per slot type.
        int slots = (Integer) getSlots.invoke(handler);
        for (int i = 0; i < slots; i++) {
            Object stackObj = getStack.invoke(handler, i);
            if (stackObj instanceof ItemStack stack && !stack.m_41619_()) {
                out.add(new CurioEntry(slotId, i, cosmetic, stack.m_41777_()));
            }
        }
        return out;
    }

    private static Object resolveHandler(LivingEntity player) throws Exception {
        Class<?> api = Class.forName("top.theillusivec4.curios.api.CuriosApi");
        Method getInv = api.getMethod("getCuriosInventory", LivingEntity.class);
        // getCuriosInventory returns a holder whose resolve method should give an Optional. A
        // non-Optional or empty result yields null, which both callers treat as nothing to do.
        Object lazy = getInv.invoke(null, player);
        if (lazy == null) return null;
        Method resolve = lazy.getClass().getMethod("resolve");
        Object opt = resolve.invoke(lazy);
        if (opt instanceof Optional<?> handlerOpt && handlerOpt.isPresent()) {
            return handlerOpt.get();
        }
        return null;
    }

    private static String dropRuleName(Object provider) {
        try {
            Method m = provider.getClass().getMethod("getDropRule");
            Object rule = m.invoke(provider);
            // Any failure, including a missing getDropRule method, gives the empty string, which
            // matches neither KEEP nor DESTROY.
            return rule == null ? "" : String.valueOf(rule);
        } catch (Throwable t) {
            return "";
        }
    }

    private static void clearStacks(Object provider) throws Exception {
        // The normal handler is emptied first, then the cosmetic one. A null handler is skipped,
        // but a missing method throws and leaves the remaining handler untouched.
        for (boolean cosmetic : new boolean[]{false, true}) {
            Method getter = provider.getClass().getMethod(cosmetic ? "getCosmeticStacks" : "getStacks");
            Object h = getter.invoke(provider);
            if (h == null) continue;
            Method getSlots = h.getClass().getMethod("getSlots");
            Method setStack = h.getClass().getMethod("setStackInSlot", int.class, ItemStack.class);
            int slots = (Integer) getSlots.invoke(h);
            for (int i = 0; i < slots; i++) {
                setStack.invoke(h, i, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Every entry is written, whatever its stack holds. The stack's own data goes into the same
     * compound as the slot, idx and cos keys.
     */
    public static CompoundTag write(List<CurioEntry> entries) {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (CurioEntry e : entries) {
            CompoundTag c = new CompoundTag();
            c.m_128359_("slot", e.slot);
            c.m_128405_("idx", e.index);
            c.m_128379_("cos", e.cosmetic);
            e.stack.m_41739_(c);
            list.add(c);
        }
        root.m_128365_("list", list);
        return root;
    }

    public static List<CurioEntry> read(CompoundTag root) {
        List<CurioEntry> out = new ArrayList<>();
        if (root == null || !root.m_128441_("list")) return out;
        // Type id 10 is the NBT compound tag type.
        ListTag list = root.m_128437_("list", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(c);
            // Entries whose stack reads back empty are dropped; slot, idx and cos are passed back
            // exactly as stored.
            if (!stack.m_41619_()) {
                out.add(new CurioEntry(c.m_128461_("slot"), c.m_128451_("idx"), c.m_128471_("cos"), stack));
            }
        }
        return out;
    }

    /**
     * Unlike collect, clear ignores drop rules and empties every slot type, including those whose
     * rule contains KEEP.
     */
    public static void clear(Player player) {
        if (!loaded || player.m_9236_().f_46443_) return;
        try {
            Object handler = resolveHandler(player);
            if (handler == null) return;
            Method getCurios = handler.getClass().getMethod("getCurios");
            Object map = getCurios.invoke(handler);
            if (!(map instanceof Map<?, ?> curios)) return;
            for (Object provider : curios.values()) {
                try {
                    clearStacks(provider);
                } catch (Throwable t) {
                    LOG.warn("Failed to clear curios slot for {}", player.m_7755_().getString(), t);
                }
            }
        } catch (Throwable t) {
            LOG.warn("Failed to clear curios for {}", player.m_7755_().getString(), t);
        }
    }
}
