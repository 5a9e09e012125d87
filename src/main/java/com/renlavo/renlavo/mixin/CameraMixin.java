package com.renlavo.renlavo.mixin;

import com.renlavo.renlavo.client.DeathCam;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the player's camera while a RenlaVo death cam is active, by
 * hooking the end of {@code Camera.setup}. By the time this runs, vanilla has
 * already positioned the camera, which is then overwritten every frame with
 * the death cam's own position and look direction.
 *
 * <p>Outside of an active death cam {@link DeathCam#cameraPosition} returns
 * null and this mixin does nothing at all, leaving vanilla behaviour
 * untouched.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow
    protected abstract void m_90584_(double x, double y, double z);

    @Shadow
    protected abstract void m_90572_(float yaw, float pitch);

    /**
     * Runs at TAIL so vanilla has already placed the camera for this frame. The values below then
     * overwrite that placement; at HEAD, vanilla would overwrite them instead.
     */
    @Inject(method = "setup", at = @At("TAIL"))
    private void renlavo$deathCamera(BlockGetter level, Entity entity, boolean detached,
            boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        DeathCam cam = DeathCam.getInstance();
        Vec3 pos = cam.cameraPosition(partialTick);
        // Null means no death cam is active, so returning here leaves the vanilla camera as it is.
        if (pos == null) {
            return;
        }

        // The position is set first and the rotation second, both taken from the death cam every
        // frame.
        m_90584_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        Vec3 look = cam.lookDir();
        m_90572_(DeathCam.yawFromDir(look), DeathCam.pitchFromDir(look));
    }
}
