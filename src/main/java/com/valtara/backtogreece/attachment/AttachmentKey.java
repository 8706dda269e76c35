/*
 * Reads and writes one typed value stored on a player.
 */
package com.valtara.backtogreece.attachment;

import net.minecraft.world.entity.player.Player;

public interface AttachmentKey<T> {
    T get(Player player);

    void set(Player player, T value);
}
