// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ClipContext: a ray for BlockGetter.clip.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        // OUTLINE gets the same shape as COLLIDER, and VISUAL and FALLDAMAGE_RESETTING hit
        // nothing, unlike the game.
        return block == Block.COLLIDER || block == Block.OUTLINE ? state.m_60812_(level, pos) : Shapes.m_83040_();
    }

    public boolean fluidHits(BlockState state) {
        // Unlike the game, SOURCE_ONLY and WATER miss fluids.
        return fluid == Fluid.ANY && !state.m_60819_().m_76178_();
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
