/*
 * Holds every scheduler setting as public fields that Gson maps to and from a pretty-printed JSON
 * file in the loader's config directory. load reads or creates that file, and sanitize keeps
 * values within the ranges CommandScheduler relies on. The screen and the scheduler share one
 * instance, and save writes its current state.
 */
package de.obnevio.commandscheduler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class SchedulerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("command-scheduler.json");

    public boolean enabled = false;
    public boolean allowMultiplayer = true;
    public boolean pauseWhileScreenOpen = true;
    public boolean dryRun = false;
    public boolean logCommands = true;
    public boolean skipEmptyCommands = true;
    public boolean serverAllowlistEnabled = false;
    public String serverAllowlist = "";

    public String singleCommands = "";
    public int singleMinDelaySeconds = 60;
    public int singleMaxDelaySeconds = 120;

    public boolean extraCommandsEnabled = false;
    public String multiCommands = "";
    public int multiMinDelaySeconds = 5;
    public int multiMaxDelaySeconds = 15;

    public boolean repeatBatch = true;
    public int batchMinDelaySeconds = 300;
    public int batchMaxDelaySeconds = 600;

    public int initialDelaySeconds = 10;
    public int maxCommandsPerMinute = 6;

    /**
     * A missing file is created with defaults, and a null result from Gson also yields defaults; a
     * read or parse error is logged and returns defaults without saving them, so the bad file
     * stays until the next save.
     */
    public static SchedulerConfig load() {
        if (!Files.exists(CONFIG_PATH)) {
            SchedulerConfig config = new SchedulerConfig();
            config.save();
            return config;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            // Keys absent from the file keep their field initializers, because Gson builds the
            // object through the no-argument constructor.
            SchedulerConfig config = GSON.fromJson(reader, SchedulerConfig.class);
            if (config == null) {
                config = new SchedulerConfig();
            }
            config.sanitize();
            return config;
        } catch (IOException | JsonParseException exception) {
            CommandSchedulerMod.LOGGER.warn("Failed to read command scheduler config, using defaults", exception);
            return new SchedulerConfig();
        }
    }

    /**
     * Failures are logged rather than thrown, so callers such as tick and saveConfig carry on with
     * the values in memory.
     */
    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            CommandSchedulerMod.LOGGER.warn("Failed to save command scheduler config", exception);
        }
    }

    /**
     * reload calls this as well, so the scheduler always starts from sanitized values even when
     * load returned unsanitized defaults.
     */
    public void sanitize() {
        if (this.singleCommands == null) {
            this.singleCommands = "";
        }
        if (this.multiCommands == null) {
            this.multiCommands = "";
        }
        if (this.serverAllowlist == null) {
            this.serverAllowlist = "";
        }
        // Texts that equal these strings, ignoring case, are cleared.
        if (this.singleCommands.equalsIgnoreCase("help")) {
            this.singleCommands = "";
        }
        if (this.multiCommands.equalsIgnoreCase("say first;say second")) {
            this.multiCommands = "";
        }
        // A blank extra list forces its switch off, so enqueueBatch skips it.
        if (this.multiCommands.isBlank()) {
            this.extraCommandsEnabled = false;
        }

        // Delays are clamped to 1 to 86 400 s, the initial delay to 0 to 3600 s and the rate to 1
        // to 60; an initial delay of 5000 becomes 3600.
        this.initialDelaySeconds = clamp(this.initialDelaySeconds, 0, 3600);
        this.singleMinDelaySeconds = clamp(this.singleMinDelaySeconds, 1, 86_400);
        this.singleMaxDelaySeconds = clamp(this.singleMaxDelaySeconds, 1, 86_400);
        this.multiMinDelaySeconds = clamp(this.multiMinDelaySeconds, 1, 86_400);
        this.multiMaxDelaySeconds = clamp(this.multiMaxDelaySeconds, 1, 86_400);
        this.batchMinDelaySeconds = clamp(this.batchMinDelaySeconds, 1, 86_400);
        this.batchMaxDelaySeconds = clamp(this.batchMaxDelaySeconds, 1, 86_400);
        this.maxCommandsPerMinute = clamp(this.maxCommandsPerMinute, 1, 60);

        // A maximum below its minimum is raised to the minimum, so a single range of 200 to 100
        // becomes 200 to 200 and randomDelay always gets a valid range.
        if (this.singleMaxDelaySeconds < this.singleMinDelaySeconds) {
            this.singleMaxDelaySeconds = this.singleMinDelaySeconds;
        }
        if (this.multiMaxDelaySeconds < this.multiMinDelaySeconds) {
            this.multiMaxDelaySeconds = this.multiMinDelaySeconds;
        }
        if (this.batchMaxDelaySeconds < this.batchMinDelaySeconds) {
            this.batchMaxDelaySeconds = this.batchMinDelaySeconds;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
