// Stand-in for the Cosmetic Armor Reworked mod's API: each player's four cosmetic armor slots
// (feet, legs, chest, head), kept for as long as the game runs.
package lain.mods.cos.api;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

public final class CosArmorAPI {
    private static final Map<UUID, CAStacks> STACKS = new ConcurrentHashMap<>();

    private CosArmorAPI() {}

    public static CAStacks getCAStacks(UUID uuid) { return STACKS.computeIfAbsent(uuid, id -> new CAStacks()); }

    public static class CAStacks {
        private final ItemStack[] stacks = new ItemStack[4];

        CAStacks() {
            Arrays.fill(stacks, ItemStack.f_41583_);
        }

        public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

        public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    }
}
