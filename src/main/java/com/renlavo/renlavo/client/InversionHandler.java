package com.renlavo.renlavo.client;

import com.renlavo.renlavo.ModEffects;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Client-side input inverter. Flips local player's movement impulse right after it is computed. */
public final class InversionHandler {

    private static final InversionHandler INSTANCE = new InversionHandler();
    public static InversionHandler getInstance() { return INSTANCE; }
    private InversionHandler() {}

    @SubscribeEvent
    public void onInputUpdate(MovementInputUpdateEvent event) {
        if (!(event.getEntity() instanceof LocalPlayer player)) return;
        // Checked on every input update, so inversion stops on the first update after the effect
        // ends.
        if (!player.hasEffect(ModEffects.INVERSION.get())) return;

        var input = event.getInput();
        // flip both axes — swaps left/right and forward/back
        input.forwardImpulse *= -1F;
        // Multiplying by -1 keeps the size of each impulse, so reduced or partial input stays the
        // same strength and only its direction flips.
        input.leftImpulse    *= -1F;
    }
}
