// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = new Fluid(Set.of());
    /** WATER */
    public static final Fluid f_76193_ = new Fluid(Set.of(FluidTags.f_13131_));

    private Fluids() {}
}
