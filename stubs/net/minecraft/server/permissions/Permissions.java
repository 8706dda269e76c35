// Stand-in for Minecraft: the permission levels commands require (an operator in a cheats world has 4).
package net.minecraft.server.permissions;

public final class Permissions {
    public static final int COMMANDS_GAMEMASTER = 2;

    private Permissions() {}
}
