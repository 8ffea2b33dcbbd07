/*
 * Runs a queue of client commands that tick advances once per call. Each tick checks the config
 * and client state in a fixed order, records in status why it stopped, and sends at most one
 * command when one is due. A batch is built only when the queue is empty and a send is due, from
 * the single command and then the optional extra list. After each send, the next due time is drawn
 * from the upcoming command's delay range, or from the batch range once the queue drains. A
 * sliding one-minute window of send times caps the rate, and reload resets the queue, the window
 * and the start flag.
 */
package de.obnevio.commandscheduler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_310;
import net.minecraft.class_642;

public final class CommandScheduler {
    private static final long SECOND_MS = 1000L;
    private static final long MINUTE_MS = 60_000L;

    /**
     * Commands of the current batch in send order, refilled only when empty and a send is due.
     */
    private final Deque<PendingCommand> pendingCommands = new ArrayDeque<>();
    /**
     * Send timestamps in ms, oldest first, pruned by canSendCommand to the last minute.
     */
    private final Deque<Long> sentCommandTimes = new ArrayDeque<>();

    private SchedulerConfig config;
    /**
     * Wall-clock ms at which the next send may happen; it is 0 until the first enabled tick, and
     * statusLines then shows no countdown.
     */
    private long nextRunAtMs;
    /**
     * Set on the first enabled tick so the initial delay is applied once per reload, not on every
     * tick.
     */
    private boolean started;
    private String status = "Disabled";
    private String lastCommand = "None";

    public CommandScheduler(SchedulerConfig config) {
        reload(config);
    }

    /**
     * Drops any queued batch and rate history so edited settings start from a clean state; the
     * next enabled tick starts the initial delay again.
     */
    public void reload(SchedulerConfig config) {
        this.config = config;
        this.config.sanitize();
        this.pendingCommands.clear();
        this.sentCommandTimes.clear();
        this.started = false;
        this.nextRunAtMs = 0L;
        this.status = config.enabled ? "Ready" : "Disabled";
    }

    public void tick(class_310 client) {
        if (!this.config.enabled) {
            this.status = "Disabled";
            return;
        }

        long now = System.currentTimeMillis();
        // The initial delay starts on the first enabled tick, before the world and server checks,
        // so time spent waiting for a world counts toward it.
        if (!this.started) {
            this.started = true;
            this.nextRunAtMs = now + this.config.initialDelaySeconds * SECOND_MS;
        }

        // None of the guards below changes nextRunAtMs, so once the blocking condition clears, the
        // due time set earlier still applies.
        if (client.field_1724 == null || client.method_1562() == null) {
            this.status = "Waiting for world";
            return;
        }

        if (!this.config.allowMultiplayer && !client.method_1542()) {
            this.status = "Blocked: multiplayer disabled";
            return;
        }

        if (!isServerAllowed(client)) {
            this.status = "Blocked: server not allowlisted";
            return;
        }

        if (this.config.pauseWhileScreenOpen && client.field_1755 != null) {
            this.status = "Paused: screen open";
            return;
        }

        if (now < this.nextRunAtMs) {
            this.status = "Waiting: next run in " + secondsUntil(now, this.nextRunAtMs) + "s";
            return;
        }

        // If neither command text yields anything, the scheduler waits a full batch delay before
        // parsing again instead of parsing on every tick.
        if (this.pendingCommands.isEmpty()) {
            enqueueBatch();
            if (this.pendingCommands.isEmpty()) {
                this.nextRunAtMs = now + randomDelay(this.config.batchMinDelaySeconds, this.config.batchMaxDelaySeconds);
                this.status = "Paused: no commands configured";
                return;
            }
        }

        // When the window is full the command stays queued and is retried one second later; with a
        // limit of 6, a seventh send waits until the oldest timestamp is a full minute old.
        if (!canSendCommand(now)) {
            this.nextRunAtMs = now + SECOND_MS;
            this.status = "Rate limited";
            return;
        }

        PendingCommand nextCommand = this.pendingCommands.removeFirst();
        sendCommand(client, nextCommand.command());
        this.lastCommand = "/" + nextCommand.command();
        // The timestamp is recorded in dry-run mode too, so simulated sends count toward the limit
        // and advance the batch.
        this.sentCommandTimes.addLast(now);

        // The wait comes from the next command's own range, so after the single command the first
        // extra command waits a multi delay.
        if (!this.pendingCommands.isEmpty()) {
            PendingCommand upcoming = this.pendingCommands.peekFirst();
            this.nextRunAtMs = now + randomDelay(upcoming.minDelaySeconds(), upcoming.maxDelaySeconds());
            this.status = "Sent command; queued " + this.pendingCommands.size();
        } else if (this.config.repeatBatch) {
            this.nextRunAtMs = now + randomDelay(this.config.batchMinDelaySeconds, this.config.batchMaxDelaySeconds);
            this.status = "Batch complete; waiting " + secondsUntil(now, this.nextRunAtMs) + "s";
        } else {
            // Without repeat, the batch switches the feature off and saves that, so it stays off
            // after a restart; the scheduler is not reloaded, and the next tick simply reports
            // Disabled.
            this.config.enabled = false;
            this.config.save();
            this.status = "Batch complete; disabled";
            CommandSchedulerMod.LOGGER.info("Command scheduler finished one batch and disabled itself");
        }
    }

    public List<String> statusLines(class_310 client) {
        List<String> lines = new ArrayList<>();
        lines.add("Status: " + this.status);
        lines.add("Current server: " + currentServerAddress(client));
        lines.add("Allowlist: " + allowlistStatus(client));
        lines.add("Queued commands: " + this.pendingCommands.size());
        lines.add("Next command: " + nextCommandLabel());
        lines.add("Last command: " + this.lastCommand);
        if (this.nextRunAtMs > 0L && this.config.enabled) {
            lines.add("Next run: in " + secondsUntil(System.currentTimeMillis(), this.nextRunAtMs) + "s");
        } else {
            lines.add("Next run: not scheduled");
        }
        return lines;
    }

    /**
     * Queues the single command first and then the extra list if enabled; each entry carries the
     * delay range for the wait before it is sent.
     */
    private void enqueueBatch() {
        parseSingleCommand(this.config.singleCommands)
            .forEach(command -> this.pendingCommands.addLast(new PendingCommand(
                command,
                this.config.singleMinDelaySeconds,
                this.config.singleMaxDelaySeconds
            )));

        if (this.config.extraCommandsEnabled) {
            parseCommandList(this.config.multiCommands)
                .forEach(command -> this.pendingCommands.addLast(new PendingCommand(
                    command,
                    this.config.multiMinDelaySeconds,
                    this.config.multiMaxDelaySeconds
                )));
        }
    }

    /**
     * Keeps only the first entry that survives normalizeCommand: " ;/home;spawn" splits into " ",
     * "/home" and "spawn", and the result is just "home".
     */
    private List<String> parseSingleCommand(String commandText) {
        List<String> commands = new ArrayList<>();
        if (commandText == null || commandText.isBlank()) {
            return commands;
        }

        for (String rawCommand : commandText.split("[;\\r\\n]+")) {
            normalizeCommand(rawCommand).ifPresent(command -> {
                if (commands.isEmpty()) {
                    commands.add(command);
                }
            });
            if (!commands.isEmpty()) {
                break;
            }
        }
        return commands;
    }

    /**
     * Splits on any run of semicolons and line breaks and keeps every non-empty normalized entry
     * in order.
     */
    private List<String> parseCommandList(String commandsText) {
        List<String> commands = new ArrayList<>();
        if (commandsText == null || commandsText.isBlank()) {
            return commands;
        }

        for (String rawCommand : commandsText.split("[;\\r\\n]+")) {
            normalizeCommand(rawCommand).ifPresent(commands::add);
        }
        return commands;
    }

    /**
     * Trims the text and removes any number of leading slashes, trimming after each one, so "  /
     * /warp " becomes "warp"; an empty result is dropped in both branches.
     */
    private Optional<String> normalizeCommand(String rawCommand) {
        if (rawCommand == null) {
            return Optional.empty();
        }

        String command = rawCommand.trim();
        while (command.startsWith("/")) {
            command = command.substring(1).trim();
        }

        if (command.isEmpty() && this.config.skipEmptyCommands) {
            return Optional.empty();
        }

        return command.isEmpty() ? Optional.empty() : Optional.of(command);
    }

    /**
     * Drops timestamps that are a minute old or older before counting, so the limit applies to a
     * sliding 60-second window.
     */
    private boolean canSendCommand(long now) {
        while (!this.sentCommandTimes.isEmpty() && now - this.sentCommandTimes.peekFirst() >= MINUTE_MS) {
            this.sentCommandTimes.removeFirst();
        }
        return this.sentCommandTimes.size() < this.config.maxCommandsPerMinute;
    }

    /**
     * Passes when client.method_1542() is true or the allowlist is off; an unknown address or an
     * empty list blocks.
     */
    private boolean isServerAllowed(class_310 client) {
        if (client.method_1542() || !this.config.serverAllowlistEnabled) {
            return true;
        }

        String currentServer = currentServerAddress(client);
        if (currentServer.equals("unknown") || this.config.serverAllowlist.isBlank()) {
            return false;
        }

        String normalizedServer = normalizeServer(currentServer);
        String normalizedHost = stripPort(normalizedServer);
        // An entry containing a colon must equal the whole address including the port; an entry
        // without one is compared with the host alone, so "host" admits "host:25565" but
        // "host:25566" does not.
        for (String rawEntry : this.config.serverAllowlist.split("[;,\\r\\n]+")) {
            String entry = normalizeServer(rawEntry);
            if (entry.isBlank()) {
                continue;
            }
            if (entry.contains(":")) {
                if (entry.equals(normalizedServer)) {
                    return true;
                }
            } else if (entry.equals(normalizedHost)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks in the same order as isServerAllowed, so the label matches what tick decides.
     */
    private String allowlistStatus(class_310 client) {
        if (client.method_1542()) {
            return "singleplayer";
        }
        if (!this.config.serverAllowlistEnabled) {
            return "off";
        }
        return isServerAllowed(client) ? "allowed" : "blocked";
    }

    /**
     * The literal "unknown" returned here is what isServerAllowed tests for to block.
     */
    private String currentServerAddress(class_310 client) {
        if (client.method_1542()) {
            return "singleplayer";
        }
        class_642 serverInfo = client.method_1558();
        if (serverInfo != null && serverInfo.field_3761 != null && !serverInfo.field_3761.isBlank()) {
            return serverInfo.field_3761;
        }
        return "unknown";
    }

    /**
     * Lowercases with the root locale and strips trailing slashes so list entries and the live
     * address compare equal.
     */
    private String normalizeServer(String server) {
        return server.trim().toLowerCase(Locale.ROOT).replaceFirst("/+$", "");
    }

    private String stripPort(String server) {
        // Cuts at the last colon; no colon, or one at index 0, leaves the string whole, so
        // ":25565" does not become an empty host.
        int portIndex = server.lastIndexOf(':');
        if (portIndex <= 0) {
            return server;
        }
        return server.substring(0, portIndex);
    }

    /**
     * Rounds up to whole seconds: 1500 ms left gives (1500 + 999) / 1000 = 2, and a target already
     * past gives 0.
     */
    private long secondsUntil(long now, long target) {
        return Math.max(0L, (target - now + SECOND_MS - 1L) / SECOND_MS);
    }

    private String nextCommandLabel() {
        if (this.pendingCommands.isEmpty()) {
            return "not queued yet";
        }
        return "/" + this.pendingCommands.peekFirst().command();
    }

    private void sendCommand(class_310 client, String command) {
        // Dry runs are always logged; real sends are logged only when logCommands is on.
        if (this.config.logCommands || this.config.dryRun) {
            CommandSchedulerMod.LOGGER.info("{} command: /{}", this.config.dryRun ? "Would send" : "Sending", command);
        }

        if (this.config.dryRun) {
            return;
        }

        client.method_1562().method_45730(command);
    }

    private long randomDelay(int minSeconds, int maxSeconds) {
        // The minimum is raised to at least 1 and the maximum to at least the minimum; because the
        // upper bound of nextLong is exclusive, max + 1 makes it inclusive, so 60 and 120 give 60
        // 000 to 120 000 ms.
        int min = Math.max(1, minSeconds);
        int max = Math.max(min, maxSeconds);
        return ThreadLocalRandom.current().nextLong(min, max + 1L) * SECOND_MS;
    }

    /**
     * One queued command together with the delay range used for the wait before it.
     */
    private record PendingCommand(String command, int minDelaySeconds, int maxDelaySeconds) {
    }
}
