// Stand-in for Minecraft: net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer, draws worn equipment from its asset's texture.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.equipment.EquipmentAsset;

public class EquipmentLayerRenderer {
    /** The asset's texture for this layer type (e.g. textures/entity/equipment/horse_body/leather.png), dyed as the item is. */
    public void renderLayers(EquipmentClientInfo.LayerType layerType, ResourceKey<EquipmentAsset> asset, Model<?> model,
            ItemStack item, PoseStack poseStack, SubmitNodeCollector collector, int packedLight) {
        Identifier id = asset.identifier();
        // One texture is built straight from the asset id, with no asset lookup, trims or
        // enchantment glint, whereas Minecraft's renderLayers reads the asset's layer list.
        Identifier texture = Identifier.fromNamespaceAndPath(id.getNamespace(),
                "textures/entity/equipment/" + layerType.getSerializedName() + "/" + id.getPath() + ".png");
        DyedItemColor dye = item.get(DataComponents.DYED_COLOR);
        collector.submitModel(model, poseStack, RenderTypes.entityCutout(texture), packedLight, dye == null ? -1 : 0xFF000000 | dye.rgb());
    }
}
