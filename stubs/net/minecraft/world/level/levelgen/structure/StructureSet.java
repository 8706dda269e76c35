// Stand-in for Minecraft: a set of structures sharing one placement rule.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(StructurePlacement placement) {
}
