/*
 * Tests SchedulerConfig on its own. load works against the config folder of the current game
 * folder, covering a missing file, a save and reload round trip, and broken JSON. sanitize is
 * expected to pull each out-of-range value into its range.
 */
package de.obnevio.commandscheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;

class SchedulerConfigTest {
    @Test
    void loadWritesDefaultsWhenThereIsNoFileKeepsSavedValuesAndFallsBackOnInvalidJson() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("command-scheduler.json");
        // Starting with no file means load has to create it with defaults.
        Files.deleteIfExists(file);

        SchedulerConfig config = SchedulerConfig.load();
        assertTrue(Files.exists(file));
        assertFalse(config.enabled);
        assertEquals(6, config.maxCommandsPerMinute);

        config.enabled = true;
        config.singleCommands = "say hi";
        config.batchMaxDelaySeconds = 900;
        config.save();
        SchedulerConfig loaded = SchedulerConfig.load();
        assertTrue(loaded.enabled);
        assertEquals("say hi", loaded.singleCommands);
        assertEquals(900, loaded.batchMaxDelaySeconds);

        // This JSON is truncated, so load is expected to fall back to defaults, where enabled is
        // false.
        Files.writeString(file, "{ \"enabled\": true, ");
        assertFalse(SchedulerConfig.load().enabled);
    }

    @Test
    void sanitizeClampsClearsPlaceholdersAndFillsMissingStrings() {
        SchedulerConfig config = new SchedulerConfig();
        config.initialDelaySeconds = -5;
        config.maxCommandsPerMinute = 100;
        config.singleMinDelaySeconds = 0;
        config.multiMinDelaySeconds = 90_000;
        config.batchMinDelaySeconds = 50;
        config.batchMaxDelaySeconds = 20;
        config.singleCommands = "HELP";
        config.multiCommands = "say first;say second";
        config.extraCommandsEnabled = true;
        config.serverAllowlist = null;

        // Worked cases: -5 rises to 0, 100 drops to 60 and 0 rises to 1. 90000 drops to 86400 and
        // pulls the multi maximum up with it. A batch maximum of 20, below its minimum of 50,
        // becomes 50, and a null allowlist becomes empty.
        config.sanitize();

        assertEquals(0, config.initialDelaySeconds);
        assertEquals(60, config.maxCommandsPerMinute);
        assertEquals(1, config.singleMinDelaySeconds);
        assertEquals(86_400, config.multiMinDelaySeconds);
        assertEquals(86_400, config.multiMaxDelaySeconds);
        assertEquals(50, config.batchMaxDelaySeconds);
        assertEquals("", config.singleCommands);
        assertEquals("", config.multiCommands);
        assertFalse(config.extraCommandsEnabled);
        assertEquals("", config.serverAllowlist);
    }
}
