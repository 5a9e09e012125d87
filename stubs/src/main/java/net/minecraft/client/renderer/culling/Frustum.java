// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.culling.Frustum. The stand-in's level rendering
// draws every entity (no view culling), so this frustum covers the whole world: every box is visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public class Frustum {
    private final Matrix4f matrix;
    private double camX, camY, camZ;

    public Frustum(Matrix4f frustum, Matrix4f projection) {
        this.matrix = new Matrix4f(projection).mul(frustum);
    }

    /** prepare: the camera position boxes are measured from */
    public void m_113002_(double camX, double camY, double camZ) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }

    /** isVisible */
    public boolean m_113029_(AABB box) {
        return true;
    }
}
