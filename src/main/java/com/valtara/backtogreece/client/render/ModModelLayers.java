/*
 * Holds the layer locations used to bake the NPC and chariot models; the two NPC layers share one
 * id and differ only by layer name, "main" for wide arms and "slim" for slim ones.
 */
package com.valtara.backtogreece.client.render;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.client.model.geom.ModelLayerLocation;

public final class ModModelLayers {
    public static final ModelLayerLocation GREEK_NPC = new ModelLayerLocation(BackToGreece.id("greek_npc"), "main");
    public static final ModelLayerLocation GREEK_NPC_SLIM = new ModelLayerLocation(BackToGreece.id("greek_npc"), "slim");
    public static final ModelLayerLocation CHARIOT = new ModelLayerLocation(BackToGreece.id("chariot"), "main");

    private ModModelLayers() {
    }
}
