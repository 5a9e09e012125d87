// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

import java.util.Set;
public final class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = new Fluid(Set.of());

    private Fluids() {}
}
