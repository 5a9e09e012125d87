package com.renlavo.renlavo.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses the vanilla death-poof particles (entity event 60) for the
 * local player.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityClientMixin {

    @Inject(method = "handleEntityEvent", at = @At("HEAD"), cancellable = true)
    private void renlavo$noDeathPoof(byte event, CallbackInfo ci) {
        // Every other event goes through to vanilla untouched.
        if (event != 60) return;
        try {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // Only the local player's poof is suppressed; other entities still show theirs. A null
            // client also leaves vanilla alone.
            if (mc == null || (Object) this != mc.f_91074_) return;
            // cancel() = skip the parent method body (vanilla particle spawn) —
            // does NOT cancel the packet event itself.
            ci.cancel();
        } catch (Exception e) {
            // silently ignore
        }
    }
}
