/*
 * Builds the settings screen for the shared SchedulerConfig with the YetAnotherConfigLib builders.
 * create assembles one category from five option groups. Each option reads and writes fields of
 * the same config object the scheduler holds. Saving goes through CommandSchedulerMod.saveConfig,
 * which sanitizes, writes the file and reloads the scheduler. booleanOption and secondsOption
 * share the tick-box and seconds-field setup, while options with other defaults or ranges are
 * built inline.
 */
package de.obnevio.commandscheduler;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.LabelOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ConfigScreens {
    private ConfigScreens() {
    }

    /**
     * CommandSchedulerMod must be initialized first, because the config and the scheduler are read
     * from its static fields.
     */
    public static class_437 create(class_437 parent) {
        SchedulerConfig config = CommandSchedulerMod.config();

        ConfigCategory general = ConfigCategory.createBuilder()
            .name(class_2561.method_43471("commandscheduler.config.category.general"))
            .group(statusGroup())
            .group(runtimeGroup(config))
            .group(singleCommandGroup(config))
            .group(multiCommandGroup(config))
            .group(safetyGroup(config))
            .build();

        // Every save reloads the scheduler, so a queued batch is discarded and the initial delay
        // runs again.
        return YetAnotherConfigLib.createBuilder()
            .title(class_2561.method_43471("commandscheduler.config.title"))
            .save(CommandSchedulerMod::saveConfig)
            .category(general)
            .build()
            .generateScreen(parent);
    }

    /**
     * Holds the switches that gate when tick may send. The multiplayer option is built inline with
     * a binding default of true, while booleanOption receives the field's current value as its
     * default. CommandScheduler splits the allowlist text on commas, semicolons and line breaks.
     */
    private static OptionGroup runtimeGroup(SchedulerConfig config) {
        return OptionGroup.createBuilder()
            .name(class_2561.method_43471("commandscheduler.config.group.runtime"))
            .option(booleanOption("commandscheduler.config.enabled", config.enabled, value -> config.enabled = value))
            .option(Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("commandscheduler.config.allow_multiplayer"))
                .description(OptionDescription.of(class_2561.method_43471("commandscheduler.config.allow_multiplayer.description")))
                .binding(true, () -> config.allowMultiplayer, value -> config.allowMultiplayer = value)
                .controller(TickBoxControllerBuilder::create)
                .build())
            .option(booleanOption("commandscheduler.config.pause_on_screen", config.pauseWhileScreenOpen, value -> config.pauseWhileScreenOpen = value))
            .option(booleanOption("commandscheduler.config.dry_run", config.dryRun, value -> config.dryRun = value))
            .option(booleanOption("commandscheduler.config.log_commands", config.logCommands, value -> config.logCommands = value))
            .option(booleanOption("commandscheduler.config.server_allowlist_enabled", config.serverAllowlistEnabled, value -> config.serverAllowlistEnabled = value))
            .option(Option.<String>createBuilder()
                .name(class_2561.method_43471("commandscheduler.config.server_allowlist"))
                .description(OptionDescription.of(class_2561.method_43471("commandscheduler.config.server_allowlist.description")))
                .binding("", () -> config.serverAllowlist, value -> config.serverAllowlist = value)
                .controller(StringControllerBuilder::create)
                .build())
            .build();
    }

    /**
     * The status text is captured once, when the screen is built, so it shows the scheduler as it
     * was when the screen opened and does not change while the screen stays open.
     */
    private static OptionGroup statusGroup() {
        List<class_2561> lines = CommandSchedulerMod.scheduler().statusLines(class_310.method_1551()).stream()
            .<class_2561>map(class_2561::method_43470)
            .toList();
        return OptionGroup.createBuilder()
            .name(class_2561.method_43471("commandscheduler.config.group.status"))
            .option(LabelOption.createBuilder()
                .lines(lines)
                .build())
            .build();
    }

    /**
     * Only the first non-empty entry of the single-command text is queued, even when several are
     * separated by semicolons or line breaks; the min and max fields set the wait before it.
     */
    private static OptionGroup singleCommandGroup(SchedulerConfig config) {
        return OptionGroup.createBuilder()
            .name(class_2561.method_43471("commandscheduler.config.group.single"))
            .option(Option.<String>createBuilder()
                .name(class_2561.method_43471("commandscheduler.config.single_commands"))
                .description(OptionDescription.of(class_2561.method_43471("commandscheduler.config.single_commands.description")))
                .binding("", () -> config.singleCommands, value -> config.singleCommands = value)
                .controller(StringControllerBuilder::create)
                .build())
            .option(secondsOption("commandscheduler.config.single_min", config.singleMinDelaySeconds, value -> config.singleMinDelaySeconds = value))
            .option(secondsOption("commandscheduler.config.single_max", config.singleMaxDelaySeconds, value -> config.singleMaxDelaySeconds = value))
            .build();
    }

    /**
     * Extra commands are queued after the single command, each with the multi delay range; repeat
     * and the batch range decide what happens once the queue drains, and sanitize turns the switch
     * off when the list is saved blank.
     */
    private static OptionGroup multiCommandGroup(SchedulerConfig config) {
        return OptionGroup.createBuilder()
            .name(class_2561.method_43471("commandscheduler.config.group.multi"))
            .option(booleanOption("commandscheduler.config.extra_commands_enabled", config.extraCommandsEnabled, value -> config.extraCommandsEnabled = value))
            .option(Option.<String>createBuilder()
                .name(class_2561.method_43471("commandscheduler.config.multi_commands"))
                .description(OptionDescription.of(class_2561.method_43471("commandscheduler.config.multi_commands.description")))
                .binding("", () -> config.multiCommands, value -> config.multiCommands = value)
                .controller(StringControllerBuilder::create)
                .build())
            .option(secondsOption("commandscheduler.config.multi_min", config.multiMinDelaySeconds, value -> config.multiMinDelaySeconds = value))
            .option(secondsOption("commandscheduler.config.multi_max", config.multiMaxDelaySeconds, value -> config.multiMaxDelaySeconds = value))
            .option(booleanOption("commandscheduler.config.repeat_batch", config.repeatBatch, value -> config.repeatBatch = value))
            .option(secondsOption("commandscheduler.config.batch_min", config.batchMinDelaySeconds, value -> config.batchMinDelaySeconds = value))
            .option(secondsOption("commandscheduler.config.batch_max", config.batchMaxDelaySeconds, value -> config.batchMaxDelaySeconds = value))
            .build();
    }

    /**
     * The rate field uses the same 1 to 60 range that sanitize clamps to, and its binding default
     * of 6 matches the field's initializer.
     */
    private static OptionGroup safetyGroup(SchedulerConfig config) {
        return OptionGroup.createBuilder()
            .name(class_2561.method_43471("commandscheduler.config.group.safety"))
            .option(secondsOption("commandscheduler.config.initial_delay", config.initialDelaySeconds, value -> config.initialDelaySeconds = value))
            .option(Option.<Integer>createBuilder()
                .name(class_2561.method_43471("commandscheduler.config.max_per_minute"))
                .description(OptionDescription.of(class_2561.method_43471("commandscheduler.config.max_per_minute.description")))
                .binding(6, () -> config.maxCommandsPerMinute, value -> config.maxCommandsPerMinute = value)
                .controller(option -> IntegerFieldControllerBuilder.create(option)
                    .range(1, 60)
                    .formatValue(value -> class_2561.method_43469("commandscheduler.config.unit.commands", value)))
                .build())
            .option(booleanOption("commandscheduler.config.skip_empty", config.skipEmptyCommands, value -> config.skipEmptyCommands = value))
            .build();
    }

    /**
     * The setter writes through the passed lambda, but the getter looks the field up by key, so a
     * key missing from the switch keeps showing the value it had when the option was built.
     */
    private static Option<Boolean> booleanOption(String translationKey, boolean defaultValue, Setter<Boolean> setter) {
        SchedulerConfig config = CommandSchedulerMod.config();
        return Option.<Boolean>createBuilder()
            .name(class_2561.method_43471(translationKey))
            .description(OptionDescription.of(class_2561.method_43471(translationKey + ".description")))
            // Reads the live config value for the key, falling back to the default for unknown keys
            .binding(defaultValue, () -> switch (translationKey) {
                case "commandscheduler.config.enabled" -> config.enabled;
                case "commandscheduler.config.pause_on_screen" -> config.pauseWhileScreenOpen;
                case "commandscheduler.config.dry_run" -> config.dryRun;
                case "commandscheduler.config.log_commands" -> config.logCommands;
                case "commandscheduler.config.server_allowlist_enabled" -> config.serverAllowlistEnabled;
                case "commandscheduler.config.extra_commands_enabled" -> config.extraCommandsEnabled;
                case "commandscheduler.config.repeat_batch" -> config.repeatBatch;
                case "commandscheduler.config.skip_empty" -> config.skipEmptyCommands;
                default -> defaultValue;
            }, setter::set)
            .controller(TickBoxControllerBuilder::create)
            .build();
    }

    /**
     * Fields accept 0 to 86 400 seconds, but sanitize raises every delay below 1 to 1 on save, so
     * a 0 entered here is stored as 1; the initial delay is the only value that may stay 0.
     */
    private static Option<Integer> secondsOption(String translationKey, int defaultValue, Setter<Integer> setter) {
        SchedulerConfig config = CommandSchedulerMod.config();
        return Option.<Integer>createBuilder()
            .name(class_2561.method_43471(translationKey))
            .description(OptionDescription.of(class_2561.method_43471(translationKey + ".description")))
            // Reads the live config value for the key, falling back to the default for unknown keys
            .binding(defaultValue, () -> switch (translationKey) {
                case "commandscheduler.config.single_min" -> config.singleMinDelaySeconds;
                case "commandscheduler.config.single_max" -> config.singleMaxDelaySeconds;
                case "commandscheduler.config.multi_min" -> config.multiMinDelaySeconds;
                case "commandscheduler.config.multi_max" -> config.multiMaxDelaySeconds;
                case "commandscheduler.config.batch_min" -> config.batchMinDelaySeconds;
                case "commandscheduler.config.batch_max" -> config.batchMaxDelaySeconds;
                case "commandscheduler.config.initial_delay" -> config.initialDelaySeconds;
                default -> defaultValue;
            }, setter::set)
            .controller(option -> IntegerFieldControllerBuilder.create(option)
                .range(0, 86_400)
                .formatValue(value -> class_2561.method_43469("commandscheduler.config.unit.seconds", value)))
            .build();
    }

    /**
     * Lets each group pass a lambda that assigns a config field, which the builders hand to the
     * binding as setter::set.
     */
    @FunctionalInterface
    private interface Setter<T> {
        void set(T value);
    }
}
