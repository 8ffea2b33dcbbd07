package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's text (intermediary class_2561): a literal string, or a translation key with
 * arguments shown through the language that the client loaded (the key itself when it has none).
 */
public final class class_2561 {
    /** The loaded language: each translation key and its pattern. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final boolean translatable;
    private final Object[] args;

    private class_2561(String key, boolean translatable, Object... args) {
        this.key = key;
        this.translatable = translatable;
        this.args = args;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, false);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, true, args);
    }

    public String key() {
        return this.key;
    }

    /** The text as shown: translated, with its arguments in its %s places. */
    public String method_10851() {
        return this.translatable ? String.format(LANGUAGE.getOrDefault(this.key, this.key), this.args) : this.key;
    }
}
