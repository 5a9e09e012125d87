// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.ShapelessRecipe: ingredients in any order.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapelessRecipe implements CraftingRecipe {
    private final String group;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result,
                           NonNullList<Ingredient> ingredients) {
        // The id argument is not stored here, while the public class keeps it and returns it as
        // the recipe's id.
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SHAPELESS_RECIPE; }

    /** getGroup */
    public String m_6076_() { return group; }

    /** category */
    public CraftingBookCategory m_245232_() { return category; }

    /** getResultItem */
    public ItemStack m_8043_(RegistryAccess access) { return result; }

    /** getIngredients */
    public NonNullList<Ingredient> m_7527_() { return ingredients; }

    /** matches: every non-empty slot takes a different ingredient and every ingredient is taken */
    @Override
    public boolean m_5818_(CraftingContainer inv, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < inv.m_6643_(); i++) if (!inv.m_8020_(i).m_41619_()) stacks.add(inv.m_8020_(i));
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int i, boolean[] used) {
        if (i == stacks.size()) return true;
        for (int j = 0; j < ingredients.size(); j++) {
            if (!used[j] && ingredients.get(j).test(stacks.get(i))) {
                used[j] = true;
                if (assign(stacks, i + 1, used)) return true;
                used[j] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer inv, RegistryAccess access) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int width, int height) { return width * height >= ingredients.size(); }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc");
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            // Every parsed ingredient is kept, even an empty one, and no upper count is enforced;
            // the public serializer drops empty ingredients and rejects more than nine.
            for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.m_43917_(e));
            if (ingredients.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
            JsonObject r = json.getAsJsonObject("result");
            // Only "item" and "count" are read from the result object, whereas the public
            // serializer also reads NBT data from it.
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(r.get("item").getAsString()));
            if (item == null) throw new JsonParseException("Unknown item " + r.get("item"));
            ItemStack result = new ItemStack(item, r.has("count") ? r.get("count").getAsInt() : 1);
            return new ShapelessRecipe(id, group, category, result, ingredients);
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            String group = buf.m_130277_();
            CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
            int n = buf.m_130242_();
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (int i = 0; i < n; i++) ingredients.add(Ingredient.m_43940_(buf));
            return new ShapelessRecipe(id, group, category, buf.m_130267_(), ingredients);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapelessRecipe recipe) {
            buf.m_130070_(recipe.group);
            buf.m_130068_(recipe.category);
            buf.m_130130_(recipe.ingredients.size());
            for (Ingredient i : recipe.ingredients) i.m_43923_(buf);
            buf.m_130055_(recipe.result);
        }
    }
}
