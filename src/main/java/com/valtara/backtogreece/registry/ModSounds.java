/*
 * Names the mod's sound events as suppliers that look each one up in the built-in sound event
 * registry by id when called. They cover events such as payment, glory gain, sacrifice, relic
 * blessing, sieges and oaths.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreece;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {

    public static final Supplier<SoundEvent> COIN_PAID = of("coin_paid");
    public static final Supplier<SoundEvent> EVENT_BEGINS = of("event_begins");
    public static final Supplier<SoundEvent> GLORY_UP = of("glory_up");
    public static final Supplier<SoundEvent> SACRIFICE_ACCEPTED = of("sacrifice_accepted");
    public static final Supplier<SoundEvent> RELIC_BLESSING = of("relic_blessing");
    public static final Supplier<SoundEvent> RENOUNCE = of("renounce");
    public static final Supplier<SoundEvent> SIEGE_BEGUN = of("siege_begun");
    public static final Supplier<SoundEvent> OATH_SWORN = of("oath_sworn");
    public static final Supplier<SoundEvent> HORSE_OPENS = of("horse_opens");

    /**
     * The Identifier is made once per field at class load; each get() repeats the lookup and
     * returns null when nothing is registered under that id, so the caller gets null rather than
     * an exception.
     */
    private static Supplier<SoundEvent> of(String path) {
        Identifier id = BackToGreece.id(path);
        return () -> BuiltInRegistries.SOUND_EVENT.getOptional(id).orElse(null);
    }

    private ModSounds() {
    }
}
