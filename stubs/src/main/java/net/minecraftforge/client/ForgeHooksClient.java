// Stand-in for Forge 47's net.minecraftforge.client.ForgeHooksClient: the client hooks used here, with Forge's
// defaults (no item in the stand-in supplies its own armor model or texture).
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ForgeHooksClient {
    private ForgeHooksClient() {
    }

    /** The armor model to draw the stack with: the given default. */
    public static Model getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
        return defaultModel;
    }

    /** The armor texture path for the stack: the given default. */
    public static String getArmorTexture(Entity entity, ItemStack stack, String defaultTexture, EquipmentSlot slot, String type) {
        // Stack and entity are ignored; Forge asks the item first.
        return defaultTexture;
    }
}
