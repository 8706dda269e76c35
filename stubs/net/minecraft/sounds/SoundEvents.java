// Stand-in for Minecraft: net.minecraft.sounds.SoundEvents, registered under their vanilla ids.
package net.minecraft.sounds;

import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Holds only these few sounds, unlike Minecraft's class, which defines every vanilla sound.
 */
public final class SoundEvents {
    public static final SoundEvent VILLAGER_YES = register("entity.villager.yes");
    public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
    public static final SoundEvent VILLAGER_CELEBRATE = register("entity.villager.celebrate");
    public static final SoundEvent WITCH_THROW = register("entity.witch.throw");
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent FENCE_GATE_OPEN = register("block.fence_gate.open");
    public static final SoundEvent FENCE_GATE_CLOSE = register("block.fence_gate.close");
    public static final SoundEvent ANVIL_USE = register("block.anvil.use");
    public static final Holder<SoundEvent> SOUL_ESCAPE = holder("particle.soul_escape");
    public static final Holder<SoundEvent> RAID_HORN = holder("event.raid.horn");
    public static final Holder<SoundEvent> NOTE_BLOCK_DIDGERIDOO = holder("block.note_block.didgeridoo");
    public static final Holder<SoundEvent> HORSE_SADDLE = holder("entity.horse.saddle");
    public static final List<Holder<SoundEvent>> GOAT_HORN_SOUND_VARIANTS = IntStream.range(0, 8).mapToObj(i -> holder("item.goat_horn.sound." + i)).toList();

    private SoundEvents() {}

    private static SoundEvent register(String id) {
        Identifier location = Identifier.withDefaultNamespace(id);
        return BuiltInRegistries.SOUND_EVENT.register(location, SoundEvent.createVariableRangeEvent(location));
    }

    private static Holder<SoundEvent> holder(String id) {
        return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register(id));
    }
}
