package com.renlavo.renlavo.mixin;

import com.renlavo.renlavo.ModEffects;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side hook on {@code Entity.turn} that handles mouse-look input.
 *
 * While the local player has the Inversion effect, the yaw and pitch deltas
 * are negated and passed back into the original method, so all vanilla
 * bookkeeping still runs. The {@code inverting} flag stops the re-entrant
 * call from being inverted again.
 */
@Mixin(Entity.class)
public abstract class EntityTurnMixin {

    /**
     * Static, so the guard also covers the nested call made below.
     */
    private static boolean inverting = false;

    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    private void renlavo$invertCamera(double yRot, double xRot, CallbackInfo ci) {
        if (inverting) return;
        if (!((Object) this instanceof LocalPlayer player)) return;
        try {
            // If the effect lookup throws, the turn goes ahead uninverted instead of failing.
            if (!player.m_21023_(ModEffects.INVERSION.get())) return;
        } catch (Exception e) { return; }
        inverting = true;
        // The nested call enters this hook again, sees inverting set, and lets vanilla apply the
        // negated deltas.
        try { ((Entity) (Object) this).m_19884_(-yRot, -xRot); }
        finally { inverting = false; }
        // Cancels the outer call so the original deltas are not applied as well.
        ci.cancel();
    }
}
