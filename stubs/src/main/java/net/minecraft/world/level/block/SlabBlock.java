// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SlabBlock: a thin, partial block.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    public SlabBlock(VoxelShape shape) {
        super(shape);
    }
}
