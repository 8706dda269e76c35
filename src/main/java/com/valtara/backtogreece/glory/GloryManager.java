/*
 * Reads a player's GloryData attachment, computes a replacement and writes it back before any
 * feedback is sent. award and disgrace walk the level up or down against GloryCurve.required and
 * reroll the epithet index when the band changes. Players without a nation are skipped.
 */
package com.valtara.backtogreece.glory;

import com.valtara.backtogreece.Advancements;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.party.PartyManager;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModSounds;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** Glory awards, disgrace and the death penalty. */
public final class GloryManager {
	public static void award(ServerPlayer player, double weighted) {
		if (weighted <= 0d || !ModAttachments.NATION.get(player).hasNation()) {
			return;
		}
		GloryData glory = ModAttachments.GLORY.get(player);
		if (glory.level() >= GloryCurve.MAX_LEVEL) {
			// Capped: lifetime keeps counting, nothing else changes.
			ModAttachments.GLORY.set(player, new GloryData(glory.level(), glory.progressInLevel(),
					glory.lifetimeWeighted() + weighted, glory.currentEpithetIndex()));
			return;
		}
		// The config and relic multipliers scale only level progress. Lifetime glory later adds
		// the raw weighted value.
		double scaled = weighted * BackToGreeceConfig.GLORY_MULTIPLIER.get()
				* RelicBlessingEffects.Holder.gloryMultiplier(player);
		int level = glory.level();
		double progress = glory.progressInLevel() + scaled;
		int oldBand = GloryCurve.band(level);
		boolean leveled = false;
		// Overflow carries over between levels. For example, at level 9 with 50 progress,
		// required(9) = 34 is subtracted, leaving level 10 with 16. Since required(10) = 38, the
		// loop stops there, and the band goes from 1 to 2.
		while (level < GloryCurve.MAX_LEVEL && progress >= GloryCurve.required(level)) {
			progress -= GloryCurve.required(level);
			level++;
			leveled = true;
		}
		if (level >= GloryCurve.MAX_LEVEL) {
			// Leftover progress is dropped at the cap, because capped players only accumulate
			// lifetime.
			progress = 0d;
		}
		int epithetIndex = glory.currentEpithetIndex();
		int newBand = GloryCurve.band(level);
		// A stored -1 also triggers a reroll, so a fresh player gets an epithet on their first
		// award. A pool size of 0 keeps -1.
		if (newBand != oldBand || epithetIndex < 0) {
			int poolSize = EpithetRegistry.poolSize(ModAttachments.NATION.get(player).nation(), newBand);
			epithetIndex = poolSize > 0 ? player.getRandom().nextInt(poolSize) : -1;
		}
		// The new state must be stored first, because epithetOf and styledName below read the
		// attachment.
		ModAttachments.GLORY.set(player, new GloryData(level, progress,
				glory.lifetimeWeighted() + weighted, epithetIndex));

		if (leveled) {
			Advancements.grantGlory(player, level);
			player.connection.send(new ClientboundSetActionBarTextPacket(
					Component.translatable("backtogreece.glory.levelup", level)));
			player.level().playSound(null, player.blockPosition(), ModSounds.GLORY_UP.get(),
					SoundSource.PLAYERS, 0.8f, 1.2f);
			if (newBand != oldBand) {
				player.sendSystemMessage(Component.translatable("backtogreece.glory.bandup", level));
				String epithet = EpithetRegistry.epithetOf(player);
				if (!epithet.isEmpty()) {
					player.sendSystemMessage(Component.translatable("backtogreece.glory.epithet",
							EpithetRegistry.styledName(player)));
					Chronicle.record(player, "band", EpithetRegistry.styledName(player).getString());
				}
			}
		}
	}

	/** Takes glory away, dropping levels and bands as needed, and tells the player why. */
	public static void disgrace(ServerPlayer player, double weighted, String reasonKey) {
		if (weighted <= 0d || !ModAttachments.NATION.get(player).hasNation()) {
			return;
		}
		GloryData glory = ModAttachments.GLORY.get(player);
		int level = glory.level();
		double progress = glory.progressInLevel() - weighted;
		int oldBand = GloryCurve.band(level);
		boolean lostLevel = false;
		// Each lost level borrows the requirement of the level below. For example, at level 10
		// with 5 progress, a loss of 20 leaves -15. Adding required(9) = 34 gives level 9 with 19,
		// and the band drops from 2 to 1.
		while (progress < 0d && level > 1) {
			level--;
			progress += GloryCurve.required(level);
			lostLevel = true;
		}
		if (progress < 0d) {
			// At level 1 any remaining deficit is discarded, so level and progress never fall
			// below 1 and 0.
			progress = 0d;
		}
		int epithetIndex = glory.currentEpithetIndex();
		int newBand = GloryCurve.band(level);
		// Unlike award, an index of -1 is left alone unless the band changes.
		if (newBand != oldBand) {
			int poolSize = EpithetRegistry.poolSize(ModAttachments.NATION.get(player).nation(), newBand);
			epithetIndex = poolSize > 0 ? player.getRandom().nextInt(poolSize) : -1;
		}
		ModAttachments.GLORY.set(player, new GloryData(level, progress,
				glory.lifetimeWeighted(), epithetIndex));
		// The reason message is sent even when no level is lost.
		player.sendSystemMessage(Component.translatable(reasonKey));
		if (lostLevel) {
			player.connection.send(new ClientboundSetActionBarTextPacket(
					Component.translatable("backtogreece.glory.leveldown", level)));
			player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(),
					SoundSource.PLAYERS, 0.8f, 0.6f);
			if (newBand != oldBand) {
				player.sendSystemMessage(Component.translatable("backtogreece.glory.banddown", level));
				if (!EpithetRegistry.epithetOf(player).isEmpty()) {
					player.sendSystemMessage(Component.translatable("backtogreece.glory.epithet",
							EpithetRegistry.styledName(player)));
				}
			}
			// A lower level may lower the party cap.
			PartyManager.enforceCap(player);
		}
	}

	/** Cuts progress within the current level by the configured fraction on death. */
	public static void applyDeathPenalty(ServerPlayer player) {
		GloryData glory = ModAttachments.GLORY.get(player);
		if (!ModAttachments.NATION.get(player).hasNation() || glory.progressInLevel() <= 0d) {
			return;
		}
		// The ward is checked before the config is read. A warded player keeps all progress and
		// gets a separate message.
		if (RelicBlessingEffects.Holder.wardsAgainstDeathPenalty(player)) {
			player.sendSystemMessage(Component.translatable("backtogreece.relic.death_warded"));
			return;
		}
		// Only progress within the level shrinks. With a fraction of 0.25, 20 progress becomes 15.
		// The level, band and lifetime never change here.
		double fraction = BackToGreeceConfig.DEATH_PROGRESS_PENALTY.get();
		ModAttachments.GLORY.set(player, new GloryData(glory.level(),
				glory.progressInLevel() * (1d - fraction),
				glory.lifetimeWeighted(), glory.currentEpithetIndex()));
		player.sendSystemMessage(Component.translatable("backtogreece.glory.death_penalty"));
	}

	private GloryManager() {
	}
}
