/*
 * Runs a timed healing item that heals either the user or a nearby player. Right-clicking another
 * player stores a healer-to-patient UUID pair in a static map and starts the use. A plain use
 * clears that pair, so the finished use heals the user. Each tick of the use re-checks the pair
 * through canHeal and stops the use if the check fails. When the use ends, the server removes the
 * pair and heals the patient, or the user if there was no pair. The side flag m_5776_ picks which
 * map is used, so CLIENT_TARGETS serves only the clientTarget preview.
 */
package com.renlavo.renlavo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class HealingItem extends Item {
    /**
     * Squared so canHeal can compare it with the squared distance from m_20280_: a patient 3.5
     * away gives 12.25 and passes, while 3.6 gives 12.96 and fails.
     */
    private static final double HEAL_RANGE_SQR = 3.5d * 3.5d;

    /** Server healers and the client's preview of the same session. */
    private static final Map<UUID, UUID> SERVER_TARGETS = new HashMap<>();
    /**
     * Both maps are keyed by healer UUID with the patient UUID as value, so a healer has at most
     * one patient at a time; a new put replaces the old one.
     */
    private static final Map<UUID, UUID> CLIENT_TARGETS = new HashMap<>();

    private static Map<UUID, UUID> targets(boolean clientSide) {
        return clientSide ? CLIENT_TARGETS : SERVER_TARGETS;
    }

    public HealingItem(Properties properties) {
        super(properties);
    }

    /**
     * Added to current health on completion and capped at max health, for both the patient and the
     * self-heal paths.
     */
    protected abstract float healAmount();
    protected abstract int useDuration();
    protected abstract String descriptionKey();

    @Override
    public int m_8105_(ItemStack stack) {
        return useDuration();
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Dropping any stored pair first means a plain use always heals the user, never a patient
        // chosen earlier.
        targets(level.m_5776_()).remove(player.m_20148_());

        // At or above max health and not bleeding, the use is never started, so nothing can be
        // consumed.
        if (player.m_21223_() >= player.m_21233_() && !player.m_21023_(ModEffects.BLEEDING.get())) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Starts the timed use; the healing itself happens only in m_5922_.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target,
                                     InteractionHand hand) {
        // Only other players can be patients; mobs and the healer fall through with PASS.
        if (!(target instanceof Player patient) || patient == player) {
            return InteractionResult.PASS;
        }
        if (!canHeal(player, patient)) {
            return InteractionResult.PASS;
        }

        Map<UUID, UUID> targets = targets(player.m_9236_().m_5776_());
        // While a use is already running it is not restarted: clicking the stored patient gives
        // CONSUME, and any other player gives FAIL, so the patient can't be switched mid-use.
        if (player.m_6117_()) {
            return patient.m_20148_().equals(targets.get(player.m_20148_()))
                    ? InteractionResult.CONSUME : InteractionResult.FAIL;
        }

        // The pair is stored before the use starts, so the tick and finish hooks can already see
        // it.
        targets.put(player.m_20148_(), patient.m_20148_());
        player.m_6672_(hand);
        // Only the server sends the patient the overlay message (the true flag); the client map is
        // filled as a preview only.
        if (!player.m_9236_().m_5776_() && patient instanceof ServerPlayer serverPatient) {
            serverPatient.m_5661_(Component.m_237110_(
                    "gui.renlavo.healed_by_target", player.m_5446_()), true);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (!(entity instanceof Player player)) {
            return;
        }

        // No pair means a self-heal, which needs no per-tick check.
        UUID targetId = targets(level.m_5776_()).get(player.m_20148_());
        if (targetId == null) {
            return;
        }
        // The lookup returns null if the patient is no longer in this level; canHeal rejects null,
        // so the use is stopped.
        Player patient = level.m_46003_(targetId);
        if (!canHeal(player, patient)) {
            player.m_5810_();
            return;
        }

        // Sends the message again whenever the healer's f_19797_ counter is a multiple of 10; a
        // 100-long medkit use sends it about ten times.
        if (!level.m_5776_() && patient instanceof ServerPlayer serverPatient
                && player.f_19797_ % 10 == 0) {
            serverPatient.m_5661_(Component.m_237110_(
                    "gui.renlavo.healed_by_target", player.m_5446_()), true);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            // Releasing early drops the pair, so a stale patient can't be picked up by the next
            // use.
            targets(level.m_5776_()).remove(player.m_20148_());
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return stack;
        }

        // On the client only the preview entry is cleared; health, effects and stack size change
        // only on the server.
        if (level.m_5776_()) {
            targets(true).remove(player.m_20148_());
            return stack;
        }

        // remove both reads and clears the pair, so the session ends whether or not the heal
        // succeeds.
        UUID targetId = targets(false).remove(player.m_20148_());
        if (targetId != null) {
            Player patient = level.m_46003_(targetId);
            // Checked again at completion; if the patient left, moved out of range or was fully
            // healed, nothing happens and the stack is returned unchanged.
            if (patient != null && canHeal(player, patient)) {
                heal(patient);
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                patient.m_5661_(Component.m_237110_("gui.renlavo.healed_by", player.m_5446_()), true);
                player.m_5661_(Component.m_237110_("gui.renlavo.healed_other", patient.m_5446_()), true);
                patient.m_9236_().m_6263_(null, patient.m_20185_(), patient.m_20186_(), patient.m_20189_(),
                        SoundEvents.f_11678_, SoundSource.PLAYERS, 0.8f, 1.15f);
            }
            // Returns even after a failed patient heal, so a failed treatment never turns into a
            // self-heal.
            return stack;
        }

        float max = player.m_21233_();
        float cur = player.m_21223_();
        // Example with healAmount 10 and max 20: current 14 becomes 20 because of the cap, and
        // current 5 becomes 15.
        if (cur < max) {
            player.m_21153_(Math.min(max, cur + healAmount()));
        }
        // Bleeding is removed even when health was already full, which is the case m_7203_ lets
        // through.
        player.m_21195_(ModEffects.BLEEDING.get());
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack;
    }

    /** Client-side preview of the player this healer is treating. */
    @Nullable
    public static Player clientTarget(Player healer) {
        // Returns null for a null healer, for a healer with no preview entry, for a target that
        // can't be found, or for a target that is the healer itself.
        if (healer == null) {
            return null;
        }
        UUID targetId = CLIENT_TARGETS.get(healer.m_20148_());
        if (targetId == null) {
            return null;
        }
        Player target = healer.m_9236_().m_46003_(targetId);
        return target == healer ? null : target;
    }

    /**
     * Clears both maps so no pair survives for this player; a null id is ignored.
     */
    public static void clearSession(UUID playerId) {
        if (playerId != null) {
            SERVER_TARGETS.remove(playerId);
            CLIENT_TARGETS.remove(playerId);
        }
    }

    /**
     * Both players must exist, be different, pass m_6084_, fail m_5833_, share a level and be
     * within range. On the server neither may be downed. The patient must also be below max health
     * or bleeding.
     */
    private static boolean canHeal(Player healer, @Nullable Player patient) {
        if (healer == null || patient == null || healer == patient
                || !healer.m_6084_() || !patient.m_6084_()
                || healer.m_5833_() || patient.m_5833_()
                || healer.m_9236_() != patient.m_9236_()
                || healer.m_20280_(patient) > HEAL_RANGE_SQR) {
            return false;
        }
        if (!healer.m_9236_().m_5776_()
                && (DownedManager.isDowned(healer.m_20148_())
                || DownedManager.isDowned(patient.m_20148_()))) {
            return false;
        }
        return patient.m_21223_() < patient.m_21233_()
                || patient.m_21023_(ModEffects.BLEEDING.get());
    }

    /**
     * Same capped heal and Bleeding removal as the self-heal path in m_5922_, applied to the
     * patient.
     */
    private void heal(Player patient) {
        float max = patient.m_21233_();
        float current = patient.m_21223_();
        if (current < max) {
            patient.m_21153_(Math.min(max, current + healAmount()));
        }
        patient.m_21195_(ModEffects.BLEEDING.get());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds the subclass's gray description followed by a shared dark-gray hint line.
        tooltip.add(Component.m_237115_(descriptionKey()).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.renlavo.healing.use_on_player")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
