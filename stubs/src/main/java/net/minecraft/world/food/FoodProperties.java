// Stand-in for Minecraft 1.20.1's net.minecraft.world.food.FoodProperties: nutrition and saturation.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturationModifier) {
    /** getNutrition */
    public int m_38744_() { return nutrition; }

    /** getSaturationModifier */
    public float m_38745_() { return saturationModifier; }
}
