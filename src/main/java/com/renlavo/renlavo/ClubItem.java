/*
 * A weapon item whose properties get the value 250 and which adds two fixed attribute modifiers
 * only while held in the main hand. On each hit it calls m_41622_ on the stack. It applies STUN
 * plus two vanilla effects to the target for 100 ticks, but only when the target is a
 * ServerPlayer, the attacker's level has f_46443_ false, and RenlaVoConfig.isStunEnabled() allows
 * it. The modifier map is built once in the constructor and returned by every main-hand lookup.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ClubItem extends Item {
    private final Multimap<Attribute, AttributeModifier> attributes;

    public ClubItem() {
        super(new Item.Properties().m_41503_(250));
        // The multimap is immutable and built once, so m_7167_ can return the same instance on
        // every call without callers being able to change it.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", 3.0, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", -2.8, AttributeModifier.Operation.ADDITION));
        this.attributes = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Every slot other than MAINHAND falls back to the superclass result, so the +3.0 and -2.8
        // ADDITION modifiers apply only while the club is in the main hand.
        return slot == EquipmentSlot.MAINHAND ? this.attributes : super.m_7167_(slot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // m_41622_ is called with 1 before any check, so it runs on every hit, including hits on
        // non-players or with stun disabled. Its callback receives EquipmentSlot.MAINHAND.
        stack.m_41622_(1, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        if (!attacker.m_9236_().f_46443_ && target instanceof ServerPlayer victim && RenlaVoConfig.isStunEnabled()) {
            // Each effect lasts 100 ticks, which is 5 seconds at 20 ticks per second. The last
            // boolean is false only for STUN, and f_19604_ gets amplifier 4, which is level 5.
            victim.m_7292_(new MobEffectInstance(ModEffects.STUN.get(), 100, 0, false, false, false));
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 4, false, false, true));
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false, true));
        }
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.renlavo.club.desc").m_130940_(ChatFormatting.GRAY));
    }
}
