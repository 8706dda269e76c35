// Stand-in for Minecraft: net.minecraft.util.context.ContextKeySet, the parameters a context must have.
package net.minecraft.util.context;

import java.util.Set;

public record ContextKeySet(Set<ContextKey<?>> required) {
}
