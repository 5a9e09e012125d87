// Stand-in for Minecraft 1.20.1's net.minecraft.server.Bootstrap: puts the vanilla content the stand-in
// offers into the registries before mods add theirs.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    /** bootStrap */
    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        // Only these few entries are registered, unlike vanilla, which fills every built-in
        // registry, so any other vanilla content is absent here.
        item("air", Items.AIR);
        item("bread", Items.BREAD);
        item("apple", Items.APPLE);
        item("cooked_beef", Items.COOKED_BEEF);
        item("stick", Items.STICK);
        item("iron_helmet", Items.IRON_HELMET);
        item("iron_chestplate", Items.IRON_CHESTPLATE);
        item("leather_chestplate", Items.LEATHER_CHESTPLATE);
        effect("speed", MobEffects.f_19596_);
        effect("slowness", MobEffects.f_19597_);
        effect("haste", MobEffects.f_19598_);
        effect("mining_fatigue", MobEffects.f_19599_);
        effect("jump_boost", MobEffects.f_19603_);
        effect("nausea", MobEffects.f_19604_);
        effect("regeneration", MobEffects.f_19605_);
        effect("resistance", MobEffects.f_19606_);
        effect("blindness", MobEffects.f_19610_);
        effect("hunger", MobEffects.f_19612_);
        effect("weakness", MobEffects.f_19613_);
        effect("poison", MobEffects.f_19614_);
        effect("wither", MobEffects.f_19615_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("armor_stand"), EntityType.f_20529_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("item"), EntityType.f_20461_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("villager"), EntityType.f_20492_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.f_20532_);
        for (SoundEvent s : new SoundEvent[]{SoundEvents.f_11678_, SoundEvents.f_12275_, SoundEvents.f_12322_, SoundEvents.f_11912_}) {
            ForgeRegistries.SOUND_EVENTS.register(s.m_11660_(), s);
        }
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("poof"), ParticleTypes.POOF);
        ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("crafting_shapeless"), RecipeSerializer.SHAPELESS_RECIPE);
    }

    private static void item(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
    }

    private static void effect(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), effect);
    }

    /** Stand-in reading: each data/<namespace>/<kind>/<path>.json in a classpath directory, with its id. */
    public static void forEachDataFile(String kind, BiConsumer<ResourceLocation, Reader> action) {
        try {
            Enumeration<URL> roots = Bootstrap.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                // Only data folders on the file system are read and data inside jar files is
                // skipped, whereas vanilla also loads data from jars.
                if (!"file".equals(url.getProtocol())) continue;
                Path data = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        Path rel = data.relativize(f);
                        if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals(kind)) continue;
                        String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/').replace(".json", "");
                        try (Reader in = Files.newBufferedReader(f)) {
                            action.accept(new ResourceLocation(rel.getName(0).toString(), path), in);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read data/*/" + kind, e);
        }
    }
}
