/*
 * Declares the mod's four blocks through a blocks-specific deferred register, each built from a
 * constructor reference or lambda plus a function that edits its default properties. The
 * block-entity registrations also read the spawner and altar holders and bind one block-entity
 * type to each. For the Trojan horse, the single-argument strength sets both hardness and blast
 * resistance to 2. The olive leaves are destroyed instead of moved when a piston pushes them,
 * receive random ticks, and can be set on fire by lava.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.divine.AltarBlock;
import com.valtara.backtogreece.event.TrojanHorseBlock;
import com.valtara.backtogreece.worldgen.NpcSpawnerBlock;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.UntintedParticleLeavesBlock;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers all BTG blocks.
 */
public final class ModBlocksRegistration {

    private ModBlocksRegistration() {}

    /**
     * Holders from this register resolve only after it is attached to the mod event bus and the
     * block registry is filled. The string passed to each registerBlock call becomes the block's
     * path under the backtogreece namespace.
     */
    public static final DeferredRegister.Blocks REGISTER =
            DeferredRegister.createBlocks("backtogreece");

    /**
     * NPC spawner — indestructible (hardness -1, resistance 3,600,000,
     * matching bedrock). No loot table.
     */
    public static final DeferredBlock<Block> NPC_SPAWNER =
            REGISTER.registerBlock(
                    "npc_spawner",
                    NpcSpawnerBlock::new,
                    props -> props.mapColor(MapColor.STONE).strength(-1.0f, 3_600_000.0f).noLootTable());

    /**
     * Altar — indestructible (hardness -1, resistance 3,600,000), stone sound,
     * light level 7, non-occluding. No loot table.
     */
    public static final DeferredBlock<Block> ALTAR =
            REGISTER.registerBlock(
                    "altar",
                    AltarBlock::new,
                    props -> props.mapColor(MapColor.GOLD).strength(-1.0f, 3_600_000.0f).sound(SoundType.STONE).lightLevel(s -> 7).noOcclusion().noLootTable());

    /**
     * Trojan Horse — a breakable, flammable wooden block. No loot table.
     */
    public static final DeferredBlock<Block> TROJAN_HORSE =
            REGISTER.registerBlock(
                    "trojan_horse",
                    TrojanHorseBlock::new,
                    props -> props.mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava().noLootTable());

    /**
     * Olive Leaves — decorative leaf block with pale-oak leaf particles; never a
     * valid spawn, never suffocating or view-blocking.
     */
    public static final DeferredBlock<Block> OLIVE_LEAVES =
            REGISTER.registerBlock(
                    "olive_leaves",
                    props -> new UntintedParticleLeavesBlock(0.01f, ParticleTypes.PALE_OAK_LEAVES, props),
                    props -> props
                            .mapColor(MapColor.PLANT)
                            .strength(0.2f)
                            .randomTicks()
                            .sound(SoundType.GRASS)
                            .noOcclusion()
                            .isValidSpawn((s, l, p, t) -> false)
                            .isSuffocating((s, l, p) -> false)
                            .isViewBlocking((s, l, p) -> false)
                            .ignitedByLava()
                            .pushReaction(PushReaction.DESTROY));
}
