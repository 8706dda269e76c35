package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.divine.AltarBlock;
import com.valtara.backtogreece.event.TrojanHorseBlock;
import com.valtara.backtogreece.worldgen.NpcSpawnerBlock;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.UntintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Fabric's own block registry. Blocks are registered in this class's static initializer and exposed as
 * {@code public static final} fields; {@link #register()} only forces that initializer to run.
 */
public final class ModBlocksRegistration {
    /**
     * A hardness of -1 makes the block impossible to mine in survival. A resistance of 3,600,000
     * matches bedrock, so explosions cannot break it either.
     */
    public static final Block NPC_SPAWNER = register("npc_spawner", key -> new NpcSpawnerBlock(
            BlockBehaviour.Properties.of()
                    .setId(key)
                    .mapColor(MapColor.STONE)
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable()
    ));
    /**
     * The light level is 7 for every state, so the altar always glows at 7 out of a maximum of 15.
     */
    public static final Block ALTAR = register("altar", key -> new AltarBlock(
            BlockBehaviour.Properties.of()
                    .setId(key)
                    .mapColor(MapColor.GOLD)
                    // Unbreakable, bedrock style.
                    .strength(-1.0F, 3_600_000.0F)
                    .sound(SoundType.STONE)
                    .lightLevel(s -> 7)
                    .noOcclusion()
                    .noLootTable()      // indestructible: breaking is impossible anyway
    ));
    /**
     * strength(2.0F) sets both hardness and blast resistance to 2.
     */
    public static final Block TROJAN_HORSE = register("trojan_horse", key -> new TrojanHorseBlock(
            BlockBehaviour.Properties.of()
                    .setId(key)
                    .mapColor(MapColor.WOOD)
                    // Breakable, flammable, no loot ever.
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava()
                    .noLootTable()
    ));
    // Behaves like vanilla foliage: weak, non-solid to mobs and vision, flammable, destroyed by pistons.
    public static final Block OLIVE_LEAVES = register("olive_leaves", key -> new UntintedParticleLeavesBlock(
            0.01F,
            ParticleTypes.PALE_OAK_LEAVES,
            BlockBehaviour.Properties.of()
                    .setId(key)
                    .mapColor(MapColor.PLANT)
                    .strength(0.2F)
                    .randomTicks() // leaf decay runs on random ticks
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((s, w, pos, type) -> false)
                    .isSuffocating((s, w, pos) -> false)
                    .isViewBlocking((s, w, pos) -> false)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
    ));

    /** Triggers static init, which registers every block above. */
    public static void register() {
    }

    private ModBlocksRegistration() {}

    /**
     * A block's properties must carry its id before the block is built. That is why the key is
     * created first and handed to the factory for setId.
     */
    private static Block register(String path, Function<ResourceKey<Block>, Block> factory) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, BackToGreece.id(path));
        // This runs only from the static fields, once per path. Registering the same path twice
        // would clash on an id that is already taken.
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(key));
    }
}
