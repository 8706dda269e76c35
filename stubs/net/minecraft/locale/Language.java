// Stand-in for Minecraft: net.minecraft.locale.Language, English from every
// assets/<ns>/lang/en_us.json on the class path; a missing key stands for itself.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.FileToIdConverter;

public final class Language {
    private static Language instance;

    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        FileToIdConverter.listClassPath("assets", "lang", ".json").forEach((id, file) -> {
            if (!id.getPath().equals("en_us")) return;
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream(file)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    // Values are stored as written, whereas Minecraft's language loader rewrites
                    // %d and %f style format codes to %s.
                    entries.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
