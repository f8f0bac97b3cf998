// Stand-in for NeoForge 21.1 (stubs/): a config spec. Each value returns its default until set()
// changes it, as editing the config file would.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class ModConfigSpec {
    private final List<IntValue> values;

    private ModConfigSpec(List<IntValue> values) {
        this.values = List.copyOf(values);
    }

    public List<IntValue> getValues() {
        return values;
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<IntValue> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public Builder comment(String text) {
            comment = text;
            return this;
        }

        /**
         * Only int ranges can be defined here; NeoForge's builder also defines boolean, long,
         * double, enum, string and list values.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            path.add(name);
            IntValue value = new IntValue(String.join(".", path), comment, defaultValue, min, max);
            path.removeLast();
            comment = "";
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static final class IntValue implements Supplier<Integer> {
        private final String path;
        private final String comment;
        private final int defaultValue;
        private final int min;
        private final int max;
        private int value;

        private IntValue(String path, String comment, int defaultValue, int min, int max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            value = defaultValue;
        }

        /**
         * NeoForge throws when a value is read before its config has loaded; this stub returns the
         * default at once.
         */
        @Override
        public Integer get() {
            return value;
        }

        public void set(Integer newValue) {
            value = newValue;
        }

        public void reset() {
            value = defaultValue;
        }

        @Override
        public String toString() {
            return path + " = " + defaultValue + " [" + min + ".." + max + "]" + (comment.isEmpty() ? "" : " # " + comment);
        }
    }
}
