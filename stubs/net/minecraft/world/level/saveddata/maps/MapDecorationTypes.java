// Stand-in for Minecraft: the vanilla map marks the program uses.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class MapDecorationTypes {
    public static final Holder<MapDecorationType> TARGET_X = Holder.direct(new MapDecorationType(Identifier.withDefaultNamespace("target_x")));

    private MapDecorationTypes() {}
}
