package com.valtara.backtogreece.client;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.client.KeyMapping;

public final class KeyBindings {
    /**
     * This category groups all four mappings under backtogreece:backtogreece in the controls
     * screen.
     */
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(BackToGreece.id("backtogreece"));

    // Default keys are GLFW key codes: U and O.
    public static final KeyMapping TOGGLE_PARTY = new KeyMapping(
            "key.backtogreece.toggle_party", 85, CATEGORY);
    public static final KeyMapping CYCLE_PARTY_MODE = new KeyMapping(
            "key.backtogreece.cycle_party_mode", 79, CATEGORY);

    // Default keys are GLFW key codes: G and H.
    public static final KeyMapping BOON_TIER2 = new KeyMapping(
            "key.backtogreece.boon_tier2", 71, CATEGORY);
    /**
     * These codes are only the defaults; each mapping's translation key names it in the controls
     * list.
     */
    public static final KeyMapping BOON_TIER3 = new KeyMapping(
            "key.backtogreece.boon_tier3", 72, CATEGORY);

    private KeyBindings() {}
}
