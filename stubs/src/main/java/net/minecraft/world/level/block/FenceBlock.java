// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.FenceBlock: a thin, partial block.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block {
    public FenceBlock(VoxelShape shape) {
        super(shape);
    }
}
