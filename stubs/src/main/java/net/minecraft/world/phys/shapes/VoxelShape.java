// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape: one box or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/**
 * Holds at most one box; Minecraft's shapes can join several.
 */
public class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    /** isEmpty */
    public boolean m_83281_() { return box == null; }

    /** bounds */
    public AABB m_83215_() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return box;
    }

    /** move */
    public VoxelShape m_83216_(double dx, double dy, double dz) {
        return box == null ? this : new VoxelShape(box.m_82386_(dx, dy, dz));
    }
}
