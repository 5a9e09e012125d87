// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleEngine (with Forge's public register):
// providers by particle type, sprite sets read from assets/<ns>/particles/<name>.json, and the live particles,
// ticked like vanilla (new particles join the live list at the next tick). Nothing is drawn.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private static final int MAX_PARTICLES = 16384;
    private static final ResourceLocation MISSING = new ResourceLocation("missingno");

    /** level */
    protected ClientLevel f_107287_;
    private final List<Particle> particles = new ArrayList<>();
    private final Queue<Particle> particlesToAdd = new ArrayDeque<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    public ParticleEngine() {
    }

    /** setLevel: forgets every particle */
    public void m_107342_(ClientLevel level) {
        this.f_107287_ = level;
        this.particles.clear();
        this.particlesToAdd.clear();
    }

    /** register(type, sprite registration): the sprite set is read from the type's particles json */
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Reads the json from the classpath once, at registration, unlike Minecraft, which loads
        // sprite sets from resource packs on every reload and stitches them into the particle
        // atlas.
        MutableSpriteSet sprites = new MutableSpriteSet(loadSprites(ForgeRegistries.PARTICLE_TYPES.getKey(type)));
        providers.put(type, registration.m_107419_(sprites));
    }

    private static List<TextureAtlasSprite> loadSprites(ResourceLocation id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        if (id != null) {
            String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
            ClassLoader loader = ParticleEngine.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream(path)) {
                if (in != null) {
                    try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        JsonArray textures = json.has("textures") ? json.getAsJsonArray("textures") : new JsonArray();
                        for (JsonElement e : textures) {
                            sprites.add(sprite(new ResourceLocation(e.getAsString())));
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Failed to load description for particle " + id, e);
            }
        }
        if (sprites.isEmpty()) sprites.add(sprite(MISSING));
        return sprites;
    }

    private static TextureAtlasSprite sprite(ResourceLocation name) {
        return new TextureAtlasSprite(new ResourceLocation(name.getNamespace(), "textures/particle/" + name.getPath() + ".png"));
    }

    /** createParticle: makes one with the type's provider and queues it; null when there is none */
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = makeParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) {
            m_107344_(particle);
        }
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        return provider == null ? null : provider.m_6966_(options, f_107287_, x, y, z, xd, yd, zd);
    }

    /** add */
    public void m_107344_(Particle particle) {
        particlesToAdd.add(particle);
    }

    /** tick: ticks the live particles, drops the dead, then lets the queued ones in */
    public void m_107388_() {
        // Minecraft's tick first ticks the tracking emitters; this stub has none.
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            p.m_5989_();
            if (!p.m_107276_()) it.remove();
        }
        Particle p;
        while ((p = particlesToAdd.poll()) != null) {
            // One cap covers all particles together, dropping the oldest overall, unlike
            // Minecraft, which caps each render type's queue at this size separately.
            if (particles.size() >= MAX_PARTICLES) particles.remove(0);
            particles.add(p);
        }
    }

    /** The live particles, oldest first. */
    public List<Particle> getLiveParticles() { return List.copyOf(particles); }

    /** Forge's SpriteParticleRegistration: builds a provider from the type's sprite set. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        /** create */
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** The sprites read for one particle type. */
    static class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        MutableSpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = List.copyOf(sprites);
        }

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
