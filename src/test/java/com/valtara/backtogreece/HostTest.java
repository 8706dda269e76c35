package com.valtara.backtogreece;

import java.nio.file.Path;

import host.Host;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in host on a fresh world for each test and drives it through the console. */
public abstract class HostTest {
    @TempDir
    protected Path world;
    protected Host host;

    @BeforeEach
    void startHost() {
        host = Host.start(world);
    }

    @AfterEach
    void stopHost() {
        host.stop();
    }

    /** Runs console lines in order and returns all they printed. */
    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(host.run(line));
        }
        return out.toString();
    }

    protected ServerPlayer player() {
        return host.player();
    }
}
