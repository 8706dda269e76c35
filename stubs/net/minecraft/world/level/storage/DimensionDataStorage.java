// Stand-in for Minecraft: a world's saved data, read from and written to <world>/data/<namespace>_<path>.json.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    private Path fileOf(SavedDataType<?> type) {
        return dataFolder.resolve(type.id().getNamespace() + "_" + type.id().getPath() + ".json");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            Path file = fileOf(type);
            if (!Files.exists(file)) return type.constructor().get();
            // A file that cannot be read or decoded throws here, while Minecraft logs the error
            // and starts from fresh data made by the constructor.
            try {
                JsonElement json = JsonParser.parseString(Files.readString(file));
                return type.codec().parse(JsonOps.INSTANCE, json).getOrThrow();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every loaded saved data that changed since it was last written. */
    public void saveAndJoin() {
        try {
            Files.createDirectories(dataFolder);
            for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
                if (entry.getValue().isDirty()) {
                    Files.writeString(fileOf(entry.getKey()), encode(entry.getKey(), entry.getValue()).toString());
                    entry.getValue().setDirty(false);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends SavedData> JsonElement encode(SavedDataType<T> type, SavedData data) {
        return type.codec().encodeStart(JsonOps.INSTANCE, (T) data).getOrThrow();
    }
}
