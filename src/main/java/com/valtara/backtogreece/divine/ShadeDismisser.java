package com.valtara.backtogreece.divine;

import net.minecraft.server.level.ServerPlayer;

/**
 * Dismisses a player's shades.
 */
public interface ShadeDismisser {
  void dismissShades(ServerPlayer player);

  /** Holds the active dismisser; a no-op until one is set. */
  final class Holder {
    /**
     * The default does nothing, so calls before set() are harmless. Each set() replaces the
     * previous dismisser.
     */
    private static ShadeDismisser instance = player -> {
    };

    private Holder() {
    }

    public static void set(ShadeDismisser dismisser) {
      instance = dismisser;
    }

    public static void dismissShades(ServerPlayer player) {
      instance.dismissShades(player);
    }
  }
}
