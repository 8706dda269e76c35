package com.valtara.backtogreece.worldgen;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModBlockEntities;
import com.valtara.backtogreece.war.Champions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Turns itself into the configured block and spawns one NPC one block above, on the first server
 * tick that gets past the checks below. Role and nation are kept as names and resolved on each
 * tick.
 */
public class NpcSpawnerBlockEntity extends BlockEntity {
	private String role = "citizen";
	private String nation = "none";
	private String replaceWith = "minecraft:air";

	/**
	 * Ticks spent waiting for a city. It is not written by saveAdditional, so a reload starts the
	 * wait again from zero.
	 */
	private int waited;

	/** How many ticks a champion spawner waits to find itself inside a city before spawning anyway. */
	private static final int MAX_WAIT_TICKS = 200;

	public NpcSpawnerBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.NPC_SPAWNER.get(), pos, state);
	}

	/**
	 * The strings are stored unchecked. Unknown role or nation names resolve to CITIZEN and NONE
	 * at tick time, and an unknown block id resolves to air.
	 */
	public void configure(String role, String nation, String replaceWith) {
		this.role = role;
		this.nation = nation;
		this.replaceWith = replaceWith;
		this.setChanged();
	}

	public void serverTick(Level level, BlockPos pos) {
		if (!(level instanceof ServerLevel serverLevel) || !BackToGreeceConfig.NPC_SPAWNERS_ENABLED.get()) {
			return;
		}

		NpcRole rolled = NpcRole.CODEC.byName(this.role, NpcRole.CITIZEN);
		Nation resolvedNation = Nation.CODEC.byName(this.nation, Nation.NONE);

/*
 * Champions can only be anointed inside a city. A spawner that would anoint one waits, a moment at
 * most, to find itself in a city; after that it spawns without a title.
 */
		String city = CityRegistry.get(serverLevel).cityAt(pos).map(CityRegistry.CityEntry::name).filter(n -> !n.isEmpty()).orElse("");
		// Returning before setBlock leaves the spawner in place, so it ticks again next tick.
		// After 200 ticks outside a city it spawns the rolled role without a title.
		if (Champions.shouldAnoint(rolled) && city.isEmpty() && this.waited < MAX_WAIT_TICKS) {
			this.waited++;
			return;
		}

		boolean bidding = Champions.shouldAnoint(rolled);
		// Short-circuiting means claimChampion is only called for a bidding role inside a city, so
		// no claim is spent anywhere else.
		boolean anoint = bidding && !city.isEmpty() && CityRegistry.get(serverLevel).claimChampion(pos);
/*
 * Losing the race inside a city degrades the spawn to an elite rather than leaving a hole.
 */
		if (bidding && !anoint && !city.isEmpty()) {
			rolled = NpcRole.ELITE;
		}

		// UPDATE_ALL is a block update plus a client sync. The spawner block is replaced before the
		// NPC is spawned, so this entity never spawns twice.
		Block replacement = BuiltInRegistries.BLOCK.getOptional(Identifier.tryParse(this.replaceWith)).orElse(Blocks.AIR);
		serverLevel.setBlock(pos, replacement.defaultBlockState(), Block.UPDATE_ALL);

		GreekNpc npc = GreekNpc.spawn(serverLevel, pos.above(), rolled, resolvedNation);
		if (npc != null && anoint) {
			Champions.anoint(npc, city);
		}
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putString("Role", this.role);
		output.putString("Nation", this.nation);
		output.putString("ReplaceWith", this.replaceWith);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// These defaults match the field initialisers, so a tag missing a key behaves like a
		// freshly placed spawner.
		this.role = input.getStringOr("Role", "citizen");
		this.nation = input.getStringOr("Nation", "none");
		this.replaceWith = input.getStringOr("ReplaceWith", "minecraft:air");
	}
}
