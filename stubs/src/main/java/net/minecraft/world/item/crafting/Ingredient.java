// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.Ingredient: the items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    /** fromJson: {"item": id} or an array of those */
    public static Ingredient m_43917_(JsonElement json) {
        List<Item> l = new ArrayList<>();
        JsonArray arr = json.isJsonArray() ? json.getAsJsonArray() : null;
        if (arr == null) {
            arr = new JsonArray();
            arr.add(json);
        }
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            // Tag entries are rejected here with this error, and an empty array gives an
            // ingredient that matches nothing, while Minecraft accepts tags and rejects an empty
            // array.
            if (!o.has("item")) throw new JsonSyntaxException("Expected item in ingredient");
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            l.add(item);
        }
        return new Ingredient(l);
    }

    @Override
    public boolean test(ItemStack stack) {
        return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_());
    }

    /** toNetwork */
    public void m_43923_(FriendlyByteBuf buf) {
        buf.m_130130_(items.size());
        for (Item i : items) buf.m_130085_(ForgeRegistries.ITEMS.getKey(i));
    }

    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<Item> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add(ForgeRegistries.ITEMS.getValue(buf.m_130281_()));
        return new Ingredient(l);
    }
}
