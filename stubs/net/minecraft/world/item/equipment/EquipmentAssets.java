// Stand-in for Minecraft: net.minecraft.world.item.equipment.EquipmentAssets.
package net.minecraft.world.item.equipment;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class EquipmentAssets {
    public static final ResourceKey<Registry<EquipmentAsset>> ROOT_ID = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset"));
    /**
     * Only leather exists here; Minecraft has an asset per material.
     */
    public static final ResourceKey<EquipmentAsset> LEATHER = ResourceKey.create(ROOT_ID, Identifier.withDefaultNamespace("leather"));

    private EquipmentAssets() {}
}
