/*
 * An item whose properties get the value 3 and whose use revives a downed player. For a
 * ServerPlayer it asks DownedManager for a downed player within 3.0, removes their DownedInfo and
 * linked CorpseEntity, and calls broadcastRemove. It then sets their health, strips the
 * downed-related effects, stands them up, adds buffs, and calls m_41622_ on the stack unless
 * f_35937_ is set. For any other player it changes nothing and only reports success when
 * DownedOverlay lists another player within 3.5 as downed.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.client.DownedOverlay;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DefibrillatorItem extends Item {

    public DefibrillatorItem() {
        super(new Item.Properties().m_41503_(3));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer sp) {
            Player target = DownedManager.findDownedNearby(sp, 3.0);
            if (target instanceof ServerPlayer downed) {
                DownedManager.DownedInfo info = DownedManager.get(downed.m_20148_());
                // A target without a DownedInfo record gives the m_19100_ result, and the stack is
                // left untouched.
                if (info == null) return InteractionResultHolder.m_19100_(stack);
                // The record is removed before anything else changes. info stays in a local, so
                // corpseId is still readable below.
                DownedManager.remove(downed.m_20148_());
                if (downed.m_9236_() instanceof ServerLevel sl) {
                    // Only an entity that is a CorpseEntity is discarded; any other entity with
                    // that id is left alone.
                    Entity c = sl.m_6815_(info.corpseId);
                    if (c instanceof CorpseEntity) c.m_146870_();
                    DownedManager.broadcastRemove(sl, downed.m_20148_());
                }
                downed.m_21153_(6.0f);
                // Clear the downed-related effects
                downed.m_21195_(MobEffects.f_19597_);
                downed.m_21195_(MobEffects.f_19613_);
                downed.m_21195_(MobEffects.f_19599_);
                downed.m_21195_(MobEffects.f_19610_);
                downed.m_21195_(ModEffects.BLEEDING.get());
                // Stand up immediately
                try { downed.setForcedPose(null); } catch (Exception ignored) {}
                try { downed.m_20124_(Pose.STANDING); } catch (Exception ignored) {}
                // ADRENALINE lasts 140 ticks, and f_19604_ lasts 60 ticks at amplifier 3.
                downed.m_7292_(new MobEffectInstance(ModEffects.ADRENALINE.get(), 140, 0, false, false, true));
                downed.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 3, false, false, true));
                // When f_35937_ is set on the reviver's abilities, the stack is not damaged.
                // Otherwise m_41622_ takes 1, with a callback given the hand used.
                if (!sp.m_150110_().f_35937_) {
                    stack.m_41622_(1, sp, e -> e.m_21190_(hand));
                }
                downed.m_9236_().m_6263_(null, downed.m_20185_(), downed.m_20186_(), downed.m_20189_(), ModSounds.DEFIBRILLATOR.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                return InteractionResultHolder.m_19096_(stack);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        // This branch only checks: it returns m_19096_ when another player within 3.5 is downed
        // according to DownedOverlay, otherwise m_19100_.
        for (Player p : level.m_6907_()) {
            if (p == player) continue;
            if (p.m_20270_(player) > 3.5) continue;
            if (DownedOverlay.isDowned(p.m_20148_())) {
                return InteractionResultHolder.m_19096_(stack);
            }
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.renlavo.defibrillator.desc").m_130940_(ChatFormatting.GRAY));
    }
}
