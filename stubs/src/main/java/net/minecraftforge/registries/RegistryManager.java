// Stand-in for Forge 47's net.minecraftforge.registries.RegistryManager: every registry by its registry key.
// The registries the mod registers into exist from the start, in vanilla's registration order; any other key
// gets a registry on first request.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceKey<?>, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    private RegistryManager() {
        getRegistry(Registries.SOUND_EVENT);
        getRegistry(Registries.MOB_EFFECT);
        getRegistry(Registries.ENTITY_TYPE);
        getRegistry(Registries.ITEM);
        getRegistry(Registries.PARTICLE_TYPE);
        getRegistry(Registries.RECIPE_SERIALIZER);
        getRegistry(Registries.f_279569_);
    }

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.computeIfAbsent(key,
                k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
    }

    /** All registries, in the order their RegisterEvents fire. */
    synchronized List<ForgeRegistry<?>> getRegistries() {
        return new ArrayList<>(registries.values());
    }
}
