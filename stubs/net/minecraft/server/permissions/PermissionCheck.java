// Stand-in for Minecraft: a test on a command source's permission level.
package net.minecraft.server.permissions;

public interface PermissionCheck {
    boolean check(int permissionLevel);

    record Require(int level) implements PermissionCheck {
        @Override
        public boolean check(int permissionLevel) {
            return permissionLevel >= level;
        }
    }
}
