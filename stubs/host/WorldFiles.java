// Stand-in for Minecraft's world storage (the stand-in host): the player's file and the saved data of the world folder.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

record WorldFiles(Path world) {
    private Path playerFile(ServerPlayer player) {
        // Vanilla keeps player data as NBT in a .dat file; this stub writes JSON holding only
        // position, non-empty inventory slots, the selected slot and attachments that have a
        // codec.
        return world.resolve("playerdata").resolve(player.getUUID() + ".json");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void loadPlayer(ServerPlayer player) {
        Path file = playerFile(player);
        if (!Files.exists(file)) return;
        JsonObject root = JsonParser.parseString(read(file)).getAsJsonObject();
        JsonArray pos = root.getAsJsonArray("pos");
        player.setPos(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble());
        var inv = player.getInventory();
        for (var e : root.getAsJsonObject("inventory").entrySet())
            inv.setItem(Integer.parseInt(e.getKey()), ItemStack.CODEC.parse(JsonOps.INSTANCE, e.getValue()).getOrThrow());
        inv.setSelectedSlot(root.get("selected").getAsInt());
        for (var e : root.getAsJsonObject("attachments").entrySet()) {
            AttachmentType type = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.parse(e.getKey()));
            if (type != null && type.codec() != null)
                player.setData(type, ((Codec) type.codec()).parse(JsonOps.INSTANCE, e.getValue()).getOrThrow());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void savePlayer(ServerPlayer player) {
        JsonObject root = new JsonObject(), attachments = new JsonObject(), items = new JsonObject();
        JsonArray pos = new JsonArray();
        pos.add(player.getX());
        pos.add(player.getY());
        pos.add(player.getZ());
        root.add("pos", pos);
        var inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++)
            if (!inv.getItem(i).isEmpty()) items.add(String.valueOf(i), ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, inv.getItem(i)).getOrThrow());
        root.add("inventory", items);
        root.addProperty("selected", inv.getSelectedSlot());
        for (AttachmentType type : NeoForgeRegistries.ATTACHMENT_TYPES) {
            if (type.codec() == null || !player.hasData(type)) continue;
            JsonElement json = (JsonElement) ((Codec) type.codec()).encodeStart(JsonOps.INSTANCE, player.getData(type)).getOrThrow();
            attachments.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), json);
        }
        root.add("attachments", attachments);
        write(playerFile(player), new GsonBuilder().setPrettyPrinting().create().toJson(root));
    }

    void saveData(ServerLevel level) {
        level.getDataStorage().saveAndJoin();
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
