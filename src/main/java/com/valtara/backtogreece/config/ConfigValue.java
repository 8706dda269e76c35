package com.valtara.backtogreece.config;

/**
 * One tunable, holding its default until {@link ConfigSync} copies the file's value in.
 */
public final class ConfigValue<T> {
    /** Volatile: worldgen and server threads read what the config thread last set. */
    private volatile T value;

    public ConfigValue(T defaultValue) {
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
