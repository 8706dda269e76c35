// Stand-in for Minecraft: net.minecraft.util.FormattedCharSequence, one laid-out line of text
// (its toString is the line's text).
package net.minecraft.util;

public interface FormattedCharSequence {
}
