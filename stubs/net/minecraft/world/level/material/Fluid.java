// Stand-in for Minecraft: a fluid kind (registered in BuiltInRegistries.FLUID by Fluids).
package net.minecraft.world.level.material;

public class Fluid {
}
