// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block: a block kind with one state,
// its collision box, and whether it is air, solid, or holds a fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final VoxelShape shape;
    private final boolean air;
    private final Fluid fluid;
    private final BlockState defaultState;

    public Block(VoxelShape shape) {
        this(shape, false, Fluids.f_76191_);
    }

    public Block(VoxelShape shape, boolean air, Fluid fluid) {
        this.shape = shape;
        this.air = air;
        this.fluid = fluid;
        this.defaultState = new BlockState(this);
    }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    public VoxelShape collisionShape() { return shape; }

    public boolean isAir() { return air; }

    public Fluid fluid() { return fluid; }

    /** Full solid cube: walls and floors blood can stick to. */
    public boolean isSolidCube() { return !air && shape == Shapes.m_83144_(); }
}
