// Stand-in for the part of Forge 47's launcher (ModLauncher + its Mixin launch plugin) that applies mixins:
// a Java agent that boots the Mixin library with the stand-in service, adds every mixin config named by the
// MixinConfigs attribute in the manifest of each mod file (a classpath root holding META-INF/mods.toml), and
// transforms classes as the JVM loads them (the SRG field remap for mod classes, then the Mixin transformer).
package net.minecraftforge.fml.loading.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.minecraftforge.fml.loading.mixin.StandInMixinService;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class ForgeAgent {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeAgent.class);
    /** Library and JDK classes: never mixin targets, never mod code. */
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/", "com/google/", "io/netty/", "kotlin/"
    };

    private ForgeAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
        MixinBootstrap.init();
        for (ModFileInfo file : ModFileInfo.findAll(ClassLoader.getSystemClassLoader())) {
            for (String config : file.getMixinConfigs()) {
                LOGGER.info("Adding mixin config {} from {}", config, file.getRoot());
                Mixins.addConfiguration(config);
            }
        }
        // Forge's runtime names are SRG: refmaps are read from their "searge" data.
        MixinEnvironment.getCurrentEnvironment().setObfuscationContext("searge");
        MixinEnvironment.getDefaultEnvironment().setObfuscationContext("searge");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.getTransformer();
        if (transformer == null) {
            throw new IllegalStateException("Mixin did not offer a transformer to " + StandInMixinService.NAME);
        }
        inst.addTransformer(new Transformer(transformer));
    }

    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer mixins;

        Transformer(IMixinTransformer mixins) {
            this.mixins = mixins;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                                byte[] bytes) {
            if (className == null || loader == null || redefined != null || skipped(className)) {
                return null;
            }
            try {
                String name = className.replace('/', '.');
                StandInMixinService.classLoaded(name);
                byte[] out = bytes;
                if (SrgFieldRemapper.appliesTo(className)) {
                    byte[] remapped = SrgFieldRemapper.remap(loader, out);
                    out = remapped != null ? remapped : out;
                }
                out = mixins.transformClassBytes(name, name, out);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM ignores a transformer's exception and loads the class untouched: say so loudly.
                LOGGER.error("Failed to transform {}; it loads without its mixins", className, t);
                return null;
            }
        }

        private static boolean skipped(String className) {
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
