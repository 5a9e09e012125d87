// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera: placed each frame at the entity's eye with the
// entity's rotation (first person; the death-cam mixin moves it afterwards).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    private boolean detached;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    public Camera() {
    }

    /** setup */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        // The detached flag is only stored and level is unused, so the camera stays at the eye,
        // while Minecraft's camera pulls back for a detached view and turns around when
        // thirdPersonReverse is set.
        this.detached = detached;
        m_90572_(lerp(partialTick, entity.f_19859_, entity.m_146908_()), lerp(partialTick, entity.f_19860_, entity.m_146909_()));
        m_90584_(lerp(partialTick, entity.f_19854_, entity.m_20185_()),
                lerp(partialTick, entity.f_19855_, entity.m_20186_()) + entity.m_20192_(),
                lerp(partialTick, entity.f_19856_, entity.m_20189_()));
    }

    private static double lerp(float t, double from, double to) { return from + t * (to - from); }

    private static float lerp(float t, float from, float to) { return from + t * (to - from); }

    /** setRotation */
    protected void m_90572_(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
    }

    /** setPosition */
    protected void m_90584_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    public Vec3 getPosition() { return m_90583_(); }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    /** rotation */
    public Quaternionf m_253121_() { return rotation; }

    /** getEntity */
    public Entity m_90592_() { return entity; }

    /** isDetached */
    public boolean m_90594_() { return detached; }
}
