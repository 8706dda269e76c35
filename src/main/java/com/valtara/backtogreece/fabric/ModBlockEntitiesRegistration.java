package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.divine.AltarBlockEntity;
import com.valtara.backtogreece.worldgen.NpcSpawnerBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Fabric's own {@link BlockEntityType} registry. Reading a block from {@code ModBlocksRegistration} here
 * runs that class's static initializer first, so the blocks exist before these types are built.
 */
public final class ModBlockEntitiesRegistration {
    /**
     * Reading ModBlocksRegistration.NPC_SPAWNER runs that class's static init, which registers the
     * block before this type is built. The built type is valid only on the block listed.
     */
    public static final BlockEntityType<NpcSpawnerBlockEntity> NPC_SPAWNER = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            BackToGreece.id("npc_spawner"),
            FabricBlockEntityTypeBuilder.create(NpcSpawnerBlockEntity::new, ModBlocksRegistration.NPC_SPAWNER).build()
    );
    /**
     * Same as above, bound only to ALTAR. Each id must stay unique in the block entity registry.
     */
    public static final BlockEntityType<AltarBlockEntity> ALTAR = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            BackToGreece.id("altar"),
            FabricBlockEntityTypeBuilder.create(AltarBlockEntity::new, ModBlocksRegistration.ALTAR).build()
    );

    /** Triggers static init, which performs the registrations above. */
    public static void register() {}

    private ModBlockEntitiesRegistration() {}
}
