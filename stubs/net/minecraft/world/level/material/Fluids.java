// Stand-in for Minecraft: the vanilla fluids, registered as minecraft:<name>.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Fluids {
    /**
     * Minecraft also registers empty and flowing water and lava.
     */
    public static final Fluid WATER = BuiltInRegistries.FLUID.register(Identifier.withDefaultNamespace("water"), new Fluid());
    public static final Fluid LAVA = BuiltInRegistries.FLUID.register(Identifier.withDefaultNamespace("lava"), new Fluid());

    private Fluids() {}
}
