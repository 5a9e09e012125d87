// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.npc.Villager: a plain living villager.
package net.minecraft.world.entity.npc;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Vanilla's villager builds on mob attributes, not living ones, and also sets a follow
        // range of 48.
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22279_, 0.5);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return ItemStack.f_41583_; }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    }

    @Override
    public Iterable<ItemStack> m_6168_() { return List.of(); }

    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
}
