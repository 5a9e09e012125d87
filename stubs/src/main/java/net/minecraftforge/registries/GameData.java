// Stand-in for Forge 47's net.minecraftforge.registries.GameData: fires the registry events while mods load.
package net.minecraftforge.registries;

import net.minecraftforge.fml.ModLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameData {
    private static final Logger LOGGER = LoggerFactory.getLogger(GameData.class);

    private GameData() {
    }

    /** Posts a RegisterEvent to every mod bus for each registry, in registration order. */
    public static void postRegisterEvents() {
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            int before = registry.getKeys().size();
            ModLoader.get().postEvent(new RegisterEvent(registry.getRegistryKey(), registry));
            LOGGER.debug("Registry {}: {} entries ({} added by mods)", registry.getRegistryKey().location(),
                    registry.getKeys().size(), registry.getKeys().size() - before);
        }
    }
}
