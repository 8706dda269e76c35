package com.valtara.backtogreece.config;

import com.valtara.backtogreece.BackToGreeceMod;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Upgrades a {@code backtogreece-server.toml} written by an older build.
 *
 * <p>A file already on disk keeps the values it was written with, so a default changed in code
 * never reaches it. When the file's {@link BackToGreeceConfigSpec#FILE_VERSION} is below
 * {@link #VERSION}, the listed values are put back to their current spec defaults, each change
 * is logged, and the file is marked with the current version.
 *
 * <p>Only acts on {@link BackToGreeceConfigSpec#SPEC}.
 */
public final class ConfigMigration {

    private ConfigMigration() {}

    public static void listen(IEventBus modEventBus) {
        modEventBus.addListener(ModConfigEvent.Loading.class,
                event -> migrate(event.getConfig()));
        modEventBus.addListener(ModConfigEvent.Reloading.class,
                event -> migrate(event.getConfig()));
    }

    private static void migrate(ModConfig config) {
        // Both events fire for every config this mod registers, so anything other than the server
        // spec is ignored.
        if (config.getSpec() != BackToGreeceConfigSpec.SPEC) return;

        int was = BackToGreeceConfigSpec.FILE_VERSION.get();
        // A file at or above this build's version is left alone. Values the user edits after the
        // upgrade stay, and so does a file from a newer build.
        if (was >= VERSION) return;

        int reset = 0;

        // ----- Version 4 ---------------------------------------------------------------------
        reset += restore(BackToGreeceConfigSpec.MIN_CITY_BUILDINGS, "city.minBuildings");
        reset += restore(BackToGreeceConfigSpec.MAX_CITY_BUILDINGS, "city.maxBuildings");
        reset += restore(BackToGreeceConfigSpec.GLORY_MULTIPLIER, "glory.gloryMultiplier");
        reset += restore(BackToGreeceConfigSpec.MAX_CITY_DIAMETER, "city.maxCityDiameter");

        // -------------------------------------------------------------------------------------

        // The marker is written and saved even when nothing above was reset.
        BackToGreeceConfigSpec.FILE_VERSION.set(VERSION);
        // Saving writes the marker to disk, so any later load or reload of that file stops at the
        // version check above.
        BackToGreeceConfigSpec.FILE_VERSION.save();

        if (reset > 0) {
            BackToGreeceMod.LOGGER.warn(
                    "backtogreece-server.toml was written by an older build (version {}); {} value(s) "
                            + "whose defaults have since moved were put back. Edit the file if any of them "
                            + "were yours -- it is now marked version {}.", was, reset, VERSION);
        }
    }

    /** Sets {@code value} to its current spec default if it differs from it; returns 1 when it was changed. */
    private static <T> int restore(ModConfigSpec.ConfigValue<T> value, String name) {
        // The old value is read before it is set so the log line shows it next to the new default.
        T current = value.get();
        T fresh = value.getDefault();
        if (current.equals(fresh)) return 0;
        value.set(fresh);
        BackToGreeceMod.LOGGER.warn("  {}: {} -> {} (current default)", name, current, fresh);
        return 1;
    }

    /**
     * Config file version this build writes.
     */
    private static final int VERSION = BackToGreeceConfigSpec.CONFIG_VERSION;
}
