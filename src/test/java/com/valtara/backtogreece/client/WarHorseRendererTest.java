/*
 * Buys a war horse and a chariot kit from a spawned farmer through the dialog, then dumps the
 * horse's render layers as text. It checks the coat, the chariot and the armour layers. It then
 * moves the horse forward and backward to see the wheel rotation change sign.
 */
package com.valtara.backtogreece.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.mount.WarHorse;
import com.valtara.backtogreece.npc.GreekNpc;

import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The war horse renderer: coat, chariot with turning wheels, armour. */
class WarHorseRendererTest extends HostTest {
    @Test
    void chariotWheelsTurnWithTheHorsesMotion() {
        run("/greece nation set Player troy", "/give backtogreece:gold_coin 64", "/greece npc spawn farmer troy");
        AABB near = new AABB(player().blockPosition()).inflate(16);
        // The farmer is the first Greek NPC found within 16 blocks of the player.
        int farmer = host.server().overworld().getEntitiesOfClass(GreekNpc.class, near, n -> true).getFirst().getId();
        // Each purchase reopens the farmer's dialog and clicks the labelled option; after that,
        // hotbar slot 2 is held for the next use.
        run("use " + farmer, "click Buy a war horse", "use " + farmer, "click Buy a chariot kit", "hold 2");
        WarHorse horse = host.server().overworld().getEntitiesOfClass(WarHorse.class, near, h -> true).getFirst();
        // The horse is used while slot 2 is held, and then its render layers are printed.
        String out = run("use " + horse.getId(), "render " + horse.getId());
        assertTrue(out.contains("model HorseModel (0 boxes) entity_cutout minecraft:textures/entity/horse/horse_brown.png\n"
                + "model ChariotModel (22 boxes) entity_cutout backtogreece:textures/entity/chariot/chariot.png rotated 180.0 about y\n"
                + "model HorseModel (0 boxes) entity_cutout minecraft:textures/entity/equipment/horse_body/leather.png tint #FFD9A441"), out);
        // Walks the horse 10 blocks along z so that its wheels have motion to follow.
        horse.getNavigation().moveTo(horse.getX(), horse.getY(), horse.getZ() + 10, 1.0);
        out = run("tick 10", "render " + horse.getId());
        // Moving forward gives a negative x turn on both wheels, with y and z left at 0.00.
        assertTrue(out.matches("(?s).*turned wheelleft -\\d+\\.\\d\\d/0\\.00/0\\.00, wheelright -.*"), out);
        // Reversing the velocity against the look direction should flip the wheel turn to a
        // positive value.
        horse.setDeltaMovement(horse.getLookAngle().scale(-1));
        out = run("tick 1", "render " + horse.getId());
        assertTrue(out.matches("(?s).*turned wheelleft \\d+\\.\\d\\d/0\\.00/0\\.00, wheelright \\d.*"), out);
    }
}
