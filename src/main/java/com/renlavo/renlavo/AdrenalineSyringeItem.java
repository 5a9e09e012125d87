/*
 * Revives a downed player close to the user. Starting a use needs a downed player nearby:
 * DownedManager checks this on the server, and DownedOverlay's state checks it on the other side.
 * After the 80-tick use, the server searches again and hands the downed player, the reviver and
 * the stack to DownedManager.revive. If no target is found at either step, the use fails or ends
 * with nothing done.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.client.DownedOverlay;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class AdrenalineSyringeItem extends Item {

    public AdrenalineSyringeItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public int m_8105_(ItemStack stack) { return 80; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Both sides test for a target before the use starts. The client allows 3.5 blocks but the
        // server only 3.0, so a target at 3.2 blocks lets the client begin while the server
        // refuses.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            Player target = DownedManager.findDownedNearby(serverPlayer, 3.0);
            if (target == null) return InteractionResultHolder.m_19100_(stack);
        } else if (level.f_46443_) {
            boolean hasNearby = false;
            // Skips the user and anyone farther than 3.5. It stops at the first player that
            // DownedOverlay reports as downed by UUID.
            for (Player p : level.m_6907_()) {
                if (p == player) continue;
                if (p.m_20270_(player) > 3.5) continue;
                if (DownedOverlay.isDowned(p.m_20148_())) { hasNearby = true; break; }
            }
            if (!hasNearby) return InteractionResultHolder.m_19100_(stack);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer reviver) {
            // The search is repeated because the target may have been revived or moved away during
            // the 80 ticks. With no target found, the stack comes back unchanged.
            Player nearest = DownedManager.findDownedNearby(reviver, 3.0);
            if (nearest instanceof ServerPlayer downed) {
                // Only a ServerPlayer target is revived.
                DownedManager.revive(downed, reviver, stack, true);
            }
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.renlavo.adrenaline_syringe.desc").m_130940_(ChatFormatting.GRAY));
    }
}
