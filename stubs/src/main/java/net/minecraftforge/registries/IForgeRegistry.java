// Stand-in for Forge 47's net.minecraftforge.registries.IForgeRegistry: a registry of named game objects.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    void register(ResourceLocation key, V value);

    /** The value registered under key, or null. */
    V getValue(ResourceLocation key);

    /** The name value is registered under, or null. */
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();
}
