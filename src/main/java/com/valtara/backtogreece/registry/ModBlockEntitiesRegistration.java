/*
 * Declares two block-entity types, each tied to the single block it may be attached to.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.divine.AltarBlockEntity;
import com.valtara.backtogreece.worldgen.NpcSpawnerBlockEntity;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers all BTG block-entity types.
 */
public final class ModBlockEntitiesRegistration {

    private ModBlockEntitiesRegistration() {}

    public static final DeferredRegister<BlockEntityType<?>> REGISTER =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "backtogreece");

    /**
     * The valid-block set holds only the NPC spawner block. Its holder is resolved inside the
     * supplier, which runs at registration time after the block registry is filled; calling get
     * directly at class load would fail instead.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NpcSpawnerBlockEntity>> NPC_SPAWNER =
            REGISTER.register(
                    "npc_spawner",
                    () ->
                            new BlockEntityType<>(
                                    NpcSpawnerBlockEntity::new, Set.<Block>of(ModBlocksRegistration.NPC_SPAWNER.get())));

    /**
     * The altar entity follows the same pattern and is bound to the altar block alone.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AltarBlockEntity>> ALTAR =
            REGISTER.register(
                    "altar",
                    () ->
                            new BlockEntityType<>(AltarBlockEntity::new, Set.<Block>of(ModBlocksRegistration.ALTAR.get())));
}
