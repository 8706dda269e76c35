/*
 * Renders Greek NPCs as humanoids whose skin is picked from role, gender, storm-born flag and a
 * per-entity seed, choosing a wide- or slim-armed model per NPC. extractRenderState copies these
 * values into the state, asks NpcSkins for the texture and arm width, then sets the name tag: the
 * quest marker first, then the party hover line, which replaces the marker when both apply. submit
 * swaps the renderer's model field before handing off, and submitNameDisplay draws every tag in
 * discrete style.
 */
package com.valtara.backtogreece.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Items;

public class GreekNpcRenderer extends HumanoidMobRenderer<GreekNpc, GreekNpcRenderState, HumanoidModel<GreekNpcRenderState>> {
    /** Show the quest marker within 48 blocks (squared). */
    private static final double MARKER_RANGE_SQ = 48 * 48;

    private final HumanoidModel<GreekNpcRenderState> wideModel;

    private final HumanoidModel<GreekNpcRenderState> slimModel;

    public GreekNpcRenderer(EntityRendererProvider.Context context) {
        // The last argument is the shadow radius; the model passed here becomes the wide-armed
        // one.
        super(context, new ShieldArmModel<>(context.bakeLayer(ModModelLayers.GREEK_NPC)), 0.5F);
        // Both arm widths are baked up front; submit picks one per NPC.
        this.wideModel = this.model;
        this.slimModel = new ShieldArmModel<>(context.bakeLayer(ModModelLayers.GREEK_NPC_SLIM));
    }

    @Override
    public GreekNpcRenderState createRenderState() {
        return new GreekNpcRenderState();
    }

    @Override
    protected HumanoidModel.ArmPose getArmPose(GreekNpc npc, HumanoidArm arm) {
        // Checked first, so an item that blocks attacks in either hand gives the block pose even
        // when a bow is held.
        if (npc.getItemHeldByArm(arm).has(DataComponents.BLOCKS_ATTACKS)) {
            return HumanoidModel.ArmPose.BLOCK;
        } else if (npc.getMainArm() == arm && npc.isAggressive() && npc.getMainHandItem().is(Items.BOW)) {
            return HumanoidModel.ArmPose.BOW_AND_ARROW;
        }
        return super.getArmPose(npc, arm);
    }

    @Override
    public void extractRenderState(GreekNpc entity, GreekNpcRenderState state, float tickProgress) {
        super.extractRenderState(entity, state, tickProgress);
        state.role = entity.getRole();
        state.gender = entity.getGender();
        state.stormBorn = entity.isStormBorn();
        // The UUID hash is the same on every frame for a given entity, so its skin never changes
        // between frames.
        state.skinSeed = entity.getUUID().hashCode();
        state.texture = NpcSkins.textureFor(state.role, state.gender, state.stormBorn, state.skinSeed);
        // Derived from the chosen texture, so the model's arm width always matches the skin it
        // wears.
        state.slim = NpcSkins.isSlim(state.texture);
        markIfQuestGiver(entity, state, tickProgress);
        // Runs after the marker, so a party member under the crosshair shows its name and health
        // instead of '!'.
        markPartyOnHover(entity, state, tickProgress);
    }

    // A party member under the crosshair shows its name, then its health in red.
    private void markPartyOnHover(GreekNpc entity, GreekNpcRenderState state, float tickProgress) {
        if (entity.getPartyOwner() == null) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.crosshairPickEntity != entity) {
            return;
        }
        // Health is rounded for display: 17.6 of 20 reads "18 / 20", in red after the name and two
        // spaces.
        state.nameTag = Component.literal(entity.getGivenName() + "  ")
                .append(Component.literal(Math.round(entity.getHealth()) + " / " + Math.round(entity.getMaxHealth()))
                        .withStyle(ChatFormatting.RED));
        // Anchors the tag at the entity's name-tag attachment point for its interpolated yaw.
        state.nameTagAttachment = entity.getAttachments()
                .getNullable(EntityAttachment.NAME_TAG, 0, entity.getYRot(tickProgress));
    }

    // The '!' above a town figure with an errand: the King until you have sworn, a giver while
    // they have an errand.
    private void markIfQuestGiver(GreekNpc entity, GreekNpcRenderState state, float tickProgress) {
        // An NPC 50 blocks away gives 2500, which exceeds 2304, so no marker is set.
        if (state.distanceToCameraSq > MARKER_RANGE_SQ) {
            return;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // The King counts only while the local player has no nation; after that he is marked only
        // if he has an errand.
        boolean kingToSwearTo = state.role == NpcRole.KING && !ModAttachments.NATION.get(player).hasNation();
        if (!kingToSwearTo && !entity.hasErrand()) {
            return;
        }
        state.nameTag = Component.literal("!").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
        state.nameTagAttachment = entity.getAttachments()
                .getNullable(EntityAttachment.NAME_TAG, 0, entity.getYRot(tickProgress));
    }

    @Override
    protected void submitNameDisplay(GreekNpcRenderState state, PoseStack matrices, SubmitNodeCollector commands, CameraRenderState camera) {
        // Always draw the tag as discrete, then restore the state's own value.
        boolean oldDiscrete = state.isDiscrete;
        // The flag is restored after the call, so code that runs later still sees the state's own
        // value.
        state.isDiscrete = true;
        super.submitNameDisplay(state, matrices, commands, camera);
        state.isDiscrete = oldDiscrete;
    }

    @Override
    public void submit(GreekNpcRenderState renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // One model field serves every NPC this renderer draws, so it is set before each call;
        // otherwise the previous NPC's arm width would carry over.
        this.model = renderState.slim ? this.slimModel : this.wideModel;
        super.submit(renderState, poseStack, submitNodeCollector, cameraRenderState);
    }

    @Override
    public Identifier getTextureLocation(GreekNpcRenderState state) {
        // The texture was already chosen in extractRenderState, so nothing is worked out here.
        return state.texture;
    }
}
