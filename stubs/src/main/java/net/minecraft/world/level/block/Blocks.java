// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the few blocks the stand-in world uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block(Shapes.m_83040_(), true, Fluids.f_76191_);
    /** STONE */
    public static final Block f_50069_ = new Block(Shapes.m_83144_());

    private Blocks() {}
}
