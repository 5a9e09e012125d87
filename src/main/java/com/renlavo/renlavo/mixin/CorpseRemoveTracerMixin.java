/*
 * Logs a warning each time a CorpseEntity is removed, by hooking the start of Entity.setRemoved.
 * The line records a short id, the removal reason, the thread name and a condensed call stack of
 * Minecraft and mod frames.
 */
package com.renlavo.renlavo.mixin;

import com.renlavo.renlavo.CorpseEntity;

import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class CorpseRemoveTracerMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("RenlaVo-Corpse");

    @Inject(method = "setRemoved", at = @At("HEAD"))
    private void renlavo$traceCorpseRemoval(Entity.RemovalReason reason, CallbackInfo ci) {
        // Any other entity returns here, so for them the hook costs only this type check.
        if (!((Object) this instanceof CorpseEntity corpse)) {
            return;
        }

        // A new Throwable captures the stack at this point, including the frames that led to
        // setRemoved.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder(1024);
        sb.append('[').append(corpse.m_20148_().toString().substring(0, 8)).append("] REMOVED reason=")
          .append(reason)
          .append(" thread=").append(Thread.currentThread().getName())
          .append(" caller={");
        int shown = 0;
        // Only game and mod frames are logged, with shortened package prefixes, up to 12 frames
        for (StackTraceElement el : trace) {
            String cls = el.getClassName();
            if (cls.startsWith("net.minecraft") || cls.startsWith("com.renlavo")) {
                // The post-increment compares the old count, so the separator goes before every
                // frame except the first.
                if (shown++ > 0) sb.append(" -> ");
                if (cls.startsWith("com.renlavo")) {
                    sb.append(cls.replace("com.renlavo.renlavo.", "de:"));
                } else {
                    // The longer prefixes are replaced first; otherwise "net.minecraft." would
                    // match and mcw: or mcs: would never appear.
                    sb.append(cls.replace("net.minecraft.world.", "mcw:")
                                 .replace("net.minecraft.server.", "mcs:")
                                 .replace("net.minecraft.", "mc:"));
                }
                sb.append('.').append(el.getMethodName()).append('(').append(el.getLineNumber()).append(')');
                // shown was already incremented, so the loop stops right after the twelfth frame
                // is appended.
                if (shown >= 12) break;
            }
        }
        sb.append("}");
        LOGGER.warn(sb.toString());
    }
}
