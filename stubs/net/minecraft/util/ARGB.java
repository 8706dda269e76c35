// Stand-in for Minecraft: net.minecraft.util.ARGB, packed colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int alpha(int argb) {
        return argb >>> 24;
    }
}
