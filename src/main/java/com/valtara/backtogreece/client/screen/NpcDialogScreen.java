package com.valtara.backtogreece.client.screen;

import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.net.payload.JoinNationPayload;
import com.valtara.backtogreece.net.payload.NpcDialogActionPayload;
import com.valtara.backtogreece.net.payload.OpenNpcDialogPayload;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcGender;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.reputation.Reputation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.jspecify.annotations.Nullable;

/** The speech window for one Greek NPC: a header with name, role and age, a flavor line chosen by
 *  the dialog line the server sent, and the actions this NPC offers. */
public class NpcDialogScreen extends Screen {
    /** Max dialog text width before it wraps. */
    private static final int FLAVOR_WRAP_WIDTH = 320;
    /** Space kept below the last action button. */
    private static final int BOTTOM_MARGIN = 40;
    /** Blank space between the screen top and the top text row (reputation bar / header). */
    private static final int TOP_MARGIN = 56;
    /** How many columns the trade buttons are laid out in. */
    private static final int TRADE_COLUMNS = 2;

    /** One labelled button: the label and the action it fires. */
    private record Row(Component label, Runnable action) {}

    private final GreekNpc npc;
    private final OpenNpcDialogPayload payload;
    private final Component header;
    private final Component flavor;
    @Nullable private EditBox nameField;

    /** How many greeting variants each line has; one is picked at random. */
    private static final int GREETING_VARIANTS = 3;

    public NpcDialogScreen(GreekNpc npc, OpenNpcDialogPayload payload) {
        super(Component.translatable("backtogreece.dialog.title"));
        this.npc = npc;
        this.payload = payload;
        this.header = Component.translatable("backtogreece.dialog.header",
                npc.getGivenName(),
                Component.translatable(roleKey(npc)),
                npc.getAgeYears());
        // The flavor line is fixed once here, so the random greeting or contempt variant stays the
        // same when init reruns, for example on a resize.
        this.flavor = switch (payload.line()) {
            case STRANGER -> Component.translatable("backtogreece.dialog.stranger");
            case CONTEMPT -> Component.translatable("backtogreece.dialog.contempt." + contemptVariant());
            case ELIGIBLE -> Component.translatable(
                    "backtogreece.dialog.greeting." + greetingVariant(), payload.playerTitle());
            case KING_OFFER -> Component.translatable(
                    "backtogreece.dialog.king_offer." + npc.getNation().getSerializedName());
            case KING_GREETING -> Component.translatable(
                    "backtogreece.dialog.king_greeting." + greetingVariant(), payload.playerTitle());
        };
    }

    /** A random greeting variant, 1 to {@link #GREETING_VARIANTS}. */
    private static int greetingVariant() {
        // A fresh unseeded source on each call gives a value from 1 to 3, picking key suffix ".1",
        // ".2" or ".3".
        return 1 + RandomSource.create().nextInt(GREETING_VARIANTS);
    }

    /** The role word the dialog names — "Queen" for a female king — on the shared
     *  {@code backtogreece.role.*} keys. */
    private static String roleKey(GreekNpc npc) {
        // Only a female king gets the queen key. Every other combination uses the role's
        // serialized name, so that key must exist for each role.
        return npc.getRole() == NpcRole.KING && npc.getGender() == NpcGender.FEMALE
                ? "backtogreece.role.queen" : "backtogreece.role." + npc.getRole().getSerializedName();
    }

    /** The contempt line's flavor, shaped by the speaker's rank: leaders are harsh, soldiers and
     *  healers cool, everyone else mild. */
    private String contemptVariant() {
        // Roles not listed here, including any added later, fall to "mild".
        return switch (npc.getRole()) {
            case HOPLITE, ARCHER, HEALER -> "cool";
            case CHAMPION, CAPTAIN, ELITE, KING -> "harsh";
            default -> "mild";
        };
    }

    @Override
    protected void init() {
        // A king offer replaces the usual king actions with the swear row and the name field. The
        // check below that adds those actions excludes this case.
        boolean swearing = payload.line() == OpenNpcDialogPayload.Line.KING_OFFER;
        // Every plain action is a row; the window width is computed from all labels at once.
        List<Row> rows = new ArrayList<>();
        if (swearing) {
            // Swearing sends the name typed into the field above the buttons.
            rows.add(new Row(
                    Component.translatable("backtogreece.dialog.swear." + npc.getNation().getSerializedName()),
                    () -> {
                        // The field is created later in init and read when clicked. A null field
                        // sends an empty name.
                        ClientPacketDistributor.sendToServer(new JoinNationPayload(
                                npc.getId(), nameField == null ? "" : nameField.getValue()));
                        onClose();
                    }));
        }
        if (showReputation()) {
            rows.add(action("backtogreece.dialog.talk", NpcDialogActionPayload.Action.CONVERSE));
        }
        if (payload.canRecruit()) {
            rows.add(action("backtogreece.dialog.recruit." + npc.getRole().getSerializedName(),
                    NpcDialogActionPayload.Action.RECRUIT));
        }
        if (payload.canRumor()) {
            // A cost of zero or less uses the plain label with no price argument.
            rows.add(new Row(payload.rumorCostSilver() > 0
                    ? Component.translatable("backtogreece.dialog.rumors.paid", payload.rumorCostSilver())
                    : Component.translatable("backtogreece.dialog.rumors"),
                    () -> {
                        sendAction(NpcDialogActionPayload.Action.RUMOR);
                        onClose();
                    }));
        }
        if (payload.canRevive()) {
            rows.add(new Row(Component.translatable("backtogreece.dialog.revive", payload.reviveCostGold()),
                    () -> {
                        sendAction(NpcDialogActionPayload.Action.REVIVE);
                        onClose();
                    }));
        }
        if (npc.getRole() == NpcRole.PRIEST) {
            rows.add(action("backtogreece.dialog.chronicle", NpcDialogActionPayload.Action.CHRONICLE));
        }
        if (npc.getRole() == NpcRole.KING && !swearing) {
            rows.add(action("backtogreece.dialog.upgrade_barracks", NpcDialogActionPayload.Action.UPGRADE_BARRACKS));
            // Tribute is offered only when the payload reports a positive amount.
            if (payload.extras().tributeSilver() > 0) {
                rows.add(action(
                        Component.translatable("backtogreece.dialog.tribute", payload.extras().tributeSilver()),
                        NpcDialogActionPayload.Action.TRIBUTE));
            }
            rows.add(new Row(Component.translatable("backtogreece.dialog.renounce"),
                    () -> {
                        // Opens a confirmation screen; nothing is sent from here.
                        if (minecraft != null && minecraft.player != null) {
                            // This replaces the dialog with the confirmation screen. The level is
                            // read at click time and is only used for that screen's warning text.
                            minecraft.gui.setScreen(new RenounceOathScreen(
                                    npc, RenounceOathScreen.levelOf(minecraft.player)));
                        }
                    }));
        }
        if (payload.canDismiss()) {
            rows.add(new Row(Component.translatable("backtogreece.dialog.dismiss", npc.getGivenName()),
                    () -> {
                        sendAction(NpcDialogActionPayload.Action.DISMISS);
                        onClose();
                    }));
        }
        // Leave is always added last. The placement loop puts the trades just before the last row,
        // which relies on this.
        rows.add(new Row(Component.translatable("backtogreece.dialog.leave"), this::onClose));
        // Trades are laid out in columns, so they take fewer lines than buttons.
        List<Row> trades = payload.canTrade() ? tradeRows() : List.of();
        // Ceiling division: 6 trades give 3 lines, 5 give 3, 2 give 1 and 0 give 0.
        int tradeLines = (trades.size() + TRADE_COLUMNS - 1) / TRADE_COLUMNS;
        Component[] all = new Component[rows.size() + trades.size()];
        for (int i = 0; i < rows.size(); i++) all[i] = rows.get(i).label();
        for (int i = 0; i < trades.size(); i++) all[rows.size() + i] = trades.get(i).label();
        // All labels, trades included, are measured together, so the widest label sets the width
        // of every full row.
        int width = DialogLayout.widthFor(font, this.width, all);
        // A trade column is at most the row width, and the columns together must fit the screen.
        int cell = Math.min(width, (this.width - 12) / TRADE_COLUMNS);
        int centerX = this.width / 2;
        int x = centerX - width / 2;
        // Counts full rows plus trade lines, so the lifted position leaves room for every button.
        int y = firstRowY(rows.size() + tradeLines, topContentHeight());
        if (swearing) {
            // The field sits 28 pixels above the first button, centered and 150 wide. It is added
            // only for the king offer. A resize reruns init, so a name already typed carries over.
            String name = nameField != null ? nameField.getValue() : this.minecraft.getUser().getName();
            nameField = new EditBox(this.font, centerX - 75, y - 28, 150, 20,
                    Component.translatable("backtogreece.dialog.name_prompt"));
            // Up to 24 characters, prefilled with the account's user name.
            nameField.setMaxLength(24);
            nameField.setValue(name);
            this.addRenderableWidget(nameField);
        }
        int shown = 0;
        for (Row row : rows) {
            // Rows always hold at least Leave, so this matches exactly once, right before the last
            // row is placed.
            if (shown == rows.size() - 1 && !trades.isEmpty()) {
                // Trades go just before the last row, so the Leave button stays at the bottom.
                y = placeTrades(trades, centerX, y, cell, tradeLines);
            }
            addRenderableWidget(Button.builder(row.label(), button -> row.action().run())
                    .pos(x, y).width(width).build());
            // Each row takes 24 pixels. firstRowY and placeTrades assume the same step.
            y += DialogLayout.ROW;
            shown++;
        }
    }

    /** Lays the trades out in columns, returning the y the button below them starts at.
     *  @param columnWidth width of one column. */
    private int placeTrades(List<Row> trades, int centerX, int y, int columnWidth, int lines) {
        int gap = 4;
        // Two columns plus one gap. With 144-pixel columns the group is 292 wide, centered on
        // centerX.
        int groupWidth = columnWidth * TRADE_COLUMNS + gap;
        for (int i = 0; i < trades.size(); i++) {
            Row trade = trades.get(i);
            int column = i % TRADE_COLUMNS;
            int line = i / TRADE_COLUMNS;
            addRenderableWidget(Button.builder(trade.label(), button -> trade.action().run())
                    .pos(centerX - groupWidth / 2 + column * (columnWidth + gap), y + line * DialogLayout.ROW)
                    .width(columnWidth).build());
        }
        // Returns the y just below the last trade line, where the Leave button is placed.
        return y + lines * DialogLayout.ROW;
    }

    /** What this NPC sells: farmers sell horses and chariots, everyone else provisions and gear. */
    private List<Row> tradeRows() {
        if (npc.getRole() == NpcRole.FARMER) {
            return List.of(
                    tradeAction("backtogreece.trade.war_horse", NpcDialogActionPayload.Action.BUY_HORSE),
                    tradeAction("backtogreece.trade.chariot", NpcDialogActionPayload.Action.BUY_CHARIOT));
        }
        return List.of(
                tradeAction("backtogreece.trade.bread", NpcDialogActionPayload.Action.BUY_BREAD),
                tradeAction("backtogreece.trade.draught", NpcDialogActionPayload.Action.BUY_DRAUGHT),
                tradeAction("backtogreece.trade.spear", NpcDialogActionPayload.Action.BUY_SPEAR),
                tradeAction("backtogreece.trade.shield", NpcDialogActionPayload.Action.BUY_SHIELD),
                tradeAction("backtogreece.trade.compass", NpcDialogActionPayload.Action.BUY_COMPASS),
                tradeAction("backtogreece.trade.chart", NpcDialogActionPayload.Action.BUY_CHART));
    }

    /** A row that sends its action and closes the window. */
    private Row action(String key, NpcDialogActionPayload.Action action) {
        return action(Component.translatable(key), action);
    }

    private Row action(Component label, NpcDialogActionPayload.Action action) {
        return new Row(label, () -> {
            sendAction(action);
            onClose();
        });
    }

    /** Trade buttons behave like any other action row. */
    private Row tradeAction(String key, NpcDialogActionPayload.Action action) {
        return action(key, action);
    }

    /**
     * The first action button's y. Sits below the text block if there is room, but is lifted so
     * all buttons stay on screen, though never above the text.
     */
    private int firstRowY(int rows, int textBottom) {
        // With a height of 240, below is 150. With 5 rows, lifted is 240 - 40 - 120 = 80, so the
        // first row goes at 80 unless the text ends lower. The text bottom always wins.
        int below = height / 2 + 30;
        int lifted = height - BOTTOM_MARGIN - rows * DialogLayout.ROW;
        return Math.max(textBottom, Math.min(below, lifted));
    }

    /** Where the text block ends — the same arithmetic {@code extractRenderState} runs. */
    private int topContentHeight() {
        // This must stay in step with extractRenderState: same wrap width, margins and line
        // counts. Otherwise buttons overlap the text or leave a gap.
        int wrap = Math.min(this.width - 40, FLAVOR_WRAP_WIDTH);
        int flavorLines = this.font.split(flavor, wrap).size();
        int y = TOP_MARGIN;
        // The bar block reserves its full height plus one text line, matching what
        // extractRenderState advances past it.
        if (showReputation()) y += REPUTATION_BAR_HEIGHT + font.lineHeight;
        y += font.lineHeight; // persona header line
        y += flavorLines * font.lineHeight;
        if (showFavor()) y += font.lineHeight;
        return y + TEXT_GAP;
    }

    /** Divine-favor summary line — priests only, read from the local favor attachment. */
    private boolean showFavor() {
        // favorSummary dereferences minecraft.player, so it is only called after this check
        // passes.
        return npc.getRole() == NpcRole.PRIEST && minecraft != null && minecraft.player != null;
    }

    private Component favorSummary() {
        FavorData favor = ModAttachments.FAVOR.get(minecraft.player);
        MutableComponent line = Component.empty();
        God[] gods = God.values();
        for (int i = 0; i < gods.length; i++) {
            // Gods are joined by two spaces, with none before the first, each followed by its
            // favor number.
            if (i > 0) line.append("  ");
            line.append(Component.translatable(gods[i].nameKey()))
                    .append(" " + favor.favorOf(gods[i]));
        }
        return line;
    }

    private void sendAction(NpcDialogActionPayload.Action action) {
        ClientPacketDistributor.sendToServer(new NpcDialogActionPayload(npc.getId(), action));
    }

    // Reputation readout above the header: a 0–100 bar with the tier label under it.
    private static final int REPUTATION_BAR_HEIGHT = 14;
    private static final int REPUTATION_BAR_WIDTH = 100;
    private static final int REPUTATION_BAR_BG = 0xA0202020;
    private static final int REPUTATION_BAR_FILL = 0xFFE9C46A;

    /** Gap between the text block and the first button. */
    private static final int TEXT_GAP = 8;

    /** The reputation readout is shown for the eligible and king greetings. */
    private boolean showReputation() {
        // The talk row in init uses the same condition, so the reputation bar and the talk action
        // always appear together.
        return payload.line() == OpenNpcDialogPayload.Line.ELIGIBLE
                || payload.line() == OpenNpcDialogPayload.Line.KING_GREETING;
    }

    /** The reputation tier's display key, from {@link Reputation#tierKey}. */
    private static String reputationTierKey(int reputation) {
        return "backtogreece.reputation.tier." + Reputation.tierKey(reputation);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int centerX = this.width / 2;
        int wrap = Math.min(this.width - 40, FLAVOR_WRAP_WIDTH);
        List<FormattedCharSequence> lines = this.font.split(flavor, wrap);
        int y = TOP_MARGIN;
        if (showReputation()) {
            int reputation = payload.extras().reputation();
            int barLeft = centerX - REPUTATION_BAR_WIDTH / 2;
            // The bar itself is 4 pixels tall. The tier label starts just below it at y + 5.
            graphics.fill(barLeft, y, barLeft + REPUTATION_BAR_WIDTH, y + 4,
                    REPUTATION_BAR_BG);
            // The bar is 100 wide, so a reputation of 45 fills 45 pixels. A result of 0 or less
            // draws no fill.
            int fill = REPUTATION_BAR_WIDTH * reputation / 100;
            if (fill > 0) {
                graphics.fill(barLeft, y, barLeft + fill, y + 4, REPUTATION_BAR_FILL);
            }
            graphics.centeredText(this.font,
                    Component.translatable(reputationTierKey(reputation)),
                    centerX, y + 5, 0xFFCCCCCC);
            y += REPUTATION_BAR_HEIGHT + this.font.lineHeight;
        }
        graphics.centeredText(this.font, header, centerX, y, 0xFFFFE9A8);
        y += this.font.lineHeight;
        for (FormattedCharSequence line : lines) {
            graphics.centeredText(this.font, line, centerX, y, 0xFFFFFFFF);
            y += this.font.lineHeight;
        }
        if (showFavor()) {
            graphics.centeredText(this.font, favorSummary(), centerX, y, 0xFFDCEBF5);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the dialog is open.
        return false;
    }
}
