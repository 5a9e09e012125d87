/*
 * An item that stacks to four and can be used only while the player is bleeding. Holding use for
 * 70 ticks, with no animation, removes bleeding on the server and spends one rag unless the player
 * is in creative. Its gray tooltip comes from a fixed translation key.
 */
package com.renlavo.renlavo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class RagItem extends Item {
    public RagItem() {
        super(new Properties().m_41487_(4));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 70;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Without bleeding the use is refused before it starts, so m_5922_ never runs and no rag
        // is spent.
        if (!player.m_21023_(ModEffects.BLEEDING.get())) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // This accepts any server-side Player. Bleeding is not checked again, so a rag is still
        // spent if the effect ended during the 70 ticks.
        if (!level.f_46443_ && entity instanceof Player player) {
            player.m_21195_(ModEffects.BLEEDING.get());
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.renlavo.rag.desc").m_130940_(ChatFormatting.GRAY));
    }
}
