// Stand-in for Minecraft: whether placed blocks take on the water already where they go.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public enum LiquidSettings {
    APPLY_WATERLOGGING
}
