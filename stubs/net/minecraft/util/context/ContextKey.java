// Stand-in for Minecraft: net.minecraft.util.context.ContextKey, a typed parameter of a context.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {
}
