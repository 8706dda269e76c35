package com.valtara.backtogreece.item;

import com.valtara.backtogreece.divine.God;

/**
 * The five relics, each tied to the god whose blessing it carries.
 */
public enum Relic {
    GOLDEN_FLEECE("golden_fleece", God.ZEUS),
    NEREIDS_PEARL("nereids_pearl", God.POSEIDON),
    ASPHODEL_BLOOM("asphodel_bloom", God.HADES),
    OLIVE_BRANCH("olive_branch", God.ATHENA),
    ADAMANT_SHARD("adamant_shard", God.ARES);

    /** How long a relic's blessing lasts: 10 minutes. */
    public static final int BLESSING_TICKS = 12000;

    private final String id;
    private final God god;

    Relic(String id, God god) {
        this.id = id;
        this.god = god;
    }

    public String id() { return id; }

    public God god() { return god; }

    /** Lang key of this relic's blessing message, sent when the blessing is granted. */
    public String blessingKey() { return "backtogreece.relic.blessing." + id; }
}
