// Stand-in for Minecraft: the reloadable server registries (loot tables read from the class path's data).
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            // Reads a table on first request, and a bad file throws, unlike the game, which loads
            // every table at data reload.
            return lootTables.computeIfAbsent(key, k -> {
                Identifier id = k.identifier();
                String file = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
                try (InputStream in = Holder.class.getClassLoader().getResourceAsStream(file)) {
                    if (in == null) return LootTable.EMPTY;
                    return LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE,
                            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getOrThrow();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }
}
