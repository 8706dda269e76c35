/*
 * Client-side proxy that registers renderers for the NPC and war horse entities and a player
 * render hook during preInit, leaving init to CommonProxy. RenderGreekNpc draws each NPC with a
 * biped model and picks its texture from the entity's synced role.
 */
package com.valtara.backtogreece.legacy;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.entity.RenderHorse;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class ClientProxy extends CommonProxy {
    @Override
    public void preInit() {
        RenderingRegistry.registerEntityRenderingHandler(EntityGreekNpc.class, RenderGreekNpc::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityWarHorse.class, RenderHorse::new);
        // Registered only on the client, since the handler hooks player rendering.
        MinecraftForge.EVENT_BUS.register(new ChariotPoseHandler());
    }

    private static class RenderGreekNpc extends RenderBiped<EntityGreekNpc> {
        /**
         * The order matches the role constants in EntityGreekNpc, from 0 PEASANT through 13
         * STANDARD_BEARER, so the index and the role must stay aligned when either list changes.
         */
        private static final ResourceLocation[] TEXTURES = {
            id("peasantsmale/peasant.png"), id("archers/archer.png"), id("hoplites/hoplite.png"),
            id("elites/elite.png"), id("captains/captain.png"), id("kings/king.png"),
            id("healersmale/healer.png"), id("merchantsmale/merchant.png"), id("physicians/physician.png"),
            id("priests/priest.png"), id("citizensmale/citizen.png"), id("champions/champion.png"),
            id("farmers/farmer.png"), id("standardbearers/standard_bearer.png")
        };

        RenderGreekNpc(RenderManager manager) { super(manager, new ModelBiped(0.0F), 0.5F); }
        private static ResourceLocation id(String file) {
            return new ResourceLocation(BackToGreeceLegacy.MODID, "textures/entity/npc/villagepeople/" + file);
        }
        @Override protected ResourceLocation func_110775_a(EntityGreekNpc entity) {
            // Clamping stops a bad role value from throwing, e.g. -1 draws the peasant texture and
            // 20 draws the standard bearer's.
            return TEXTURES[Math.max(0, Math.min(TEXTURES.length - 1, entity.getRole()))];
        }
    }

    public static class ChariotPoseHandler {
        @SubscribeEvent
        public void beforePlayerRender(RenderPlayerEvent.Pre event) {
            // Changes the player model only for players the war horse reports as standing, before
            // that render pass. The base renderer then sets the flag again from
            // EntityWarHorse.shouldRiderSit, which agrees.
            if (EntityWarHorse.usesStandingPose(event.getEntityPlayer())) {
                event.getRenderer().func_177087_b().field_78093_q = false;
            }
        }
    }
}
