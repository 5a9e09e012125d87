/*
 * Holds the mod's options as static fields that the rest of the code reads through getters, backed
 * by a JSON file under the Forge config directory. load creates the file with defaults if it is
 * missing, reads each key with a per-key fallback, clamps the numeric values and writes the
 * normalized set back; if that fails before the write, every option returns to its default.
 * applyFromServer replaces the in-memory values with the same clamping but leaves the file alone,
 * while setCorpseEnabled changes one option and saves at once. Durations are kept in seconds,
 * except the corpse despawn time, which is stored in ticks at 20 per second.
 */
package com.renlavo.renlavo.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public class RenlaVoConfig {
    private static final int DEFAULT_DESPAWN_SECONDS = 120;

    /**
     * Stored in ticks, so the 120 second default becomes 2400 ticks.
     */
    private static int despawnTicks = DEFAULT_DESPAWN_SECONDS * 20;
    private static final boolean DEFAULT_BLOOD_ENABLED = true;
    private static boolean bloodEnabled = DEFAULT_BLOOD_ENABLED;
    private static final boolean DEFAULT_CHARRED_SMOKE_ENABLED = true;
    private static boolean charredSmokeEnabled = DEFAULT_CHARRED_SMOKE_ENABLED;
    private static final boolean DEFAULT_DAMAGE_BLOOD_ENABLED = true;
    private static boolean damageBloodEnabled = DEFAULT_DAMAGE_BLOOD_ENABLED;
    private static final boolean DEFAULT_BLEEDING_ENABLED = true;
    private static boolean bleedingEnabled = DEFAULT_BLEEDING_ENABLED;
    private static final boolean DEFAULT_HEALTH_REGEN_ENABLED = false;
    private static boolean healthRegenEnabled = DEFAULT_HEALTH_REGEN_ENABLED;
    private static final boolean DEFAULT_HUNGER_ENABLED = true;
    private static boolean hungerEnabled = DEFAULT_HUNGER_ENABLED;
    private static final boolean DEFAULT_DROP_ITEMS_ON_DESPAWN_ENABLED = false;
    private static boolean dropItemsOnDespawnEnabled = DEFAULT_DROP_ITEMS_ON_DESPAWN_ENABLED;
    private static final boolean DEFAULT_DEATH_QUOTES_ENABLED = true;
    private static boolean deathQuotesEnabled = DEFAULT_DEATH_QUOTES_ENABLED;
    private static final boolean DEFAULT_CORPSE_ENABLED = true;
    private static boolean corpseEnabled = DEFAULT_CORPSE_ENABLED;
    private static final boolean DEFAULT_STUN_ENABLED = true;
    private static boolean stunEnabled = DEFAULT_STUN_ENABLED;
    private static final int DEFAULT_REVIVE_TIME_SECONDS = 18;
    private static int reviveTimeSeconds = DEFAULT_REVIVE_TIME_SECONDS;
    private static final boolean DEFAULT_LOOTED_CORPSE_DESPAWN_ENABLED = false;
    private static boolean lootedCorpseDespawnEnabled = DEFAULT_LOOTED_CORPSE_DESPAWN_ENABLED;
    private static final int DEFAULT_LOOTED_CORPSE_DESPAWN_SECONDS = 30;
    private static int lootedCorpseDespawnSeconds = DEFAULT_LOOTED_CORPSE_DESPAWN_SECONDS;

    private RenlaVoConfig() {}

    /**
     * Reads the config file, creating it first when absent, then rewrites it so that missing or
     * out-of-range keys are replaced by the values actually in use.
     */
    public static void load() {
        Path file = getConfigFile();
        try {
            if (!Files.exists(file)) {
                createDefault(file);
            }
            // Throws if the text is not valid JSON or the root is not an object, and the catch
            // below then resets every option.
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // Zero or negative values become 1, so -5 gives 1 second, stored as 20 ticks.
            int seconds = Math.max(1, readInt(root, "despawnTimeSeconds", DEFAULT_DESPAWN_SECONDS));
            despawnTicks = seconds * 20;
            bloodEnabled = readBool(root, "bloodEnabled", DEFAULT_BLOOD_ENABLED);
            charredSmokeEnabled = readBool(root, "charredSmokeEnabled", DEFAULT_CHARRED_SMOKE_ENABLED);
            damageBloodEnabled = readBool(root, "damageBloodEnabled", DEFAULT_DAMAGE_BLOOD_ENABLED);
            bleedingEnabled = readBool(root, "bleedingEnabled", DEFAULT_BLEEDING_ENABLED);
            healthRegenEnabled = readBool(root, "healthRegenEnabled", DEFAULT_HEALTH_REGEN_ENABLED);
            hungerEnabled = readBool(root, "hungerEnabled", DEFAULT_HUNGER_ENABLED);
            dropItemsOnDespawnEnabled = readBool(root, "dropItemsOnDespawnEnabled", DEFAULT_DROP_ITEMS_ON_DESPAWN_ENABLED);
            deathQuotesEnabled = readBool(root, "deathQuotesEnabled", DEFAULT_DEATH_QUOTES_ENABLED);
            corpseEnabled = readBool(root, "corpseEnabled", DEFAULT_CORPSE_ENABLED);
            stunEnabled = readBool(root, "stunEnabled", DEFAULT_STUN_ENABLED);
            // Revive time has only a lower bound of 1, unlike the looted-corpse time, which is
            // also capped.
            reviveTimeSeconds = Math.max(1, readInt(root, "reviveTimeSeconds", DEFAULT_REVIVE_TIME_SECONDS));
            lootedCorpseDespawnEnabled = readBool(root, "lootedCorpseDespawnEnabled", DEFAULT_LOOTED_CORPSE_DESPAWN_ENABLED);
            // Limited to 1..3600, so 5000 becomes 3600 and 0 becomes 1.
            lootedCorpseDespawnSeconds = clampSeconds(readInt(root, "lootedCorpseDespawnSeconds", DEFAULT_LOOTED_CORPSE_DESPAWN_SECONDS));
            // Passing the clamped seconds writes the normalized despawn value; a write failure is
            // swallowed inside save and does not reach the reset below.
            save(file, seconds);
        } catch (Exception e) {
            System.out.println("[RenlaVo] could not read " + file + ", using the default options: " + e);
            // The file is not rewritten on this path, so an unreadable file stays as it is on disk
            // while the defaults are used in memory.
            resetDefaults();
        }
    }

    /**
     * Overwrites every in-memory option with the caller's values, applying the same lower bounds
     * and clamp as load; nothing is written to the file, so the local config keeps its own values.
     */
    public static void applyFromServer(
        int despawnSeconds,
        boolean blood,
        boolean charredSmoke,
        boolean damageBlood,
        boolean bleeding,
        boolean healthRegen,
        boolean hunger,
        boolean dropItemsOnDespawn,
        boolean deathQuotes,
        boolean corpses,
        boolean stun,
        int reviveSeconds,
        boolean lootedCorpseDespawn,
        int lootedCorpseSeconds
    ) {
        int safeDespawn = Math.max(1, despawnSeconds);
        despawnTicks = safeDespawn * 20;
        bloodEnabled = blood;
        charredSmokeEnabled = charredSmoke;
        damageBloodEnabled = damageBlood;
        bleedingEnabled = bleeding;
        healthRegenEnabled = healthRegen;
        hungerEnabled = hunger;
        dropItemsOnDespawnEnabled = dropItemsOnDespawn;
        deathQuotesEnabled = deathQuotes;
        corpseEnabled = corpses;
        stunEnabled = stun;
        reviveTimeSeconds = Math.max(1, reviveSeconds);
        lootedCorpseDespawnEnabled = lootedCorpseDespawn;
        lootedCorpseDespawnSeconds = clampSeconds(lootedCorpseSeconds);
    }

    /**
     * Used only by load's failure path; it restores the in-memory values without touching the
     * file.
     */
    private static void resetDefaults() {
        despawnTicks = DEFAULT_DESPAWN_SECONDS * 20;
        bloodEnabled = DEFAULT_BLOOD_ENABLED;
        charredSmokeEnabled = DEFAULT_CHARRED_SMOKE_ENABLED;
        damageBloodEnabled = DEFAULT_DAMAGE_BLOOD_ENABLED;
        bleedingEnabled = DEFAULT_BLEEDING_ENABLED;
        healthRegenEnabled = DEFAULT_HEALTH_REGEN_ENABLED;
        hungerEnabled = DEFAULT_HUNGER_ENABLED;
        dropItemsOnDespawnEnabled = DEFAULT_DROP_ITEMS_ON_DESPAWN_ENABLED;
        deathQuotesEnabled = DEFAULT_DEATH_QUOTES_ENABLED;
        corpseEnabled = DEFAULT_CORPSE_ENABLED;
        stunEnabled = DEFAULT_STUN_ENABLED;
        reviveTimeSeconds = DEFAULT_REVIVE_TIME_SECONDS;
        lootedCorpseDespawnEnabled = DEFAULT_LOOTED_CORPSE_DESPAWN_ENABLED;
        lootedCorpseDespawnSeconds = DEFAULT_LOOTED_CORPSE_DESPAWN_SECONDS;
    }

    /**
     * A missing key or a JSON null, array or object yields the fallback; a primitive that is not a
     * JSON boolean goes through Gson's string parsing, so the string "true" in any letter case
     * gives true and anything else, such as 1, gives false.
     */
    private static boolean readBool(JsonObject root, String key, boolean fallback) {
        if (root.has(key) && root.get(key).isJsonPrimitive()) {
            return root.get(key).getAsBoolean();
        }
        return fallback;
    }

    /**
     * A string that is not an integer makes getAsInt throw, and the catch returns the fallback
     * instead of failing the whole load.
     */
    private static int readInt(JsonObject root, String key, int fallback) {
        if (root.has(key) && root.get(key).isJsonPrimitive()) {
            try {
                return root.get(key).getAsInt();
            } catch (Exception ignored) {
                return fallback;
            }
        }
        return fallback;
    }

    /**
     * Bounds the value to 1..3600 seconds, so the tick value from getLootedCorpseDespawnTicks is
     * at most 72000.
     */
    private static int clampSeconds(int seconds) {
        return Math.max(1, Math.min(3600, seconds));
    }

    /**
     * Every assignment to despawnTicks stores a multiple of 20, so the division is exact, and the
     * max keeps the result at 1 or more.
     */
    public static int getDespawnSeconds() {
        return Math.max(1, despawnTicks / 20);
    }

    public static int getDespawnTicks() {
        return despawnTicks;
    }

    public static boolean isBloodEnabled() {
        return bloodEnabled;
    }

    public static boolean isCharredSmokeEnabled() {
        return charredSmokeEnabled;
    }

    public static boolean isDamageBloodEnabled() {
        return damageBloodEnabled;
    }

    public static boolean isBleedingEnabled() {
        return bleedingEnabled;
    }

    public static boolean isHealthRegenEnabled() {
        return healthRegenEnabled;
    }

    public static boolean isHungerEnabled() {
        return hungerEnabled;
    }

    public static boolean isDropItemsOnDespawnEnabled() {
        return dropItemsOnDespawnEnabled;
    }

    public static boolean isDeathQuotesEnabled() {
        return deathQuotesEnabled;
    }

    public static boolean isCorpseEnabled() {
        return corpseEnabled;
    }

    /**
     * Persists at once, together with the current values of the other options; save ignores write
     * errors, so on failure the change lives only in memory.
     */
    public static void setCorpseEnabled(boolean enabled) {
        corpseEnabled = enabled;
        save(getConfigFile(), getDespawnSeconds());
    }

    public static boolean isStunEnabled() {
        return stunEnabled;
    }

    public static int getReviveTimeSeconds() {
        return reviveTimeSeconds;
    }

    public static boolean isLootedCorpseDespawnEnabled() {
        return lootedCorpseDespawnEnabled;
    }

    public static int getLootedCorpseDespawnSeconds() {
        return lootedCorpseDespawnSeconds;
    }

    /**
     * Converts seconds to ticks, so the 30 second default gives 600 ticks.
     */
    public static int getLootedCorpseDespawnTicks() {
        return lootedCorpseDespawnSeconds * 20;
    }

    /**
     * Serializes all options as compact JSON and replaces the file, taking the despawn value from
     * the seconds argument rather than from despawnTicks; any exception is ignored.
     */
    private static void save(Path file, int seconds) {
        try {
            JsonObject out = new JsonObject();
            out.addProperty("despawnTimeSeconds", seconds);
            out.addProperty("bloodEnabled", bloodEnabled);
            out.addProperty("charredSmokeEnabled", charredSmokeEnabled);
            out.addProperty("damageBloodEnabled", damageBloodEnabled);
            out.addProperty("bleedingEnabled", bleedingEnabled);
            out.addProperty("healthRegenEnabled", healthRegenEnabled);
            out.addProperty("hungerEnabled", hungerEnabled);
            out.addProperty("dropItemsOnDespawnEnabled", dropItemsOnDespawnEnabled);
            out.addProperty("deathQuotesEnabled", deathQuotesEnabled);
            out.addProperty("corpseEnabled", corpseEnabled);
            out.addProperty("stunEnabled", stunEnabled);
            out.addProperty("reviveTimeSeconds", reviveTimeSeconds);
            out.addProperty("lootedCorpseDespawnEnabled", lootedCorpseDespawnEnabled);
            out.addProperty("lootedCorpseDespawnSeconds", lootedCorpseDespawnSeconds);
            Files.writeString(file, out.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Resolves to renlavo/config.json inside the Forge config directory and is recomputed on each
     * call.
     */
    private static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve("renlavo").resolve("config.json");
    }

    /**
     * Creates the parent directories first so the write can succeed on a fresh install; an
     * IOException propagates to load, which then resets to defaults.
     */
    private static void createDefault(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        JsonObject root = new JsonObject();
        root.addProperty("despawnTimeSeconds", DEFAULT_DESPAWN_SECONDS);
        root.addProperty("bloodEnabled", DEFAULT_BLOOD_ENABLED);
        root.addProperty("charredSmokeEnabled", DEFAULT_CHARRED_SMOKE_ENABLED);
        root.addProperty("damageBloodEnabled", DEFAULT_DAMAGE_BLOOD_ENABLED);
        root.addProperty("bleedingEnabled", DEFAULT_BLEEDING_ENABLED);
        root.addProperty("healthRegenEnabled", DEFAULT_HEALTH_REGEN_ENABLED);
        root.addProperty("hungerEnabled", DEFAULT_HUNGER_ENABLED);
        root.addProperty("dropItemsOnDespawnEnabled", DEFAULT_DROP_ITEMS_ON_DESPAWN_ENABLED);
        root.addProperty("deathQuotesEnabled", DEFAULT_DEATH_QUOTES_ENABLED);
        root.addProperty("corpseEnabled", DEFAULT_CORPSE_ENABLED);
        root.addProperty("stunEnabled", DEFAULT_STUN_ENABLED);
        root.addProperty("reviveTimeSeconds", DEFAULT_REVIVE_TIME_SECONDS);
        root.addProperty("lootedCorpseDespawnEnabled", DEFAULT_LOOTED_CORPSE_DESPAWN_ENABLED);
        root.addProperty("lootedCorpseDespawnSeconds", DEFAULT_LOOTED_CORPSE_DESPAWN_SECONDS);
        Files.writeString(file, root.toString());
    }
}
