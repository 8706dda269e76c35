// Stand-in for Minecraft: net.minecraft.world.item.component.Repairable, the material that repairs an item.
package net.minecraft.world.item.component;

import net.minecraft.world.item.Item;

public record Repairable(Item material) {
}
