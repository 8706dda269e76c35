// Stand-in for Minecraft: net.minecraft.server.Bootstrap, which fills the built-in registries with the
// vanilla content (each class registers its constants as minecraft:<name> when it is initialised).
package net.minecraft.server;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static void bootStrap() {
        if (done) return;
        done = true;
        for (String name : new String[] {"core.component.DataComponents", "sounds.SoundEvents", "core.particles.ParticleTypes",
                "world.damagesource.DamageTypes", "world.effect.MobEffects", "world.entity.ai.attributes.Attributes",
                "world.level.block.Blocks", "world.item.Items", "world.item.alchemy.Potions", "world.entity.EntityTypes"}) {
            try {
                Class.forName("net.minecraft." + name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
