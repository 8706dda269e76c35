// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    /**
     * Takes a bare DamageType where Minecraft's constructor takes a Holder; the direct entity
     * comes before the causing one, as there.
     */
    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageType type() { return type; }
    public boolean is(DamageType other) { return type == other; }
    public boolean is(TagKey<DamageType> tag) { return BuiltInRegistries.DAMAGE_TYPE.wrapAsHolder(type).is(tag); }
    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }

    @Override
    public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
