// Stand-in for Minecraft: a mirror for structure placement (templates are only ever placed unmirrored here).
package net.minecraft.world.level.block;

public enum Mirror {
    NONE
}
