package com.valtara.backtogreece.legacy;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers for the {@link LegacyData} attachment: barracks upgrades,
 * the honour bonus and the chronicle item.
 */
public final class Legacy {

    /**
     * A fixed modifier id lets applyHonourBonus find and replace its own earlier modifier instead
     * of stacking a new one on every call.
     */
    private static final Identifier HONOUR_MODIFIER = BackToGreece.id("honoured_dead");
    /** Each honoured fallen hero adds one point of max health, up to this cap. */
    private static final int MAX_HONOUR_HEALTH = 10;

    private Legacy() {}

    /**
     * Spends the upgrade gold and raises the player's barracks capacity.
     *
     * @return {@code true} if the upgrade was bought
     */
    public static boolean upgradeBarracks(ServerPlayer player) {
        LegacyData data = ModAttachments.LEGACY.get(player);
        // The cap is checked before any gold is taken, so a player already at the limit is never
        // charged.
        if (data.barracksUpgrades() >= BackToGreeceConfig.MAX_BARRACKS_UPGRADES.get()) {
            player.sendSystemMessage(Component.translatable("backtogreece.barracks.max"));
            return false;
        }
        int price = BackToGreeceConfig.BARRACKS_UPGRADE_GOLD.get();
        // Gold is removed before the attachment changes; if removal fails, the stored data is left
        // untouched.
        if (!ExchangeLogic.remove(player, ModItems.GOLD_COIN.get(), price)) {
            player.sendSystemMessage(Component.translatable("backtogreece.barracks.poor", price));
            return false;
        }
        // LegacyData is immutable, so the new record has to be set back on the attachment for the
        // upgrade to stick.
        LegacyData upgraded = data.withUpgrade();
        ModAttachments.LEGACY.set(player, upgraded);
        player.sendSystemMessage(
                Component.translatable("backtogreece.barracks.bought", upgraded.barracksUpgrades()));
        // A null player argument sends the sound to every nearby player, the buyer included.
        player.level().playSound(null, player.blockPosition(), SoundEvents.ANVIL_USE,
                SoundSource.PLAYERS, 0.6F, 1.0F);
        return true;
    }

    /** Extra party slots granted by upgraded barracks. */
    public static int extraPartySlots(ServerPlayer player) {
        // One extra party slot per upgrade bought.
        return ModAttachments.LEGACY.get(player).barracksUpgrades();
    }

    /**
     * Re-applies the honour bonus to the player's max health, capped at
     * {@link #MAX_HONOUR_HEALTH}.
     */
    public static void applyHonourBonus(ServerPlayer player) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) {
            return;
        }
        // Removing first makes repeated calls idempotent. The bonus is rebuilt from the current
        // honoured list, and it vanishes entirely when that list is empty.
        maxHealth.removeModifier(HONOUR_MODIFIER);
        // Example: 14 honoured heroes give min(14, 10) = 10 extra max health points.
        int hearts = Math.min(ModAttachments.LEGACY.get(player).honoured().size(), MAX_HONOUR_HEALTH);
        if (hearts > 0) {
            // A transient modifier is not saved with the attribute, so the bonus lasts only as
            // long as this method has applied it.
            maxHealth.addOrUpdateTransientModifier(
                    new AttributeModifier(HONOUR_MODIFIER, hearts, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /** Writes the player a chronicle and gives it to them. */
    public static boolean giveChronicle(ServerPlayer player) {
        ItemStack chronicle = Chronicle.write(player);
        // An empty stack means there is nothing to hand over; the player is told and false is
        // returned.
        if (chronicle.isEmpty()) {
            player.sendSystemMessage(Component.translatable("backtogreece.chronicle.empty"));
            return false;
        }
        ExchangeLogic.give(player, chronicle);
        player.sendSystemMessage(Component.translatable("backtogreece.chronicle.given"));
        return true;
    }
}
