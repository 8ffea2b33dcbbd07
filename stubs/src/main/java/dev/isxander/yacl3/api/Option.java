package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

/**
 * Stand-in for YACL 3's option: a name bound to a config value, and the pending value that the user
 * edits on the screen, taken from the binding when the option is made.
 */
public final class Option<T> {
    private final class_2561 name;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private final ControllerBuilder<T> controller;
    private T pendingValue;

    private Option(Builder<T> builder) {
        this.name = builder.name;
        this.getter = builder.getter;
        this.setter = builder.setter;
        this.controller = builder.controller.apply(this);
        this.pendingValue = this.getter.get();
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public class_2561 name() {
        return this.name;
    }

    /** The user types into the option's controller, which reads it as the pending value. */
    public void input(String text) {
        this.pendingValue = this.controller.read(text);
    }

    /** Hands a changed pending value to the binding's setter. */
    public void applyValue() {
        if (!Objects.equals(this.pendingValue, this.getter.get())) {
            this.setter.accept(this.pendingValue);
        }
    }

    @Override
    public String toString() {
        return this.name.method_10851() + ": " + this.controller.format(this.pendingValue).method_10851();
    }

    public static final class Builder<T> {
        private class_2561 name;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ? extends ControllerBuilder<T>> controller;

        public Builder<T> name(class_2561 name) {
            this.name = name;
            return this;
        }

        /** A description shows when the option is hovered, which this printed screen has not. */
        public Builder<T> description(OptionDescription description) {
            return this;
        }

        /** The default value serves the screen's reset button, which this printed screen has not. */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ? extends ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            return new Option<>(this);
        }
    }
}
