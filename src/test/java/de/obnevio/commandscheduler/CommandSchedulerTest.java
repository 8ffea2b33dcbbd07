/*
 * Drives CommandScheduler directly with a client made for each test. Each test checks two things:
 * what the network handler printed, captured by sent, and the lines of statusLines. Each test
 * keeps its SchedulerConfig and changes it between ticks, relying on the scheduler reading and
 * writing that same object.
 */
package de.obnevio.commandscheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_642;
import org.junit.jupiter.api.Test;

class CommandSchedulerTest {
    /** What reached the server while the action ran, as the stand-in network handler prints it. */
    static String sent(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /**
     * An initial delay of 0 lets the first tick send the main command.
     */
    private static SchedulerConfig enabledConfig(String mainCommand) {
        SchedulerConfig config = new SchedulerConfig();
        config.enabled = true;
        config.initialDelaySeconds = 0;
        config.singleCommands = mainCommand;
        return config;
    }

    /**
     * Extra delays of 1 s keep the waits inside the 5-second loop and under the 1.1-second sleep
     * below.
     */
    private static SchedulerConfig withExtraCommands(SchedulerConfig config, String extraCommands) {
        config.extraCommandsEnabled = true;
        config.multiCommands = extraCommands;
        config.multiMinDelaySeconds = 1;
        config.multiMaxDelaySeconds = 1;
        return config;
    }

    /**
     * Index 0 is the Status line; the tests read 2 for the allowlist, 3 for the queue size, 4 for
     * the next command and 5 for the last command.
     */
    private static String status(CommandScheduler scheduler, class_310 client) {
        return scheduler.statusLines(client).get(0);
    }

    @Test
    void sendsMainThenExtraCommandsInOrderThenDisablesItself() throws Exception {
        SchedulerConfig config = withExtraCommands(enabledConfig("say main"), "say one;say two");
        // With repeatBatch off, the scheduler is expected to turn itself off after the batch.
        config.repeatBatch = false;
        CommandScheduler scheduler = new CommandScheduler(config);
        class_310 client = new class_310();
        client.joinWorld(null);

        assertEquals("Server received: /say main\n", sent(() -> scheduler.tick(client)));
        // The one-second extra delay has not yet passed.
        assertEquals("", sent(() -> scheduler.tick(client)));
        String rest = sent(() -> {
            // The 5-second deadline ends the loop if enabled never clears.
            long end = System.currentTimeMillis() + 5_000L;
            while (config.enabled && System.currentTimeMillis() < end) {
                scheduler.tick(client);
            }
        });

        assertEquals("Server received: /say one\nServer received: /say two\n", rest);
        assertEquals("Status: Batch complete; disabled", status(scheduler, client));
        String file = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("command-scheduler.json"));
        assertTrue(file.contains("\"enabled\": false"), file);
    }

    @Test
    void waitsForWorldAndHoldsBackInMultiplayerOrWhileAScreenIsOpen() {
        SchedulerConfig config = enabledConfig("say hi");
        config.allowMultiplayer = false;
        CommandScheduler scheduler = new CommandScheduler(config);
        // With no joinWorld yet, the client has no player or network handler.
        class_310 client = new class_310();

        String held = sent(() -> {
            scheduler.tick(client);
            assertEquals("Status: Waiting for world", status(scheduler, client));
            // A server entry makes this multiplayer: method_1542 is true only with a handler and
            // no entry.
            client.joinWorld(new class_642("play.example.org"));
            scheduler.tick(client);
            assertEquals("Status: Blocked: multiplayer disabled", status(scheduler, client));
            config.allowMultiplayer = true;
            // Multiplayer is now allowed and a screen is open, so the screen is the only hold
            // left.
            client.field_1755 = new class_437();
            scheduler.tick(client);
            assertEquals("Status: Paused: screen open", status(scheduler, client));
        });
        assertEquals("", held);

        client.field_1755 = null;
        assertEquals("Server received: /say hi\n", sent(() -> scheduler.tick(client)));
    }

    @Test
    void serverAllowlistMatchesHostsAndPorts() {
        SchedulerConfig config = enabledConfig("say hi");
        config.serverAllowlistEnabled = true;
        // Expected: case and a trailing slash are ignored, an entry without a port matches 25565,
        // and an entry with a port matches only that port.
        config.serverAllowlist = "Play.Example.org/, other.net:25570";
        CommandScheduler scheduler = new CommandScheduler(config);
        class_310 client = new class_310();

        client.joinWorld(new class_642("play.example.org:25565"));
        assertEquals("Allowlist: allowed", scheduler.statusLines(client).get(2));
        client.joinWorld(new class_642("other.net:25570"));
        assertEquals("Allowlist: allowed", scheduler.statusLines(client).get(2));
        client.joinWorld(new class_642("other.net:25565"));
        assertEquals("Allowlist: blocked", scheduler.statusLines(client).get(2));
        assertEquals("", sent(() -> scheduler.tick(client)));
        assertEquals("Status: Blocked: server not allowlisted", status(scheduler, client));

        // An empty list blocks every server, but the singleplayer world joined below still gets
        // the command.
        config.serverAllowlist = "";
        client.joinWorld(new class_642("play.example.org"));
        assertEquals("Allowlist: blocked", scheduler.statusLines(client).get(2));
        client.joinWorld(null);
        assertEquals("Server received: /say hi\n", sent(() -> scheduler.tick(client)));
    }

    @Test
    void dryRunSendsNothing() {
        SchedulerConfig config = enabledConfig("say hi");
        // Nothing is printed, yet the command is still kept as the last one.
        config.dryRun = true;
        CommandScheduler scheduler = new CommandScheduler(config);
        class_310 client = new class_310();
        client.joinWorld(null);

        assertEquals("", sent(() -> scheduler.tick(client)));
        assertEquals("Last command: /say hi", scheduler.statusLines(client).get(5));
    }

    @Test
    void limitsCommandsPerMinute() throws Exception {
        SchedulerConfig config = withExtraCommands(enabledConfig("say one"), "say two");
        // The sleep outlasts the one-second extra delay, so only the limit of 1 holds say two
        // back.
        config.maxCommandsPerMinute = 1;
        CommandScheduler scheduler = new CommandScheduler(config);
        class_310 client = new class_310();
        client.joinWorld(null);

        assertEquals("Server received: /say one\n", sent(() -> scheduler.tick(client)));
        Thread.sleep(1_100L);
        assertEquals("", sent(() -> scheduler.tick(client)));
        assertEquals("Status: Rate limited", status(scheduler, client));
    }

    @Test
    void parsesCommands() {
        // Semicolons and line breaks separate commands; empty pieces and the lone slash are
        // expected to be dropped and leading slashes trimmed.
        SchedulerConfig config = withExtraCommands(enabledConfig(" ; // say first ; say second"), " //say x ;;\n / \n/say y");
        CommandScheduler scheduler = new CommandScheduler(config);
        class_310 client = new class_310();
        client.joinWorld(null);

        assertEquals("Server received: /say first\n", sent(() -> scheduler.tick(client)));
        assertEquals("Queued commands: 2", scheduler.statusLines(client).get(3));
        assertEquals("Next command: /say x", scheduler.statusLines(client).get(4));
    }
}
