// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState: a block's state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final FluidState fluidState;

    public BlockState(Block block) {
        this.block = block;
        // Each block has a single state here, so its fluid state is fixed, whereas Minecraft's
        // states can vary it by properties such as waterlogged.
        this.fluidState = new FluidState(block.fluid());
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** isAir */
    public boolean m_60795_() { return block.isAir(); }

    /** isSolid */
    public boolean m_280296_() { return block.isSolidCube(); }

    /** isSolidRender */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return block.isSolidCube(); }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.collisionShape(); }

    /** getFluidState */
    public FluidState m_60819_() { return fluidState; }
}
