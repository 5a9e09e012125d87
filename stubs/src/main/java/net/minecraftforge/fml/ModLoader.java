// Stand-in for Forge 47's net.minecraftforge.fml.ModLoader: finds the mods on the classpath (META-INF/mods.toml
// plus an ASM scan for @Mod and @Mod.EventBusSubscriber), constructs them, and runs the loading stages:
// registry events, entity attributes, common setup, client setup, particle providers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.fml.loading.moddiscovery.ModFileScanData;
import net.minecraftforge.registries.GameData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final String MC_VERSION = "1.20.1";
    private static final String FORGE_VERSION = "47.2.0";
    private static final ModLoader INSTANCE = new ModLoader();

    private final List<FMLModContainer> mods = new ArrayList<>();
    private boolean gathered;
    private boolean loaded;

    private ModLoader() {
    }

    public static ModLoader get() {
        return INSTANCE;
    }

    /** Reads every mods.toml, scans its classpath root, constructs each @Mod and registers its subscribers. Once. */
    public synchronized void gatherAndInitializeMods() {
        if (gathered) {
            return;
        }
        gathered = true;
        LOGGER.info("Forge mod loading, version {}, for MC {}", FORGE_VERSION, MC_VERSION);
        ClassLoader loader = ModLoader.class.getClassLoader();
        Map<String, String> versions = new HashMap<>(Map.of("minecraft", MC_VERSION, "forge", FORGE_VERSION));
        List<ModFileInfo> files = new ArrayList<>();
        for (ModFileInfo file : ModFileInfo.findAll(loader)) {
            if (!"javafml".equals(file.getModLoader())) {
                LOGGER.warn("Skipping {}: unknown mod loader {}", file.getRoot(), file.getModLoader());
                continue;
            }
            LOGGER.info("Found mod file {} of type MOD with provider javafml {}", file.getRoot(), file.getLoaderVersion());
            files.add(file);
            for (ModFileInfo.ModInfo mod : file.getMods()) {
                LOGGER.info("Found mod {} ({} {})", mod.modId(), mod.displayName(), mod.version());
                versions.put(mod.modId(), mod.version());
            }
        }
        for (ModFileInfo file : files) {
            for (ModFileInfo.Dependency dep : file.getDependencies()) {
                String have = versions.get(dep.modId());
                // The first unmet mandatory dependency throws at once; the public loader gathers
                // every loading error and reports them together.
                if (dep.mandatory() && (have == null || !inRange(have, dep.versionRange()))) {
                    throw new IllegalStateException("Mod " + dep.owner() + " requires " + dep.modId() + " "
                            + dep.versionRange() + (have == null ? ", which is not installed" : ", found " + have));
                }
            }
        }
        for (ModFileInfo file : files) {
            ModFileScanData scan = ModFileScanData.scan(file.getRoot());
            for (ModFileInfo.ModInfo mod : file.getMods()) {
                String className = scan.getModClasses().stream().filter(c -> c.modId().equals(mod.modId()))
                        .map(ModFileScanData.ModClass::className).findFirst()
                        .orElseThrow(() -> new IllegalStateException("Mod " + mod.modId() + " has no @Mod class in " + file.getRoot()));
                FMLModContainer container = new FMLModContainer(mod.modId(), className);
                mods.add(container);
                LOGGER.info("Constructing mod {} ({})", mod.modId(), className);
                container.constructMod(loader, scan.getSubscribers(), file.getMods().size() == 1);
            }
        }
    }

    /** Runs the loading stages after construction. Once. */
    public synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        LOGGER.info("Firing registry events");
        GameData.postRegisterEvents();
        LOGGER.info("Creating entity attributes");
        ForgeHooks.modifyAttributes();
        LOGGER.info("Dispatching common setup");
        postEvent(new FMLCommonSetupEvent());
        LOGGER.info("Dispatching client setup");
        postEvent(new FMLClientSetupEvent());
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.f_91061_ == null) {
            throw new IllegalStateException("The Minecraft client and its particle engine must exist before mods load");
        }
        LOGGER.info("Registering particle providers");
        postEvent(new RegisterParticleProvidersEvent(minecraft.f_91061_));
        LOGGER.info("Mod loading complete - {} mod(s) loaded", mods.size());
    }

    /** Posts a mod-bus event to every mod. */
    public void postEvent(Event event) {
        for (FMLModContainer mod : mods) {
            mod.acceptEvent(event);
        }
    }

    /** True when version lies in a Maven range such as "[47,)" or "[1.20.1,1.21)"; an empty range accepts all. */
    private static boolean inRange(String version, String range) {
        if (range.isEmpty() || range.equals("*")) {
            return true;
        }
        if (!range.startsWith("[") && !range.startsWith("(")) {
            // A bare version acts as a minimum here; in Maven's range syntax, which the public
            // loader uses, a bare version is only a recommendation and accepts any version.
            return compare(version, range) >= 0;
        }
        // Only one interval is handled, and compare counts any non-numeric version part as 0,
        // whereas the public loader accepts unions of intervals and orders qualifiers by Maven's
        // version rules.
        String[] bounds = range.substring(1, range.length() - 1).split(",", -1);
        String low = bounds[0].trim();
        String high = bounds.length > 1 ? bounds[1].trim() : low;
        boolean lowOk = low.isEmpty() || (range.startsWith("[") ? compare(version, low) >= 0 : compare(version, low) > 0);
        boolean highOk = high.isEmpty() || (range.endsWith("]") ? compare(version, high) <= 0 : compare(version, high) < 0);
        return lowOk && highOk;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("[.-]");
        String[] y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
