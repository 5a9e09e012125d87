// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.TrapDoorBlock: a thin, partial block.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock(VoxelShape shape) {
        super(shape);
    }
}
