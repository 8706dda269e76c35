// Stand-in for Minecraft: keys of the vanilla structure sets.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltinStructureSets {
    public static final ResourceKey<StructureSet> VILLAGES = ResourceKey.create(Registries.STRUCTURE_SET, Identifier.withDefaultNamespace("villages"));

    private BuiltinStructureSets() {}
}
