// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.StairBlock: a thin, partial block.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public class StairBlock extends Block {
    public StairBlock(VoxelShape shape) {
        super(shape);
    }
}
