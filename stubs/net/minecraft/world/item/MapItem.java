// Stand-in for Minecraft: net.minecraft.world.item.MapItem, the filled map.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;

public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }

    /** A map stack; the stand-in keeps no map image, so scale and tracking are not stored. */
    public static ItemStack create(ServerLevel level, int x, int z, int scale, boolean trackPosition, boolean unlimitedTracking) {
        return new ItemStack(Items.FILLED_MAP);
    }

    public static void renderBiomePreviewMap(ServerLevel level, ItemStack map) {
    }
}
