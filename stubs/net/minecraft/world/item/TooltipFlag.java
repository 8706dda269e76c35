// Stand-in for Minecraft: net.minecraft.world.item.TooltipFlag (advanced tooltips or not).
package net.minecraft.world.item;

public interface TooltipFlag {
}
