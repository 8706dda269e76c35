// Stand-in for Minecraft: the server's advancements, read on first use from data/<ns>/advancement/<path>.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> loaded = new HashMap<>();

    /** Null when no such advancement exists. */
    public AdvancementHolder get(Identifier id) {
        return loaded.computeIfAbsent(id, ServerAdvancementManager::load);
    }

    /**
     * Keeps only criterion names and the title, read on first use, unlike the game, which also
     * keeps parent, rewards and requirements and loads all advancements at reload.
     */
    private static AdvancementHolder load(Identifier id) {
        String path = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return null;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            List<String> criteria = List.copyOf(json.getAsJsonObject("criteria").keySet());
            JsonObject display = json.getAsJsonObject("display");
            return new AdvancementHolder(id, criteria, display == null ? null : text(display.get("title")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A text component in its JSON form: a plain string or {"translate": key}. */
    private static Component text(JsonElement json) {
        return json.isJsonObject()
                ? Component.translatable(json.getAsJsonObject().get("translate").getAsString())
                : Component.literal(json.getAsString());
    }
}
