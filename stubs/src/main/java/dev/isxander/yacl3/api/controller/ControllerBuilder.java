package dev.isxander.yacl3.api.controller;

import net.minecraft.class_2561;

/** Stand-in for YACL 3's controller builder, here the controller itself: it reads what the user types and shows a value. */
public interface ControllerBuilder<T> {
    T read(String input);

    default class_2561 format(T value) {
        return class_2561.method_43470(String.valueOf(value));
    }
}
