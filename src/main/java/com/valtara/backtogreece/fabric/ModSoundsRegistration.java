package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

/**
 * Fabric registration for the sounds the mod plays. Each sound is registered
 * as a fixed-range event under the mod's namespace.
 */
public final class ModSoundsRegistration {

    private ModSoundsRegistration() {}

    static {
        simple("coin_paid");
        simple("event_begins");
        simple("glory_up");
        simple("sacrifice_accepted");
        simple("relic_blessing");
        simple("renounce");
        simple("siege_begun");
        simple("oath_sworn");
        simple("horse_opens");
    }

    /**
     * This method is empty. Calling it runs the static block, so every sound is registered while
     * the registry is still open.
     */
    @SuppressWarnings("unused")
    public static void register() {}

    /**
     * The same id serves as the registry key and the sound location. The fixed 16-block range
     * means audible distance does not grow with volume.
     */
    private static void simple(String name) {
        Registry.register(
                BuiltInRegistries.SOUND_EVENT,
                BackToGreece.id(name),
                SoundEvent.createFixedRangeEvent(BackToGreece.id(name), 16.0F));
    }
}
