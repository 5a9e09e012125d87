// Stand-in for Forge 47's net.minecraftforge.fml.loading.FMLEnvironment: the running side (always the client here).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed here; Forge sets it at launch, DEDICATED_SERVER on a server.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
