// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistry: keeps values by name and names by value,
// in registration order.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Forge's registry, this one assigns no integer ids and never locks, so register works at
 * any time, not only during the registry event.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation name, V value) {
        if (value == null) {
            throw new IllegalArgumentException("Can't register a null value as " + name + " in " + key.location());
        }
        if (byName.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate registration of " + name + " in " + key.location());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalArgumentException("The object " + value + " has been registered twice, as "
                    + byValue.get(value) + " and " + name + " in " + key.location());
        }
        byName.put(name, value);
        byValue.put(value, name);
    }

    @Override
    public synchronized V getValue(ResourceLocation name) {
        return byName.get(name);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byName.keySet()));
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
