// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources: damage source factories.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * genericKill() builds a new DamageSource on each call, whereas vanilla returns one made once in
 * its constructor.
 */
public class DamageSources {
    private final Registry<DamageType> registry;

    public DamageSources(RegistryAccess access) {
        this.registry = access.m_175515_(Registries.f_268580_);
    }

    /** source(key) */
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(registry.m_246971_(key)); }

    /** source(key, direct, causing) */
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(registry.m_246971_(key), direct, causing);
    }

    /** genericKill */
    public DamageSource m_287172_() { return source(DamageTypes.GENERIC_KILL); }

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
}
