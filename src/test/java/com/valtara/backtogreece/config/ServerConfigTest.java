/*
 * Tests the server config file in the test world's serverconfig folder. restartWith stops the
 * host, rewrites chosen keys in the saved TOML text and starts a new host on the same world, so
 * each test sees what is read at startup. One test checks that written defaults and edits are
 * loaded. The other checks that a version 3 file gets its moved defaults replaced.
 */
package com.valtara.backtogreece.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;

import host.Host;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The server config file: written with defaults, edited values read on the next start, old files migrated. */
class ServerConfigTest extends HostTest {
    private Path file() {
        // The path is resolved inside the test world folder, which persists across the restart.
        return world.resolve("serverconfig/backtogreece-server.toml");
    }

    private void restartWith(String... edits) throws IOException {
        // The host is stopped before the file is read and edited.
        host.stop();
        String toml = Files.readString(file());
        // Arguments come in key, value pairs, such as permadeathAfterDeaths then 1. The pattern
        // replaces everything after the first "key = " up to the end of that line.
        for (int i = 0; i < edits.length; i += 2) toml = toml.replaceFirst(edits[i] + " = .*", edits[i] + " = " + edits[i + 1]);
        Files.writeString(file(), toml);
        // Starting a new host on the same world reloads the edited file.
        host = Host.start(world);
    }

    @Test
    void defaultsWrittenAndEditReadOnNextStart() throws IOException {
        String toml = Files.readString(file());
        // A fresh world writes version 4, with permadeathAfterDeaths at 3.
        assertTrue(toml.contains("fileVersion = 4") && toml.contains("permadeathAfterDeaths = 3"), toml);
        restartWith("permadeathAfterDeaths", "1", "gloryMultiplier", "5.0");
        assertEquals(1, BackToGreeceConfig.PERMADEATH_AFTER_DEATHS.get());
        assertEquals(5.0, BackToGreeceConfig.GLORY_MULTIPLIER.get());
    }

    @Test
    void oldFileHasMovedDefaultsRestored() throws IOException {
        // Marking the file as version 3 makes these keys count as old values.
        restartWith("fileVersion", "3", "gloryMultiplier", "1.0", "minBuildings", "8", "maxBuildings", "30",
                "maxCityDiameter", "90", "permadeathAfterDeaths", "5");
        // The four moved keys come back as 2.0, 22, 120 and 160. permadeathAfterDeaths keeps the
        // edited 5, because it is not replaced.
        assertEquals(List.of(2.0, 22, 120, 160, 5), List.of(BackToGreeceConfig.GLORY_MULTIPLIER.get(),
                BackToGreeceConfig.MIN_CITY_BUILDINGS.get(), BackToGreeceConfig.MAX_CITY_BUILDINGS.get(),
                BackToGreeceConfig.MAX_CITY_DIAMETER.get(), BackToGreeceConfig.PERMADEATH_AFTER_DEATHS.get()));
        String toml = Files.readString(file());
        // The file on disk is rewritten at version 4, with the restored values.
        assertTrue(toml.contains("fileVersion = 4") && toml.contains("gloryMultiplier = 2.0") && toml.contains("minBuildings = 22"), toml);
    }
}
