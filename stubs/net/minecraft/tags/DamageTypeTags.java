// Stand-in for Minecraft: net.minecraft.tags.DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_LIGHTNING = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_lightning", "lightning_bolt");
    public static final TagKey<DamageType> IS_FALL = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_fall", "fall", "stalagmite");

    private DamageTypeTags() {}
}
