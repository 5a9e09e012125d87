// Stand-in for Forge 47's net.minecraftforge.fml.javafmlmod.FMLModContainer: one loaded @Mod with its mod
// event bus; builds the mod instance and registers its @Mod.EventBusSubscriber classes.
package net.minecraftforge.fml.javafmlmod;

import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.moddiscovery.ModFileScanData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FMLModContainer {
    private static final Logger LOGGER = LoggerFactory.getLogger(FMLModContainer.class);

    private final String modId;
    private final String className;
    private final IEventBus eventBus = new EventBus();
    private final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(this);

    public FMLModContainer(String modId, String className) {
        this.modId = modId;
        this.className = className;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /** Constructs the mod class, then registers the subscriber classes that belong to this mod. */
    public void constructMod(ClassLoader loader, List<ModFileScanData.SubscriberData> subscribers, boolean onlyModInFile) {
        // The current context is one static field shared by every thread and container; Forge
        // keeps its mod loading context per thread.
        FMLJavaModLoadingContext.setCurrent(context);
        try {
            LOGGER.debug("Loading mod instance {} of type {}", modId, className);
            Class<?> modClass = Class.forName(className, true, loader);
            modClass.getDeclaredConstructor().newInstance();
            LOGGER.debug("Loaded mod instance {} of type {}", modId, className);
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            // Construction failures come out as an IllegalStateException carrying the underlying
            // cause, where Forge reports them as a ModLoadingException.
            throw new IllegalStateException("Failed to create mod instance. ModID: " + modId + ", class " + className, cause);
        }
        for (ModFileScanData.SubscriberData sub : subscribers) {
            String owner = sub.modId().isEmpty() && onlyModInFile ? modId : sub.modId();
            if (!modId.equals(owner) || !sub.dists().contains(FMLEnvironment.dist)) {
                continue;
            }
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? eventBus : MinecraftForge.EVENT_BUS;
            LOGGER.debug("Auto-subscribing {} to {}", sub.className(), sub.bus());
            try {
                bus.register(Class.forName(sub.className(), true, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Failed to load mod class " + sub.className() + " for " + modId, e);
            }
        }
    }

    /** Posts a mod-bus event to this mod, with this mod's loading context current. */
    public void acceptEvent(Event event) {
        FMLJavaModLoadingContext.setCurrent(context);
        eventBus.post(event);
    }
}
