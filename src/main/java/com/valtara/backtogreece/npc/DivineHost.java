package com.valtara.backtogreece.npc;

/**
 * The divine host a character follows.
 */
public enum DivineHost {
    NONE("none"),
    SEA("sea"),
    UNDERWORLD("underworld"),
    SKY("sky"),
    WILD("wild");

    private final String id;

    DivineHost(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Null or unknown ids fall back to NONE rather than failing.
     */
    public static DivineHost byId(String id) {
        for (DivineHost host : values()) {
            if (host.id.equals(id)) {
                return host;
            }
        }
        return NONE;
    }

    /**
     * Whether this host is hostile to {@code other}: every host is hostile to every other
     * host, including {@link #NONE}, and only friendly to itself.
     */
    public boolean isHostileTo(DivineHost other) {
        // Two NONE characters are therefore not hostile to each other, while NONE against any
        // named host is.
        return this != other;
    }
}
