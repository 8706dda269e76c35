/*
 * Fixed table of stations, each constant carrying an id, base stats, a recruitable flag and a
 * dialog band, with further traits derived either from the constant itself or from its attack
 * damage. Two codecs serialize a role: CODEC by its id string and STREAM_CODEC by its ordinal
 * position.
 */
package com.valtara.backtogreece.npc;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * A character's station: its base stats, whether it can be recruited, and its dialog band.
 */
public enum NpcRole implements StringRepresentable {
    /**
     * Arguments run id, max health, attack damage, recruitable, dialog band; PEASANT, for example,
     * is 14 health, 2 damage, recruitable, band 1.
     */
    PEASANT("peasant", 14.0F, 2.0F, true, 1),
    ARCHER("archer", 18.0F, 4.0F, true, 2),
    HOPLITE("hoplite", 26.0F, 5.0F, true, 3),
    ELITE("elite", 40.0F, 7.0F, false, 1),
    CAPTAIN("captain", 90.0F, 10.0F, false, 1),
    KING("king", 200.0F, 8.0F, false, 1),
    HEALER("healer", 20.0F, 1.0F, true, 5),
    MERCHANT("merchant", 20.0F, 0.0F, false, 1),
    PHYSICIAN("physician", 20.0F, 0.0F, false, 1),
    PRIEST("priest", 20.0F, 0.0F, false, 1),
    CITIZEN("citizen", 16.0F, 0.0F, false, 1),
    CHAMPION("champion", 60.0F, 9.0F, true, 7),
    FARMER("farmer", 16.0F, 0.0F, false, 1),
    STANDARD_BEARER("standard_bearer", 34.0F, 3.0F, false, 1);

    public static final StringRepresentable.EnumCodec<NpcRole> CODEC = StringRepresentable.fromEnum(NpcRole::values);
    /**
     * Writes the ordinal as a variable-length int and reads it back by indexing values(), so both
     * sides must list the constants in the same order, and inserting or reordering a constant
     * shifts the number of every one after it.
     */
    public static final StreamCodec<ByteBuf, NpcRole> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(i -> NpcRole.values()[i], Enum::ordinal);

    private final String id;
    private final float maxHealth;
    private final float attackDamage;
    private final boolean recruitable;
    private final int dialogBand;

    NpcRole(String id, float maxHealth, float attackDamage, boolean recruitable, int dialogBand) {
        this.id = id;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.recruitable = recruitable;
        this.dialogBand = dialogBand;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    public String id() {
        return id;
    }

    public float maxHealth() {
        return maxHealth;
    }

    public float attackDamage() {
        return attackDamage;
    }

    public boolean recruitable() {
        return recruitable;
    }

    public int dialogBand() {
        return dialogBand;
    }

    /** Whether this station can be female. */
    public boolean canBeFemale() {
        return this == CITIZEN || this == PEASANT || this == HEALER || this == MERCHANT || this == KING || this == FARMER;
    }

    /** Whether this station fights, i.e. has any attack damage. */
    public boolean combatant() {
        // The five stations with zero damage, MERCHANT, PHYSICIAN, PRIEST, CITIZEN and FARMER, are
        // non-combatants; HEALER at 1.0 still counts as fighting.
        return attackDamage > 0.0F;
    }

    /** Whether this station is a war role: elite, captain, or standard-bearer. */
    public boolean warRole() {
        return this == ELITE || this == CAPTAIN || this == STANDARD_BEARER;
    }

    /** Whether this station carries a shield: hoplite, elite, captain, champion, and standard-bearer. */
    public boolean carriesShield() {
        // CHAMPION carries a shield without being a war role, while STANDARD_BEARER is both.
        return this == HOPLITE || this == ELITE || this == CAPTAIN || this == CHAMPION || this == STANDARD_BEARER;
    }
}
