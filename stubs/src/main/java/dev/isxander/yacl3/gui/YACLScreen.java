package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_437;

/** Stand-in for YACL 3's config screen, as text: its lines, its options by translation key, and Save. */
public final class YACLScreen extends class_437 {
    private final YetAnotherConfigLib config;

    public YACLScreen(YetAnotherConfigLib config) {
        this.config = config;
    }

    public Option<?> option(String key) {
        return options().filter(option -> option.name().key().equals(key)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("No option " + key));
    }

    /** Applies each changed pending value, then runs the config's save action. */
    public void save() {
        options().forEach(Option::applyValue);
        this.config.saveFunction().run();
    }

    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        lines.add("== " + this.config.title().method_10851() + " ==");
        for (ConfigCategory category : this.config.categories()) {
            lines.add("[" + category.name().method_10851() + "]");
            for (OptionGroup group : category.groups()) {
                lines.add("  " + group.name().method_10851());
                group.labels().forEach(label -> lines.add("    " + label.method_10851()));
                group.options().forEach(option -> lines.add("    " + option));
            }
        }
        return lines;
    }

    private Stream<Option<?>> options() {
        return this.config.categories().stream()
            .flatMap(category -> category.groups().stream())
            .flatMap(group -> group.options().stream());
    }
}
