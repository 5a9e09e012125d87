/*
 * Checks that RenlaVoConfig writes a JSON file of defaults, reads edits back, clamps out-of-range
 * values and saves the clamped value, and falls back to defaults when the file cannot be parsed.
 * TestGame.config edits one key, and restore reloads the defaults after each test.
 */
package com.renlavo.renlavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavo.renlavo.config.RenlaVoConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The config file under Forge's config dir: defaults, edits, clamping, broken files. */
class ConfigTest {

    @AfterEach
    void restore() {
        TestGame.defaultConfig();
    }

    @Test
    void loadCreatesTheDefaultFileAndReadsEditsBack() throws Exception {
        TestGame.defaultConfig();
        assertTrue(Files.exists(TestGame.configFile()));
        JsonObject written = JsonParser.parseString(Files.readString(TestGame.configFile())).getAsJsonObject();
        assertEquals(120, written.get("despawnTimeSeconds").getAsInt());
        assertEquals(18, written.get("reviveTimeSeconds").getAsInt());
        assertEquals(30, written.get("lootedCorpseDespawnSeconds").getAsInt());
        assertFalse(written.get("healthRegenEnabled").getAsBoolean());
        // The file holds fourteen keys, so adding or removing a setting changes this count.
        assertEquals(14, written.size());

        TestGame.config("despawnTimeSeconds", 60);
        TestGame.config("bloodEnabled", false);
        // Seconds convert to ticks at twenty per second, so 60 seconds gives 1200.
        assertEquals(60 * 20, RenlaVoConfig.getDespawnTicks());
        assertFalse(RenlaVoConfig.isBloodEnabled());
    }

    @Test
    void lootedCorpseDespawnSecondsAreClampedToOneHour() throws Exception {
        // 99999 is clamped down to 3600 and 0 up to 1, and the clamped value replaces the one in
        // the file.
        TestGame.config("lootedCorpseDespawnSeconds", 99999);
        assertEquals(3600, RenlaVoConfig.getLootedCorpseDespawnSeconds());
        assertEquals(3600, JsonParser.parseString(Files.readString(TestGame.configFile())).getAsJsonObject()
                .get("lootedCorpseDespawnSeconds").getAsInt(), "the clamped value is saved back");
        TestGame.config("lootedCorpseDespawnSeconds", 0);
        assertEquals(1, RenlaVoConfig.getLootedCorpseDespawnSeconds());
    }

    @Test
    void aBrokenFileFallsBackToTheDefaults() throws Exception {
        // Stun is turned off first, so the reload from the broken JSON can be seen to restore its
        // default of on.
        TestGame.config("stunEnabled", false);
        Files.writeString(TestGame.configFile(), "{ not json");
        RenlaVoConfig.load();
        assertTrue(RenlaVoConfig.isStunEnabled());
        assertEquals(18, RenlaVoConfig.getReviveTimeSeconds());
    }
}
