/*
 * Server-only entry points that place a small floor BloodDecal under a position. One is gated by
 * the damage-blood setting and one by the bleeding setting, and both also need blood enabled in
 * RenlaVoConfig. Both use the same placement, which returns false whenever nothing is added and
 * true after the decal is added to the level.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BloodHelper {

    public static boolean spawnFloorBlood(Level level, double x, double feetY, double z) {
        if (level.f_46443_) return false;
        if (!RenlaVoConfig.isBloodEnabled()) return false;
        if (!RenlaVoConfig.isDamageBloodEnabled()) return false;
        return spawnFloorBloodInternal(level, x, feetY, z);
    }

    public static boolean spawnFloorBloodBleed(Level level, double x, double feetY, double z) {
        if (level.f_46443_) return false;
        if (!RenlaVoConfig.isBloodEnabled()) return false;
        if (!RenlaVoConfig.isBleedingEnabled()) return false;
        return spawnFloorBloodInternal(level, x, feetY, z);
    }

    private static boolean spawnFloorBloodInternal(Level level, double x, double feetY, double z) {
        // Fluid tagged f_13131_ in the feet block or the block under it cancels the splat.
        if (level.m_6425_(BlockPos.m_274561_(x, feetY, z)).m_205070_(FluidTags.f_13131_)
                || level.m_6425_(BlockPos.m_274561_(x, feetY - 1.0, z)).m_205070_(FluidTags.f_13131_))
            return false;

        // floorAt scans five blocks. With feetY 64.2, it checks 63 down to 59, and a collidable
        // block at 63 gives a floor of 64.0. It returns NaN if none of them has a shape.
        double fy = floorAt(level, x, feetY, z);
        if (Double.isNaN(fy)) return false;

        // The block under the floor must be a collidable non-thin block. The block at floor height
        // must be air, or the splat is refused.
        BlockPos footBlock = BlockPos.m_274561_(x, fy - 1.0, z);
        BlockState st = level.m_8055_(footBlock);
        if (st.m_60795_() || isThinBlock(st)) return false;

        if (!level.m_8055_(BlockPos.m_274561_(x, fy, z)).m_60795_()) return false;

        RandomSource rnd = level.m_213780_();
        BloodDecal decal = new BloodDecal(ModEntities.BLOOD_DECAL.get(), level);
        // Lifted 0.003 above the surface it lies on.
        decal.m_6034_(x, fy + 0.003, z);
        // For example, a draw of 0.5 gives a radius of 0.12 + 0.07 = 0.19.
        decal.setRadius(0.12f + rnd.m_188501_() * 0.14f);
        // Two draws are combined: the first is shifted left 16 bits and the low 16 bits of the
        // second are ORed in.
        decal.setSeed(rnd.m_188502_() << 16 | (rnd.m_188502_() & 0xFFFF));
        decal.setDarkness(rnd.m_188501_());
        decal.setOrient(BloodDecal.ORIENT_FLOOR);
        level.m_7967_(decal);
        return true;
    }

    public static double floorAt(Level level, double x, double refY, double z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Starts one block below floor(refY), so a refY of 64.2 begins at y 63.
        int top = (int) Math.floor(refY) - 1;
        for (int dy = 0; dy <= 4; dy++) {
            p.m_122169_(x, top - dy, z);
            BlockState st = level.m_8055_(p);
            // Air and blocks with an empty collision shape are passed over. The first other block
            // returns its top face, y + 1.
            if (!st.m_60795_() && !st.m_60812_(level, p).m_83281_()) {
                return p.m_123342_() + 1.0;
            }
        }
        return Double.NaN;
    }

    private static boolean isThinBlock(BlockState state) {
        Block b = state.m_60734_();
        // These block classes count as thin and never get floor blood, even when they have a
        // collision shape.
        return b instanceof SlabBlock
                || b instanceof StairBlock
                || b instanceof FenceBlock
                || b instanceof TrapDoorBlock;
    }
}
