// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes: the vanilla damage types the
// mod reads (by message id and by tag), with vanilla's tag membership, plus data packs' damage_type files.
package net.minecraft.world.damagesource;

import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.tags.DamageTypeTags;

/**
 * The damage-type registry is built from only eight of vanilla's damage types, plus data pack
 * files.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }

    /** The damage-type registry: vanilla's types and tags, then every data/<ns>/damage_type/<name>.json on the classpath. */
    public static Registry<DamageType> bootstrap() {
        Registry<DamageType> r = new Registry<>(Registries.f_268580_);
        add(r, IN_FIRE, "inFire", DamageTypeTags.f_268745_);
        add(r, FALL, "fall");
        add(r, GENERIC_KILL, "genericKill", DamageTypeTags.f_268738_);
        add(r, MOB_ATTACK, "mob");
        add(r, PLAYER_ATTACK, "player");
        add(r, ARROW, "arrow", DamageTypeTags.f_268524_);
        add(r, EXPLOSION, "explosion", DamageTypeTags.f_268415_);
        add(r, PLAYER_EXPLOSION, "explosion.player", DamageTypeTags.f_268415_);
        loadDataPacks(r);
        return r;
    }

    @SafeVarargs
    private static void add(Registry<DamageType> r, ResourceKey<DamageType> key, String msgId,
                            net.minecraft.tags.TagKey<DamageType>... tags) {
        Holder.Reference<DamageType> ref = r.register(key.location(), new DamageType(msgId));
        for (var t : tags) ref.bindTag(t);
    }

    private static void loadDataPacks(Registry<DamageType> r) {
        // Only message_id is read from each file; vanilla's scaling, exhaustion and other damage
        // type fields are ignored.
        Bootstrap.forEachDataFile("damage_type", (id, in) ->
                r.register(id, new DamageType(JsonParser.parseReader(in).getAsJsonObject().get("message_id").getAsString())));
    }
}
