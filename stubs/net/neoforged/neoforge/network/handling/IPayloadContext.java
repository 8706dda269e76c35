// Stand-in for NeoForge: the receiving side of a payload: its player, and work run on the main thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** One thread here, so the work runs at once. */
    default void enqueueWork(Runnable work) {
        work.run();
    }
}
