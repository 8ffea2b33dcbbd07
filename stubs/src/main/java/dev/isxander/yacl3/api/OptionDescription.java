package dev.isxander.yacl3.api;

import java.util.List;

import net.minecraft.class_2561;

/** Stand-in for YACL 3's option description: the text that the screen shows for an option. */
public record OptionDescription(List<class_2561> text) {
    public static OptionDescription of(class_2561... text) {
        return new OptionDescription(List.of(text));
    }
}
