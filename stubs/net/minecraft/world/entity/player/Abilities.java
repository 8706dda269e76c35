// Stand-in for Minecraft: net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;

/**
 * Minecraft's Abilities also hold the flying and walking speeds, which this stub lacks.
 */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
}
