// Stand-in for Minecraft: a template pool, read from data/<ns>/worldgen/template_pool/<path>.json: its elements' templates, weights and processor lists.
package net.minecraft.world.level.levelgen.structure.pools;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;

public final class StructureTemplatePool {
    /** A pool named by id, read from its file each time its value is asked for. */
    public static final Codec<Holder<StructureTemplatePool>> CODEC_REFERENCE =
            Identifier.CODEC.xmap(Reference::new, holder -> ((Reference) holder).id());

    /** One single-template element: where its template is and the processors it is placed through. */
    public record Element(Identifier location, List<StructureProcessor> processors, int weight) {
    }

    private final List<Element> elements;

    private StructureTemplatePool(List<Element> elements) {
        this.elements = elements;
    }

    /** An element drawn by weight, or null for an empty pool. */
    public Element getRandomTemplate(RandomSource random) {
        int total = elements.stream().mapToInt(Element::weight).sum();
        if (total <= 0) return null;
        int roll = random.nextInt(total);
        for (Element element : elements) {
            roll -= element.weight();
            if (roll < 0) return element;
        }
        throw new IllegalStateException();
    }

    private static JsonObject read(Identifier id, String folder) {
        String file = "data/" + id.getNamespace() + "/worldgen/" + folder + "/" + id.getPath() + ".json";
        InputStream in = StructureTemplatePool.class.getClassLoader().getResourceAsStream(file);
        if (in == null) throw new IllegalStateException("No " + folder + " " + id);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A processor list's processors, each decoded by the codec registered for its processor_type. */
    private static List<StructureProcessor> processors(JsonElement listId) {
        List<StructureProcessor> processors = new ArrayList<>();
        // Only a named processor list is read; Minecraft also accepts an inline list here.
        if (listId == null || listId.getAsString().equals("minecraft:empty")) return processors;
        for (JsonElement json : read(Identifier.parse(listId.getAsString()), "processor_list").getAsJsonArray("processors")) {
            Identifier type = Identifier.parse(json.getAsJsonObject().get("processor_type").getAsString());
            processors.add(BuiltInRegistries.STRUCTURE_PROCESSOR.getOptional(type)
                    .orElseThrow(() -> new IllegalStateException("No processor type " + type))
                    .codec().parse(JsonOps.INSTANCE, json).getOrThrow());
        }
        return processors;
    }

    private record Reference(Identifier id) implements Holder<StructureTemplatePool> {
        @Override
        public StructureTemplatePool value() {
            // Unlike a registry holder, each call rereads and reparses the pool's file.
            List<Element> elements = new ArrayList<>();
            // Every entry is read as a single-template element from location, processors and
            // weight; Minecraft dispatches on element_type and also reads projection.
            for (JsonElement entry : read(id, "template_pool").getAsJsonArray("elements")) {
                JsonObject element = entry.getAsJsonObject().getAsJsonObject("element");
                elements.add(new Element(Identifier.parse(element.get("location").getAsString()),
                        processors(element.get("processors")), entry.getAsJsonObject().get("weight").getAsInt()));
            }
            return new StructureTemplatePool(elements);
        }
    }
}
