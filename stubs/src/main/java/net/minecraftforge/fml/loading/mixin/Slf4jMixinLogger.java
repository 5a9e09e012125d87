// Stand-in for the Log4j logger adapter Mixin uses under Forge 47: routes Mixin's log lines to slf4j.
package net.minecraftforge.fml.loading.mixin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public class Slf4jMixinLogger extends LoggerAdapterAbstract {
    private final Logger logger;

    public Slf4jMixinLogger(String name) {
        super(name);
        this.logger = LoggerFactory.getLogger(name);
    }

    @Override
    public String getType() {
        return "slf4j";
    }

    @Override
    public void catching(Level level, Throwable t) {
        log(level, "Catching " + t, t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        switch (level) {
            // slf4j has no fatal level, so FATAL is logged as error here, where Mixin's Log4j
            // adapter keeps it fatal.
            case FATAL, ERROR -> logger.error(message, params);
            case WARN -> logger.warn(message, params);
            case INFO -> logger.info(message, params);
            case DEBUG -> logger.debug(message, params);
            default -> logger.trace(message, params);
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        log(level, message, new Object[]{t});
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log(Level.DEBUG, "Throwing " + t, t);
        return t;
    }
}
