/*
 * Opens the mod's config screen after startup and reads it as printed lines. It then types new
 * values into two options by translation key and saves, expecting the values in memory, in the
 * settings file and in the scheduler status.
 */
package de.obnevio.commandscheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.isxander.yacl3.gui.YACLScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class ConfigScreensTest {
    @Test
    void screenShowsStatusAndValuesAndSaveAppliesThem() throws Exception {
        class_310 client = CommandSchedulerModTest.startWith("{\"enabled\": true, \"singleCommands\": \"say hi\", \"initialDelaySeconds\": 30}");
        // One tick runs before the screen opens; the status is then expected to show the 30-second
        // initial delay counting down.
        client.tick();

        YACLScreen screen = Main.openConfigScreen(client);
        List<String> lines = screen.lines();
        assertTrue(lines.contains("    Status: Waiting: next run in 30s"), lines::toString);
        assertTrue(lines.contains("    Current server: singleplayer"), lines::toString);
        assertTrue(lines.contains("    Main command: say hi"), lines::toString);
        assertTrue(lines.contains("    Initial delay: 30 s"), lines::toString);
        // 6 is the default, since the settings file sets no limit.
        assertTrue(lines.contains("    Commands per minute: 6 commands"), lines::toString);

        screen.option("commandscheduler.config.single_commands").input("say bye");
        screen.option("commandscheduler.config.repeat_batch").input("false");
        // input only changes the pending values; save applies them and then runs the mod's save
        // action.
        screen.save();

        assertEquals("say bye", CommandSchedulerMod.config().singleCommands);
        assertFalse(CommandSchedulerMod.config().repeatBatch);
        String file = Files.readString(Path.of("config", "command-scheduler.json"));
        assertTrue(file.contains("\"singleCommands\": \"say bye\"") && file.contains("\"repeatBatch\": false"), file);
        assertEquals("Status: Ready", CommandSchedulerMod.scheduler().statusLines(client).get(0));
    }
}
