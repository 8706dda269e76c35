// Stand-in for Minecraft: net.minecraft.world.item.equipment.EquipmentAsset, the look of worn equipment (named by its key).
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
