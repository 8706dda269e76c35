/*
 * Two genders, each serialized by its lowercase id string.
 */
package com.valtara.backtogreece.npc;

import net.minecraft.util.StringRepresentable;

/**
 * Gender of a character.
 */
public enum NpcGender implements StringRepresentable {
    MALE("male"),
    FEMALE("female");

    /**
     * CODEC matches the strings returned by getSerializedName, so it reads and writes male or
     * female.
     */
    public static final StringRepresentable.EnumCodec<NpcGender> CODEC = StringRepresentable.fromEnum(NpcGender::values);

    private final String id;

    NpcGender(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
