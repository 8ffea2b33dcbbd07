/*
 * Client entry point that loads the config, builds the scheduler around that same config object
 * and calls its tick at the end of every client tick; the static accessors expose both to the
 * config screen and return null until initialization has run.
 */
package de.obnevio.commandscheduler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommandSchedulerMod implements ClientModInitializer {
    public static final String MOD_ID = "autocommandplus";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static SchedulerConfig config;
    private static CommandScheduler scheduler;

    @Override
    public void onInitializeClient() {
        config = SchedulerConfig.load();
        scheduler = new CommandScheduler(config);

        ClientTickEvents.END_CLIENT_TICK.register(client -> scheduler.tick(client));
    }

    public static SchedulerConfig config() {
        return config;
    }

    public static CommandScheduler scheduler() {
        return scheduler;
    }

    /**
     * Runs on config-screen save: it writes the sanitized values and reloads the scheduler, which
     * clears its queue and restarts the initial delay.
     */
    public static void saveConfig() {
        config.sanitize();
        config.save();
        scheduler.reload(config);
    }
}
