/*
 * Sets Zeus's Strike at level 2 directly on a held spear, then attacks a zombie. It checks that
 * lightning falls and damage is dealt. The strike chance is forced to 1.0 for the test and set
 * back to 0.10 in finally.
 */
package com.valtara.backtogreece.divine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.config.BackToGreeceConfig;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** A god's enchantment from its data entry at work: Zeus's Strike calls lightning on the foe. */
class GodEnchantmentTest extends HostTest {
    @Test
    void zeusStrikeCallsLightning() {
        // A chance of 1.0 makes the strike fire on every hit, so the test cannot fail by chance.
        BackToGreeceConfig.ZEUS_STRIKE_CHANCE.set(1.0);
        try {
            run("/give minecraft:iron_spear", "hold 1", "/summon minecraft:zombie 0.5 84 1.5");
            var strike = host.server().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                    .get(GodEnchantment.ZEUS_STRIKE.key()).orElseThrow();
            // Writing the enchantment component directly sets level 2 without using an enchanting
            // table.
            player().getMainHandItem().set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.of(strike, 2)));
            AABB near = new AABB(player().blockPosition()).inflate(8);
            // Picks the first living entity within 8 blocks that is not the player, which is the
            // summoned zombie.
            LivingEntity zombie = player().level().getEntitiesOfClass(LivingEntity.class, near, e -> e != player()).getFirst();
            float health = zombie.getHealth();
            run("attack " + zombie.getId());
            // The attack must leave two lightning bolts within the area.
            assertEquals(2, player().level().getEntitiesOfClass(LightningBolt.class, near, b -> true).size());
            assertTrue(health - zombie.getHealth() >= 10);
        } finally {
            // The setting is restored even if an assertion fails, so later tests see the 0.10
            // chance.
            BackToGreeceConfig.ZEUS_STRIKE_CHANCE.set(0.10);
        }
    }
}
