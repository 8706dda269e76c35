// Stand-in for Minecraft: net.minecraft.client.model.geom.ModelLayers, the vanilla model layers the program draws with.
package net.minecraft.client.model.geom;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Only three of the game's many model layers are defined here.
 */
public final class ModelLayers {
    public static final ModelLayerLocation HORSE = vanilla("horse", "main");
    public static final ModelLayerLocation HORSE_ARMOR = vanilla("horse", "armor");
    public static final ModelLayerLocation HORSE_BABY_ARMOR = vanilla("horse_baby", "armor");
    static final List<ModelLayerLocation> VANILLA = List.of(HORSE, HORSE_ARMOR, HORSE_BABY_ARMOR);

    private static ModelLayerLocation vanilla(String model, String layer) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), layer);
    }

    private ModelLayers() {
    }
}
