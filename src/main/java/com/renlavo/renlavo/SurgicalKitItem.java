package com.renlavo.renlavo;

import com.renlavo.renlavo.client.DownedOverlay;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Surgical Kit — revive item for a downed player. Right-click it while a downed
 * player is within reach to revive them, consuming the kit unless in creative.
 */
public class SurgicalKitItem extends Item {
    public SurgicalKitItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The revive itself runs on the server.
        if (!level.f_46443_ && player instanceof ServerPlayer reviver) {
            // This 3.5 matches the squared 12.25 check in tryRevive and the client check below.
            Player target = DownedManager.findDownedNearby(reviver, 3.5);
            if (target instanceof ServerPlayer downed && tryRevive(reviver, downed, stack)) {
                return InteractionResultHolder.m_19096_(stack);
            }
            // With no downed target or a refused revive, the kit is not spent.
            return InteractionResultHolder.m_19100_(stack);
        }
        // Client-side mirror: succeed if a downed player is within 3.5 blocks.
        // The server decides whether the revive happens.
        if (level.f_46443_) {
            for (Player p : level.m_6907_()) {
                // Uses the client's DownedOverlay view and plain distance, with the same 3.5 block
                // reach.
                if (p != player && p.m_20270_(player) <= 3.5 && DownedOverlay.isDowned(p.m_20148_())) {
                    return InteractionResultHolder.m_19096_(stack);
                }
            }
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    /**
     * Server-side: revive {@code target} using {@code reviver}'s kit {@code stack}
     * if the target is downed, both are alive, in the same level and within about
     * 3.5 blocks. On success sets health to at most 14, clears bleeding, spends
     * one kit unless the reviver is in creative and plays a sound.
     */
    public static boolean tryRevive(ServerPlayer reviver, ServerPlayer target, ItemStack stack) {
        // Every check returns false before anything is changed, so a refused revive leaves both
        // players and the kit untouched.
        if (reviver == null || target == null || reviver == target) return false;
        if (reviver.m_9236_().f_46443_) return false;
        if (!DownedManager.isDowned(target.m_20148_())) return false;
        if (!target.m_6084_() || !reviver.m_6084_()) return false;
        if (reviver.m_9236_() != target.m_9236_()) return false;
        // The distance is compared with 3.5 squared, which is 12.25.
        if (reviver.m_20280_(target) > 12.25) return false; // ~3.5 blocks

        // The kit stack is not passed on; spending it is left to this method, and only after
        // revive succeeds.
        if (!DownedManager.revive(target, reviver, ItemStack.f_41583_, false)) {
            return false;
        }
        // Health becomes 14, or max health if that is lower: max 20 gives 14, max 10 gives 10.
        target.m_21153_(Math.min(target.m_21233_(), 14.0F));
        target.m_21195_(ModEffects.BLEEDING.get());
        target.m_7911_(0.0F);

        // A null or empty stack is skipped, so the revive still counts without a decrement.
        if (!reviver.m_150110_().f_35937_ && stack != null && !stack.m_41619_()) {
            stack.m_41774_(1);
        }
        // A null player argument plays the sound for everyone nearby, reviver included.
        target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.renlavo.surgical_kit.desc").m_130940_(ChatFormatting.GRAY));
    }
}
