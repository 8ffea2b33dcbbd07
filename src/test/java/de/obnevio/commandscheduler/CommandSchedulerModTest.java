/*
 * Checks startup end to end. startWith writes a settings file, then Main.start loads the mod with
 * the current folder as its game folder, so the mod reads that same config folder. One client tick
 * should then send the configured command.
 */
package de.obnevio.commandscheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class CommandSchedulerModTest {
    /** Writes the settings file, starts the mod as the host does and joins a singleplayer world. */
    static class_310 startWith(String settings) throws IOException {
        // Files.writeString fails when the folder is missing, so the folder is made first.
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "command-scheduler.json"), settings);
        class_310 client = Main.start(Path.of(""));
        client.joinWorld(null);
        return client;
    }

    @Test
    void startLoadsTheSettingsFileAndTheClientTickSendsTheCommand() throws Exception {
        class_310 client = startWith("{\"enabled\": true, \"singleCommands\": \"/say hi\", \"initialDelaySeconds\": 0, \"maxCommandsPerMinute\": 3}");

        assertEquals(3, CommandSchedulerMod.config().maxCommandsPerMinute);
        assertEquals("Server received: /say hi\n", CommandSchedulerTest.sent(client::tick));
    }
}
