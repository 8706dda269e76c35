package com.valtara.backtogreece.client.render;

import com.valtara.backtogreece.mount.WarHorse;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

/** The war horse: a horse's coat, its harnessed chariot and its body armour. */
public class WarHorseRenderer extends MobRenderer<WarHorse, WarHorseRenderState, HorseModel> {
    private static final Identifier COAT = Identifier.withDefaultNamespace("textures/entity/horse/horse_brown.png");

    public WarHorseRenderer(EntityRendererProvider.Context context) {
        // 1.1F is the shadow radius of a horse.
        super(context, new HorseModel(context.bakeLayer(ModelLayers.HORSE)), 1.1F);
        addLayer(new ChariotLayer(this, new ChariotModel(context.bakeLayer(ModModelLayers.CHARIOT))));
        addLayer(new WarHorseArmorLayer(this, context.getModelSet(), context.getEquipmentRenderer()));
    }

    @Override
    public WarHorseRenderState createRenderState() {
        return new WarHorseRenderState();
    }

    @Override
    public void extractRenderState(WarHorse horse, WarHorseRenderState state, float tickProgress) {
        super.extractRenderState(horse, state, tickProgress);
        state.bodyArmorItem = horse.getItemBySlot(EquipmentSlot.BODY);
        state.hasChariot = horse.hasChariot();
        // The walk position only grows, so the wheels turn backwards when the horse backs up:
        // when its motion points away from where it faces.
        state.chariotSpinDirection = horse.getDeltaMovement().dot(horse.getLookAngle()) < 0 ? -1.0F : 1.0F;
    }

    @Override
    public Identifier getTextureLocation(WarHorseRenderState state) {
        return COAT;
    }
}
