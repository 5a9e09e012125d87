// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter: block and fluid look-ups and ray clips.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** clip: walks the blocks along the ray and returns the first collider (or fluid) hit */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(len * 8));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274446_(p);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = m_8055_(pos);
            VoxelShape shape = ctx.getBlockShape(state, this, pos);
            if (!shape.m_83281_()) {
                AABB box = shape.m_83215_().m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                var hit = box.m_82371_(from, to);
                // The face is always reported as UP and only the shape's bounding box is tested,
                // at points spaced an eighth of a block apart; the public clip walks every crossed
                // block exactly, clips the real shape and reports the face struck.
                if (hit.isPresent()) return new BlockHitResult(hit.get(), Direction.UP, pos, false);
            }
            if (ctx.fluidHits(state) && box(pos).m_82371_(from, to).isPresent()) {
                return new BlockHitResult(box(pos).m_82371_(from, to).get(), Direction.UP, pos, false);
            }
        }
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }

    default BlockHitResult clip(ClipContext ctx) { return m_45547_(ctx); }

    private static AABB box(BlockPos pos) { return new AABB(pos); }
}
