// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes: the vanilla damage types the
// mod reads (by message id and by tag), with vanilla's tag membership, plus data packs' damage_type files.
package net.minecraft.world.damagesource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> LAVA = key("lava");
    public static final ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    public static final ResourceKey<DamageType> FIREBALL = key("fireball");
    public static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball");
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
        add(r, ON_FIRE, "onFire", DamageTypeTags.f_268745_);
        add(r, LAVA, "lava", DamageTypeTags.f_268745_);
        add(r, HOT_FLOOR, "hotFloor", DamageTypeTags.f_268745_);
        add(r, LIGHTNING_BOLT, "lightningBolt");
        add(r, FALL, "fall");
        add(r, GENERIC, "generic");
        add(r, GENERIC_KILL, "genericKill", DamageTypeTags.f_268738_);
        add(r, MAGIC, "magic");
        add(r, MOB_ATTACK, "mob");
        add(r, PLAYER_ATTACK, "player");
        add(r, ARROW, "arrow", DamageTypeTags.f_268524_);
        add(r, MOB_PROJECTILE, "mob", DamageTypeTags.f_268524_);
        add(r, FIREBALL, "fireball", DamageTypeTags.f_268745_, DamageTypeTags.f_268524_);
        add(r, UNATTRIBUTED_FIREBALL, "onFire", DamageTypeTags.f_268745_, DamageTypeTags.f_268524_);
        add(r, EXPLOSION, "explosion", DamageTypeTags.f_268415_);
        add(r, PLAYER_EXPLOSION, "explosion.player", DamageTypeTags.f_268415_);
        loadDataPacks(r);
        return r;
    }

    @SafeVarargs
    private static void add(Registry<DamageType> r, ResourceKey<DamageType> key, String msgId,
                            net.minecraft.tags.TagKey<DamageType>... tags) {
        Holder.Reference<DamageType> ref = r.register(key.location(), new DamageType(msgId, 0.1F));
        for (var t : tags) ref.bindTag(t);
    }

    private static void loadDataPacks(Registry<DamageType> r) {
        try {
            Enumeration<URL> roots = DamageTypes.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (!"file".equals(url.getProtocol())) continue;
                Path data = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        Path rel = data.relativize(f);
                        if (rel.getNameCount() != 3 || !rel.getName(1).toString().equals("damage_type")) continue;
                        String name = rel.getName(2).toString().replace(".json", "");
                        try (Reader in = new InputStreamReader(Files.newInputStream(f), StandardCharsets.UTF_8)) {
                            JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
                            r.register(new ResourceLocation(rel.getName(0).toString(), name),
                                    new DamageType(o.get("message_id").getAsString(), o.get("exhaustion").getAsFloat()));
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not read damage types", e);
        }
    }
}
