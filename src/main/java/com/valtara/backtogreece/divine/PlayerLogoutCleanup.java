package com.valtara.backtogreece.divine;

import net.minecraft.server.level.ServerPlayer;

/**
 * Forgets a player's transient state when they disconnect.
 */
public interface PlayerLogoutCleanup {
  void onLogout(ServerPlayer player);

  /** Holds the active cleanup; a no-op until one is set. */
  final class Holder {
    /**
     * The default does nothing, so logouts before set() are harmless. Each set() replaces the
     * previous cleanup.
     */
    private static PlayerLogoutCleanup instance = player -> {
    };

    private Holder() {
    }

    public static void set(PlayerLogoutCleanup cleanup) {
      instance = cleanup;
    }

    public static void onLogout(ServerPlayer player) {
      instance.onLogout(player);
    }
  }
}
