// Stand-in for Minecraft 1.20.1's net.minecraft.world.food.FoodData: the food bar, with natural regeneration
// (one heart-half every 80 ticks at 18+ food while the naturalRegeneration rule is on).
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private int tickTimer;

    /** getFoodLevel */
    public int m_38702_() { return foodLevel; }

    /** setFoodLevel */
    public void m_38705_(int level) { this.foodLevel = level; }

    /** setSaturation */
    public void m_38717_(float saturation) { this.saturationLevel = saturation; }

    /** eat(ItemStack): the stack's food values */
    public void m_38712_(ItemStack stack) {
        FoodProperties food = stack.m_41720_().m_41473_();
        if (food != null) {
            foodLevel = Math.min(foodLevel + food.m_38744_(), 20);
            saturationLevel = Math.min(saturationLevel + food.m_38744_() * food.m_38745_() * 2.0F, foodLevel);
        }
    }

    /** tick */
    public void m_38710_(Player player) {
        boolean regen = player.m_9236_().m_46469_().m_46207_(GameRules.f_46139_);
        if (regen && foodLevel >= 18 && player.m_21223_() > 0 && player.m_21223_() < player.m_21233_()) {
            if (++tickTimer >= 80) {
                player.m_5634_(1.0F);
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }
}
