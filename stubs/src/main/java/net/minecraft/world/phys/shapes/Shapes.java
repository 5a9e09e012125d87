// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.Shapes: shape factories.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(null);
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    private Shapes() {}

    /** empty */
    public static VoxelShape m_83040_() { return EMPTY; }

    /** block */
    public static VoxelShape m_83144_() { return BLOCK; }
}
