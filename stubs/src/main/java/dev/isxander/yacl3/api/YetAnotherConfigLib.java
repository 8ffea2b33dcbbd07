package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Stand-in for YACL 3's config: a title, its categories and the action that Save runs. */
public record YetAnotherConfigLib(class_2561 title, Runnable saveFunction, List<ConfigCategory> categories) {
    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * The parent is dropped here; YACL's screen keeps it and returns to it when closed.
     */
    public class_437 generateScreen(class_437 parent) {
        return new YACLScreen(this);
    }

    public static final class Builder {
        private final List<ConfigCategory> categories = new ArrayList<>();
        private class_2561 title;
        private Runnable saveFunction;

        public Builder title(class_2561 title) {
            this.title = title;
            return this;
        }

        public Builder save(Runnable saveFunction) {
            this.saveFunction = saveFunction;
            return this;
        }

        public Builder category(ConfigCategory category) {
            this.categories.add(category);
            return this;
        }

        public YetAnotherConfigLib build() {
            return new YetAnotherConfigLib(this.title, this.saveFunction, List.copyOf(this.categories));
        }
    }
}
