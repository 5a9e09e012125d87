/*
 * Registers the serializer for the laced-food shapeless recipe under the "renlavo" namespace.
 */
package com.renlavo.renlavo;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {

    /**
     * LacedFoodRecipe.m_7707_ returns the LACED_FOOD entry below, so the recipe and its serializer
     * stay linked.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "renlavo");

    // Сериализатор для шейплесс-рецепта подмеси таблетки в еду.
    public static final RegistryObject<RecipeSerializer<?>> LACED_FOOD =
            SERIALIZERS.register("laced_food", LacedFoodRecipe.Serializer::new);
}
