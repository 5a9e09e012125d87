// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.culling.Frustum. The stand-in's level rendering
// draws every entity (no view culling), so this frustum covers the whole world: every box is visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    /** isVisible */
    public boolean m_113029_(AABB box) {
        return true;
    }
}
