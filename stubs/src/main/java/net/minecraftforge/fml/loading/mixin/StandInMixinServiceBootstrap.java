// Stand-in for Forge 47's Mixin service bootstrap (MixinServiceModLauncherBootstrap): names the stand-in service.
package net.minecraftforge.fml.loading.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class StandInMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return StandInMixinService.NAME;
    }

    @Override
    public String getServiceClassName() {
        return StandInMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
