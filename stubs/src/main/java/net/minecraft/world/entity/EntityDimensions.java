// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityDimensions: width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(float f_20377_, float f_20378_) {
    /** scalable */
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    /** fixed (nothing scales dimensions here, so the same as scalable) */
    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height); }

    /** makeBoundingBox */
    public AABB m_20393_(double x, double y, double z) {
        double w = f_20377_ / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + f_20378_, z + w);
    }
}
