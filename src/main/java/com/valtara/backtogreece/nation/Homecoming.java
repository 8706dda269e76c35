package com.valtara.backtogreece.nation;

import com.valtara.backtogreece.npc.SafeSpawn;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.worldgen.city.CityPiece;
import com.valtara.backtogreece.worldgen.city.CityStructure;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.jspecify.annotations.Nullable;

/**
 * The way back to one's city.
 *
 * <p>On respawn, a player with a home and no respawn point of their own is
 * sent to their city's plaza in the overworld, or to a safe spot near their
 * home when the plaza does not fit.
 *
 * <p>A player who set a respawn point, who has no home, or who is returning
 * from the End is left alone.
 */
public final class Homecoming {

    /** Distance range for the fallback spot around the home. */
    private static final int MIN_DISTANCE = 6;
    private static final int MAX_DISTANCE = 28;

    /** Tries for the fallback spot when the plaza is unusable. */
    private static final int ATTEMPTS = 60;

    private Homecoming() {
    }

    public static void onRespawn(ServerPlayer player, boolean endConquered) {
        if (endConquered) {
            return;
        }

        if (player.getRespawnConfig() != null) {
            return;
        }

        PlayerNationData sworn = ModAttachments.NATION.get(player);

        BlockPos home = sworn.home().orElse(null);
        if (home == null) {
            return;
        }

        ServerLevel overworld = player.level().getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return;
        }

        /*
         * Load the three-by-three chunks around the home before looking for
         * the city and a place to stand.
         */
        int chunkX = home.getX() >> 4;
        // Shifting by 4 gives the chunk coordinate, rounding toward negative infinity: x = -1
        // gives chunk -1 and x = 16 gives chunk 1.
        int chunkZ = home.getZ() >> 4;
        for (int ddx = -1; ddx <= 1; ddx++) {
            for (int ddz = -1; ddz <= 1; ddz++) {
                // Loads the chunk, generating it if needed, so the structure lookup and the fit
                // checks see real blocks.
                overworld.getChunk(chunkX + ddx, chunkZ + ddz);
            }
        }

        /* The plaza first; otherwise a safe spot near the home. */
        BlockPos destination = plazaOf(overworld, home);
        if (destination == null) {
            // Used when there is no city at the home or the plaza is blocked. Null from here
            // leaves the player at the vanilla spawn.
            destination = SafeSpawn.near(overworld, home, MIN_DISTANCE, MAX_DISTANCE,
                    EntityTypes.PLAYER, ATTEMPTS);
        }
        if (destination == null) {
            return;
        }

        // Adding 0.5 centres the player on the block. Y stays on the block's floor, and the
        // player's current facing is kept.
        player.teleportTo(overworld, destination.getX() + 0.5, destination.getY(),
                destination.getZ() + 0.5, Set.of(), player.getYRot(), player.getXRot(),
                true);

        // The nation key is built from the serialized name, for example backtogreece.nation.troy.
        player.sendSystemMessage(Component.translatable(
                "backtogreece.homecoming",
                Component.translatable("backtogreece.nation." + sworn.nation().getSerializedName())));
    }

    /**
     * The plaza of the city at the player's home, one block above its centre,
     * or null when there is no city there or a player does not fit.
     */
    private static @Nullable BlockPos plazaOf(ServerLevel overworld, BlockPos home) {
        // Only city starts with a reference in the home's own chunk are found, so a home set
        // outside any city chunk gets no plaza.
        for (StructureStart start : overworld.structureManager().startsForStructure(
                ChunkPos.containing(home), s -> s instanceof CityStructure)) {
            for (StructurePiece piece : start.getPieces()) {
                if (piece instanceof CityPiece city) {
                    BlockPos arrival = city.plazaCentre().above();
                    /*
                     * The plaza may lie outside the chunks loaded around the
                     * home, so load its own chunk before checking the fit.
                     */
                    overworld.getChunk(arrival.getX() >> 4, arrival.getZ() >> 4);
                    // Only the first city piece is tried. If the player does not fit there, the
                    // search ends with null instead of trying later pieces.
                    return SafeSpawn.fits(overworld, arrival, EntityTypes.PLAYER) ? arrival : null;
                }
            }
        }

        return null;
    }
}
