/*
 * Registers nine sound events from a static block, each with a fixed audible range of 16 blocks.
 * No holders are kept, so the events can only be reached by id through the registry.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreeceMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom sounds, each with a fixed 16-block range. */
public final class ModSoundsRegistration {

    public static final DeferredRegister<SoundEvent> REGISTER =
            DeferredRegister.create(Registries.SOUND_EVENT, "backtogreece");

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
     * The supplier defers createFixedRangeEvent until the register fires; the same name serves as
     * the registry path and, through BackToGreeceMod.id, as the event's location.
     */
    private static void simple(String name) {
        REGISTER.register(name, () ->
                SoundEvent.createFixedRangeEvent(BackToGreeceMod.id(name), 16f));
    }

    private ModSoundsRegistration() {}
}
