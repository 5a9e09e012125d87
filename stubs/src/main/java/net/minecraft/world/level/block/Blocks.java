// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the few blocks the stand-in world uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block(Shapes.m_83040_(), true, Fluids.f_76191_);
    /** STONE */
    public static final Block f_50069_ = new Block(Shapes.m_83144_());
    /** WATER */
    public static final Block f_49990_ = new Block(Shapes.m_83040_(), false, Fluids.f_76193_);
    /** OAK_SLAB (bottom half) */
    public static final Block f_50398_ = new SlabBlock(Shapes.m_83048_(0, 0, 0, 1, 0.5, 1));
    /** OAK_STAIRS */
    public static final Block f_50086_ = new StairBlock(Shapes.m_83048_(0, 0, 0, 1, 0.5, 1));
    /** OAK_FENCE */
    public static final Block f_50132_ = new FenceBlock(Shapes.m_83048_(0.375, 0, 0.375, 0.625, 1.5, 0.625));
    /** OAK_TRAPDOOR (closed) */
    public static final Block f_50216_ = new TrapDoorBlock(Shapes.m_83048_(0, 0, 0, 1, 0.1875, 1));

    private Blocks() {}
}
