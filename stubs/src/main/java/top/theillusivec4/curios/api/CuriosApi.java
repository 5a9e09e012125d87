// Stand-in for the Curios mod's API entry point: each living entity gets curio slots (ring x2, necklace,
// back, body), each with worn and cosmetic stacks, kept for as long as the game runs.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Gives every living entity the same fixed slots, unlike Curios, where slot types and counts come
 * from datapack definitions.
 */
public final class CuriosApi {
    private static final Map<UUID, ICuriosItemHandler> INVENTORIES = new ConcurrentHashMap<>();

    private CuriosApi() {}

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // The optional is never empty, and each inventory is kept by UUID for the whole run; in
        // Curios it is the entity's capability, empty for entities without curio slots.
        return LazyOptional.of(() -> INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> new Inventory()));
    }

    public static class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

        Inventory() {
            curios.put("ring", new Slots(2));
            curios.put("necklace", new Slots(1));
            curios.put("back", new Slots(1));
            curios.put("body", new Slots(1));
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() { return curios; }
    }

    public static class Slots implements ICurioStacksHandler {
        private final Stacks stacks;
        private final Stacks cosmetic;
        private final ICurio.DropRule dropRule = ICurio.DropRule.DEFAULT;

        Slots(int size) {
            this.stacks = new Stacks(size);
            this.cosmetic = new Stacks(size);
        }

        @Override
        public IDynamicStackHandler getStacks() { return stacks; }

        @Override
        public IDynamicStackHandler getCosmeticStacks() { return cosmetic; }

        @Override
        public ICurio.DropRule getDropRule() { return dropRule; }
    }

    public static class Stacks implements IDynamicStackHandler {
        private final ItemStack[] stacks;

        Stacks(int size) {
            this.stacks = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.f_41583_);
        }

        @Override
        public int getSlots() { return stacks.length; }

        @Override
        public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    }
}
