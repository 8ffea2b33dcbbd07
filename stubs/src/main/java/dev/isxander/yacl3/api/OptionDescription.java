package dev.isxander.yacl3.api;

import net.minecraft.class_2561;

/** Stand-in for YACL 3's option description, shown on hover; the printed screen has no hover, so it keeps no text. */
public final class OptionDescription {
    public static OptionDescription of(class_2561... text) {
        return new OptionDescription();
    }
}
