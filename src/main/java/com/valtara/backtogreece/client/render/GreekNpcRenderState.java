package com.valtara.backtogreece.client.render;

import com.valtara.backtogreece.npc.NpcGender;
import com.valtara.backtogreece.npc.NpcRole;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

/** What the Greek NPC render state carries beyond the humanoid one. */
public class GreekNpcRenderState extends HumanoidRenderState {
    /**
     * These defaults only apply until the first extractRenderState overwrites them.
     */
    public NpcRole role = NpcRole.CITIZEN;
    public NpcGender gender = NpcGender.MALE;
    public boolean stormBorn;
    /** Stable per-entity value driving the deterministic pick among variants of a role. */
    public int skinSeed;
    /**
     * This is the fallback skin until the renderer resolves one from role, gender and seed.
     */
    public Identifier texture = Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
    /**
     * This chooses the slim-armed model in GreekNpcRenderer.submit.
     */
    public boolean slim;
}
