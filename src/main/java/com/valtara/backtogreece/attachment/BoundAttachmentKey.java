/*
 * Forwards get and set to a key supplied later through bind, so bind must run before either is
 * used; a later bind replaces the target.
 */
package com.valtara.backtogreece.attachment;

import net.minecraft.world.entity.player.Player;

public final class BoundAttachmentKey<T> implements AttachmentKey<T> {
    private AttachmentKey<T> delegate;

    public void bind(AttachmentKey<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get(Player player) {
        return delegate.get(player);
    }

    @Override
    public void set(Player player, T value) {
        delegate.set(player, value);
    }
}
