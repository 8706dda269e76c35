// Stand-in for Minecraft: net.minecraft.core.registries.BuiltInRegistries. byKey gives the registry of
// any registry key (NeoForge's DeferredRegister/RegisterEvent use it); data-driven registries are
// filled from data/<ns>/<registry path>/**.json on the class path.
package net.minecraft.core.registries;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Any registry key gets an empty registry on first use, unlike Minecraft's fixed, bootstrapped
 * set, and enchantments and damage types sit in this static map, whereas Minecraft keeps both in
 * each world's data-driven registries.
 */
@SuppressWarnings("unchecked")
public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = new HashMap<>();
    public static final MappedRegistry<Block> BLOCK = byKey(Registries.BLOCK);
    public static final MappedRegistry<Item> ITEM = byKey(Registries.ITEM);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = byKey(Registries.BLOCK_ENTITY_TYPE);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = byKey(Registries.ENTITY_TYPE);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = byKey(Registries.SOUND_EVENT);
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = byKey(Registries.PARTICLE_TYPE);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = byKey(Registries.CREATIVE_MODE_TAB);
    public static final MappedRegistry<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPE = byKey(Registries.PLACEMENT_MODIFIER_TYPE);
    public static final MappedRegistry<StructureType<?>> STRUCTURE_TYPE = byKey(Registries.STRUCTURE_TYPE);
    public static final MappedRegistry<StructurePieceType> STRUCTURE_PIECE = byKey(Registries.STRUCTURE_PIECE);
    public static final MappedRegistry<MapCodec<? extends StructureProcessor>> STRUCTURE_PROCESSOR = byKey(Registries.STRUCTURE_PROCESSOR);
    public static final MappedRegistry<MapCodec<? extends LootItemCondition>> LOOT_CONDITION_TYPE = byKey(Registries.LOOT_CONDITION_TYPE);
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = byKey(Registries.DATA_COMPONENT_TYPE);
    public static final MappedRegistry<Potion> POTION = byKey(Registries.POTION);
    public static final MappedRegistry<Fluid> FLUID = byKey(Registries.FLUID);
    public static final MappedRegistry<Attribute> ATTRIBUTE = byKey(Registries.ATTRIBUTE);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = byKey(Registries.MOB_EFFECT);
    public static final MappedRegistry<DamageType> DAMAGE_TYPE = byKey(Registries.DAMAGE_TYPE);

    static {
        // Enchantment JSON files are read from the class path during static setup here, while
        // Minecraft loads them from datapacks when a world's registries are built.
        loadData(Registries.ENCHANTMENT, Enchantment.DIRECT_CODEC);
        // Only this one loot condition type is registered, while Minecraft registers its full set
        // of built-in conditions.
        LOOT_CONDITION_TYPE.register(Identifier.withDefaultNamespace("survives_explosion"), ExplosionCondition.CODEC);
    }

    private BuiltInRegistries() {}

    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) REGISTRIES.computeIfAbsent(key, k -> new MappedRegistry<>(key));
    }

    public static <T> void loadData(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
        MappedRegistry<T> registry = byKey(key);
        FileToIdConverter.json(key.identifier().getPath()).listClassPath().forEach((id, file) -> {
            try (InputStream in = BuiltInRegistries.class.getClassLoader().getResourceAsStream(file)) {
                registry.register(id, codec.parse(JsonOps.INSTANCE,
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getOrThrow());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
