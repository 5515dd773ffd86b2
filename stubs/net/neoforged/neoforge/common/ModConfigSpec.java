// Stand-in for NeoForge's ModConfigSpec: typed config values in sections, loaded from and saved to a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Unlike NeoForge, where the mod loader opens, corrects and saves the file of a ModConfig
 * registered with a mod container, this stub does that itself through load(Path), save() and
 * unload(), so the caller has to call load before any value's get().
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() { return file != null; }

    /**
     * Reads the file (writing the defaults when it is missing); a value that is missing, of the wrong type or refused
     * by its validator is corrected (a number clamped into range, a list without its refused elements) or put back to
     * its default, and the file is corrected.
     */
    public void load(Path path) {
        boolean exists = Files.exists(path);
        file = CommentedFileConfig.builder(path).sync().build(); // async writes can hang close() when two saves overlap
        if (exists) file.load();
        boolean corrected = !exists;
        for (ConfigValue<?> v : values) corrected |= !v.load(file.get(v.path));
        if (corrected) save();
    }

    /** Writes every value, with its comment, to the file. */
    public void save() {
        if (file == null) throw new IllegalStateException("Config is not loaded");
        try {
            Files.createDirectories(file.getNioPath().getParent());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (ConfigValue<?> v : values) {
            file.set(v.path, v.toFile());
            if (v.comment != null) file.setComment(v.path, v.comment);
        }
        file.save();
    }

    public void unload() {
        if (file != null) file.close();
        file = null;
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        private final Predicate<Object> validator;
        ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
        }

        /** The raw file value as this value's type, or null when it is not acceptable. */
        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return defaultValue.getClass().isInstance(raw) && valid(raw) ? (T) raw : null;
        }

        boolean valid(Object raw) { return validator.test(raw); }

        /** The nearest acceptable value to a raw value that convert refused, or null for the default. */
        T correct(Object raw) { return null; }

        Object toFile() { return value; }

        boolean load(Object raw) {
            T v = convert(raw), fixed = v != null ? v : correct(raw);
            value = fixed != null ? fixed : defaultValue;
            return v != null;
        }

        public T get() {
            if (spec == null || !spec.isLoaded())
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public void set(T value) {
            get();
            this.value = value;
        }

        /** Saves the whole config file this value belongs to. */
        public void save() { spec.save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) { super(path, def, comment, o -> true); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int def, String comment, int min, int max) {
            super(path, def, comment, o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) { return raw instanceof Number n && valid(raw) ? n.intValue() : null; }

        @Override
        Integer correct(Object raw) { return raw instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : null; }
    }

    public static class LongValue extends ConfigValue<Long> {
        private final long min, max;

        LongValue(List<String> path, long def, String comment, long min, long max) {
            super(path, def, comment, o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        Long convert(Object raw) { return raw instanceof Number n && valid(raw) ? n.longValue() : null; }

        @Override
        Long correct(Object raw) { return raw instanceof Number n ? Math.max(min, Math.min(max, n.longValue())) : null; }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E def, String comment) { super(path, def, comment, o -> true); }

        @Override
        E convert(Object raw) {
            if (raw instanceof String s) {
                for (E e : defaultValue.getDeclaringClass().getEnumConstants()) if (e.name().equalsIgnoreCase(s)) return e;
            }
            return null;
        }

        @Override
        Object toFile() { return get().name(); }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(section);
            p.add(key);
            return List.copyOf(p);
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = null;
            return v;
        }

        public <T> ConfigValue<T> define(String key, T def) { return add(new ConfigValue<>(path(key), def, comment, o -> true)); }

        public BooleanValue define(String key, boolean def) { return add(new BooleanValue(path(key), def, comment)); }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E def) { return add(new EnumValue<>(path(key), def, comment)); }

        public IntValue defineInRange(String key, int def, int min, int max) { return add(new IntValue(path(key), def, comment, min, max)); }

        public LongValue defineInRange(String key, long def, long min, long max) { return add(new LongValue(path(key), def, comment, min, max)); }

        /** A list (possibly empty) whose every element passes the validator. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> def, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(key), def, comment, o -> true) {
                @Override
                @SuppressWarnings("unchecked")
                List<? extends T> convert(Object raw) {
                    if (!(raw instanceof List<?> l) || !l.stream().allMatch(elementValidator)) return null;
                    return (List<? extends T>) new ArrayList<>(l);
                }

                @Override
                @SuppressWarnings("unchecked")
                List<? extends T> correct(Object raw) {
                    return raw instanceof List<?> l ? (List<? extends T>) new ArrayList<>(l.stream().filter(elementValidator).toList()) : null;
                }
            });
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }
}
