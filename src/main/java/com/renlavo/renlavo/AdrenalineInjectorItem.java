/*
 * Item that gives the adrenaline effect when its 20-tick use ends. m_7203_ only starts the use of
 * the held stack. The finish step in m_5922_ splits on level.f_46443_. On the server, a player
 * gets a 540-tick effect and a protection window through DeathEvents, loses one item, and the
 * injector sound plays at their position. On the f_46443_ side the sound plays locally. The stack
 * is returned in every case.
 */
package com.renlavo.renlavo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class AdrenalineInjectorItem extends Item {

    public AdrenalineInjectorItem() {
        super(new Item.Properties().m_41487_(2));
    }

    @Override
    public int m_8105_(ItemStack stack) { return 20; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Only players are affected. A non-player entity on the server gets no effect, no sound
        // and no consumption.
        if (!level.f_46443_ && entity instanceof Player player) {
            player.m_7292_(new MobEffectInstance(
                    ModEffects.ADRENALINE.get(),
                    540, // 27 secondi in tick
                    0,
                    false, false, true
            ));
            // 400 ticks of protection against a 540-tick effect means the protection ends 140
            // ticks before the speed boost does.
            DeathEvents.startProtection(player, 400);
            // When the f_35937_ flag of m_150110_() is set, the item is not used up.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            if (player instanceof ServerPlayer serverPlayer) {
                level.m_6263_(serverPlayer, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), ModSounds.ADRENALINE_INJECTOR.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        } else if (level.f_46443_) {
            // The local copy of the sound is not limited to players, unlike the server branch.
            level.m_7785_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), ModSounds.ADRENALINE_INJECTOR.get(), SoundSource.PLAYERS, 1.0f, 1.0f, false);
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.renlavo.adrenaline_injector.desc").m_130940_(ChatFormatting.GRAY));
    }
}
