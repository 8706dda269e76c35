/*
 * Holds one typed key object for each kind of attached data: nation, glory, favor, party,
 * chronicle, legacy, charts, reputation, and two Boolean flags. Each key is created with no
 * arguments when the class loads, so other code shares the static field itself. Its generic
 * parameter fixes the type of value stored under that key.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.attachment.BoundAttachmentKey;
import com.valtara.backtogreece.chronicle.ChronicleData;
import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.economy.ChartData;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.legacy.LegacyData;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.party.PartyData;
import com.valtara.backtogreece.reputation.ReputationData;

public final class ModAttachments {

    public static final BoundAttachmentKey<PlayerNationData> NATION = new BoundAttachmentKey<>();
    public static final BoundAttachmentKey<GloryData> GLORY = new BoundAttachmentKey<>();
    public static final BoundAttachmentKey<FavorData> FAVOR = new BoundAttachmentKey<>();
    public static final BoundAttachmentKey<PartyData> PARTY = new BoundAttachmentKey<>();
    public static final BoundAttachmentKey<ChronicleData> CHRONICLE = new BoundAttachmentKey<>();
    public static final BoundAttachmentKey<LegacyData> LEGACY = new BoundAttachmentKey<>();
    public static final BoundAttachmentKey<ChartData> CHARTS = new BoundAttachmentKey<>();
    public static final BoundAttachmentKey<ReputationData> REPUTATION = new BoundAttachmentKey<>();
    /**
     * GUIDE_BOOK_GIVEN and STARTER_MAP_CLAIMED share the Boolean type, so the compiler cannot
     * catch one being passed where the other was meant.
     */
    public static final BoundAttachmentKey<Boolean> GUIDE_BOOK_GIVEN = new BoundAttachmentKey<>();
    public static final BoundAttachmentKey<Boolean> STARTER_MAP_CLAIMED = new BoundAttachmentKey<>();

    /**
     * Private so the class only serves as a holder of constants.
     */
    private ModAttachments() {
    }
}
