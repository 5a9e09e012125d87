/*
 * Shapeless recipe that returns a tagged copy of one food ingredient instead of a fixed result.
 * Its serializer lets the vanilla shapeless serializer parse the JSON or network data, then
 * rebuilds the result as this subclass.
 */
package com.renlavo.renlavo;

import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

public class LacedFoodRecipe extends ShapelessRecipe {
    /**
     * Boolean NBT key set to true on every crafted copy.
     */
    public static final String TAG = "RenlaVoLaced";

    public LacedFoodRecipe(ResourceLocation id, String group, CraftingBookCategory category,
                           ItemStack result, NonNullList<Ingredient> ingredients) {
        super(id, group, category, result, ingredients);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer inv, RegistryAccess access) {
        ItemStack food = ItemStack.f_41583_;
        // Scans every slot and keeps the last non-empty stack that passes m_41614_ and is not
        // TOXILIN. For example, bread followed by toxilin yields bread.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41614_() && !s.m_150930_(ModItems.TOXILIN.get())) {
                food = s;
            }
        }
        // Without a qualifying food stack the craft yields an empty stack.
        if (food.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // Copies the input so the grid stack is not changed, and cuts the count to 1 so one laced
        // item comes out even from a stack of 64.
        ItemStack out = food.m_41777_();
        out.m_41764_(1);
        out.m_41784_().m_128379_(TAG, true);
        return out;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.LACED_FOOD.get();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid with at least two slots fits: 2x1 gives 2 and passes, 1x1 gives 1 and fails.
        return width * height >= 2;
    }

    public static class Serializer extends ShapelessRecipe.Serializer {
        /**
         * Parsing and writing go through this plain instance so the format stays identical to
         * vanilla shapeless recipes.
         */
        private static final ShapelessRecipe.Serializer VANILLA = new ShapelessRecipe.Serializer();

        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The parsed recipe's group, category, result and ingredients are moved into a
            // LacedFoodRecipe so that m_5874_ is used when crafting.
            ShapelessRecipe base = VANILLA.m_6729_(id, json);
            return new LacedFoodRecipe(id, base.m_6076_(), base.m_245232_(),
                    base.m_8043_(null), base.m_7527_());
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            ShapelessRecipe base = VANILLA.m_8005_(id, buf);
            return new LacedFoodRecipe(id, base.m_6076_(), base.m_245232_(),
                    base.m_8043_(null), base.m_7527_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapelessRecipe recipe) {
            // Writing works unchanged because the subclass holds the same fields as the recipe it
            // was built from.
            VANILLA.m_6178_(buf, recipe);
        }
    }
}
