// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.GameRules: the boolean rules the mod and host read.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    /** RULE_KEEPINVENTORY */
    public static final Key<BooleanValue> f_46133_ = new Key<>(false);
    /** RULE_NATURAL_REGENERATION */
    public static final Key<BooleanValue> f_46139_ = new Key<>(true);
    /** RULE_SHOWDEATHMESSAGES */
    public static final Key<BooleanValue> f_46142_ = new Key<>(true);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public GameRules() {
        for (Key<BooleanValue> k : java.util.List.of(f_46133_, f_46139_, f_46142_)) {
            rules.put(k, new BooleanValue(k.defaultValue));
        }
    }

    /** getRule */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.get(key); }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return rules.get(key).m_46223_(); }

    public static final class Key<T extends Value<T>> {
        private final boolean defaultValue;

        Key(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        /**
         * The set method below only stores the value and ignores its server argument, whereas the
         * public rule also runs its change callback with that server.
         */
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean m_46223_() { return value; }

        /** set */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
