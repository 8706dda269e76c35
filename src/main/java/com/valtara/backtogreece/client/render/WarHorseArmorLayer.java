package com.valtara.backtogreece.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10186;
import net.minecraft.class_10192;
import net.minecraft.class_10197;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5599;
import net.minecraft.class_5602;
import net.minecraft.class_9334;
import net.minecraft.class_9947;

/**
 * Renders equippable body armor on a {@link WarHorseRenderState}, the same way vanilla
 * renders horse armor.
 *
 * <p>An armor item without the equippable component, or whose component has no asset id,
 * renders no layer.
 *
 * <p>{@code equipmentRenderer} is final, so it's captured in the ctor.
 * The adult and baby models are built once at construction, so {@link #method_4199} does no model allocation.
 */
@Environment(EnvType.CLIENT)
public final class WarHorseArmorLayer extends class_3887<WarHorseRenderState, class_9947> {
    private final class_9947 adultModel;
    private final class_9947 babyModel;
    private final class_10197 equipmentRenderer;

    public WarHorseArmorLayer(final class_3883<WarHorseRenderState, class_9947> parent,
                              final class_5599 models, final class_10197 equipmentRenderer) {
        super(parent);
        this.equipmentRenderer = equipmentRenderer;
        // Adult and baby models come from two different model layer locations baked by the same
        // model set.
        this.adultModel = new class_9947(models.method_32072(class_5602.field_27603));
        this.babyModel = new class_9947(models.method_32072(class_5602.field_52965));
    }

    @Override
    public void method_4199(final class_4587 poseStack, final class_4597 buffer,
                            final int lightCoords, final WarHorseRenderState state, final float yRot, final float xRot) {
        final class_1799 armor = state.field_53402;
        // Only items carrying an equippable component with an asset id get an armor layer.
        final class_10192 equippable = armor.method_57824(class_9334.field_54196);
        // An empty asset id becomes null and takes the same early return as a missing component.
        final class_2960 texture = equippable != null ? equippable.comp_3176().orElse(null) : null;
        if (texture == null) {
            return;
        }
        // Both models are built once in the constructor, so picking the baby or adult one here
        // allocates nothing per frame.
        final class_9947 model = state.field_53457 ? babyModel : adultModel;
        // The same model instance serves every war horse this layer draws, so it is posed from
        // this state before each render.
        model.method_17085(state);
        equipmentRenderer.method_64077(class_10186.class_10190.field_54129, texture, model, armor,
                poseStack, buffer, lightCoords);
    }
}
