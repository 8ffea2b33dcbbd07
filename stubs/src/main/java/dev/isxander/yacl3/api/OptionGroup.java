package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/** Stand-in for YACL 3's option group: a name, the lines of its labels and its options. */
public record OptionGroup(class_2561 name, List<class_2561> labels, List<Option<?>> options) {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<class_2561> labels = new ArrayList<>();
        private final List<Option<?>> options = new ArrayList<>();
        private class_2561 name;

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            this.options.add(option);
            return this;
        }

        /**
         * Labels print before all options here; YACL keeps a label among the options in the order
         * added.
         */
        public Builder option(LabelOption label) {
            this.labels.addAll(label.lines());
            return this;
        }

        public OptionGroup build() {
            return new OptionGroup(this.name, List.copyOf(this.labels), List.copyOf(this.options));
        }
    }
}
