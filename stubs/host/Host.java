// Stand-in for the stand-in host: loads the mod, runs the one-player world and its in-process client, reads the console.
package host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.levelgen.Heightmap;

public final class Host {
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));

    /** The mod loads once a process, as registries are global; each start makes a fresh world. */
    private static ModLoader loaded;

    final ModLoader loader;
    final MinecraftServer server;
    final ServerPlayer player;
    final WorldFiles files;
    private final Console console;
    private String joined;
    private boolean stopped;

    private Host(Path world) {
        files = new WorldFiles(world);
        if (loaded == null) (loaded = new ModLoader()).load(world);
        else loaded.loadConfigs(world);
        loader = loaded;
        System.out.println("Back to Greece loaded");
        server = new MinecraftServer(world);
        loader.startServer(server);
        ServerLevel level = server.overworld();
        player = new ServerPlayer(server, level, new GameProfile(PLAYER_ID, "Player"));
        player.setPos(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        player.setPermissionLevel(4);
        player.connection = new ServerGamePacketListenerImpl(player);
        files.loadPlayer(player);
        Minecraft.getInstance().gui.setScreen(null);
        Minecraft.getInstance().login(player);
        server.getPlayerList().placeNewPlayer(player);
        console = new Console(this);
        console.sync();
    }

    /** Loads the mod (once a process), starts the world in {@code world} and logs the player in. */
    public static Host start(Path world) {
        Host[] host = new Host[1];
        String out = capture(() -> host[0] = new Host(world));
        host[0].joined = out;
        return host[0];
    }

    /** What the start printed (loading, the login). */
    public String joined() {
        return joined;
    }

    /** Runs one console line and returns what it printed. */
    public String run(String line) {
        return capture(() -> {
            try {
                console.exec(line.strip());
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.out.println(e.getMessage());
            }
        });
    }

    private static String capture(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new Tee(out, buf), true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.out.flush();
            System.setOut(out);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    public ServerPlayer player() {
        return player;
    }

    public MinecraftServer server() {
        return server;
    }

    public boolean stopped() {
        return stopped;
    }

    /** Saves the world and the player, and logs the player out. */
    public void stop() {
        if (stopped) return;
        // Logged out first, as the server does, so what the logout handlers change is saved.
        server.getPlayerList().remove(player);
        save();
        stopped = true;
    }

    public void save() {
        files.savePlayer(player);
        files.saveData(server.overworld());
    }

    public static void main(String[] args) throws IOException {
        Host host = start(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !host.stopped() && (line = in.readLine()) != null; ) {
            try {
                host.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        host.stop();
    }

    private static final class Tee extends OutputStream {
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] bytes, int off, int len) throws IOException {
            a.write(bytes, off, len);
            b.write(bytes, off, len);
        }

        @Override
        public void flush() throws IOException {
            a.flush();
        }
    }
}
