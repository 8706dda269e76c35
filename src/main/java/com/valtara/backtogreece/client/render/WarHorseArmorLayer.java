package com.valtara.backtogreece.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Renders equippable body armor on a {@link WarHorseRenderState}, the same way vanilla
 * renders horse armor.
 *
 * <p>An armor item without the equippable component, or whose component has no asset id,
 * renders no layer.
 *
 * <p>{@code equipmentRenderer} is final, so it's captured in the ctor.
 * The adult and baby models are built once at construction, so {@link #submit} does no model allocation.
 */
public final class WarHorseArmorLayer extends RenderLayer<WarHorseRenderState, HorseModel> {
    private final HorseModel adultModel;
    private final HorseModel babyModel;
    private final EquipmentLayerRenderer equipmentRenderer;

    public WarHorseArmorLayer(final RenderLayerParent<WarHorseRenderState, HorseModel> parent,
                              final EntityModelSet models, final EquipmentLayerRenderer equipmentRenderer) {
        super(parent);
        this.equipmentRenderer = equipmentRenderer;
        // Adult and baby models come from two different model layer locations baked by the same
        // model set.
        this.adultModel = new HorseModel(models.bakeLayer(ModelLayers.HORSE_ARMOR));
        this.babyModel = new HorseModel(models.bakeLayer(ModelLayers.HORSE_BABY_ARMOR));
    }

    @Override
    public void submit(final PoseStack poseStack, final SubmitNodeCollector submitNodeCollector,
                       final int lightCoords, final WarHorseRenderState state, final float yRot, final float xRot) {
        final ItemStack armor = state.bodyArmorItem;
        // Only items carrying an equippable component with an asset id get an armor layer.
        final Equippable equippable = armor.get(DataComponents.EQUIPPABLE);
        // An empty asset id becomes null and takes the same early return as a missing component.
        final ResourceKey<EquipmentAsset> assetId = equippable != null ? equippable.assetId().orElse(null) : null;
        if (assetId == null) {
            return;
        }
        // Both models are built once in the constructor, so picking the baby or adult one here
        // allocates nothing per frame.
        final HorseModel model = state.isBaby ? babyModel : adultModel;
        // The same model instance serves every war horse this layer draws, so it is posed from
        // this state before each render.
        model.setupAnim(state);
        equipmentRenderer.renderLayers(EquipmentClientInfo.LayerType.HORSE_BODY, assetId, model, armor,
                poseStack, submitNodeCollector, lightCoords);
    }
}
