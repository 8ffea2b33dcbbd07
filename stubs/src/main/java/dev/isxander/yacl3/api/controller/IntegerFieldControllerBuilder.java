package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.function.Function;

import net.minecraft.class_2561;

/** Stand-in for YACL 3's integer field controller: a whole number kept within its range, shown by its formatter. */
public final class IntegerFieldControllerBuilder implements ControllerBuilder<Integer> {
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    private Function<Integer, class_2561> formatter;

    /**
     * The option argument is ignored here, while YACL's create builds the controller for that
     * option.
     */
    public static IntegerFieldControllerBuilder create(Option<Integer> option) {
        return new IntegerFieldControllerBuilder();
    }

    public IntegerFieldControllerBuilder range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerFieldControllerBuilder formatValue(Function<Integer, class_2561> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public Integer read(String input) {
        return Math.max(this.min, Math.min(this.max, Integer.parseInt(input.trim())));
    }

    @Override
    public class_2561 format(Integer value) {
        return this.formatter == null ? ControllerBuilder.super.format(value) : this.formatter.apply(value);
    }
}
