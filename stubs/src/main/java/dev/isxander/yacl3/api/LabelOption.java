package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2561;

/** Stand-in for YACL 3's label option: lines of text shown in a group. */
public record LabelOption(List<class_2561> lines) {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<class_2561> lines = new ArrayList<>();

        public Builder lines(Collection<? extends class_2561> lines) {
            this.lines.addAll(lines);
            return this;
        }

        public LabelOption build() {
            return new LabelOption(List.copyOf(this.lines));
        }
    }
}
