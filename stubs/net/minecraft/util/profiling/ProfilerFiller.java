// Stand-in for Minecraft: net.minecraft.util.profiling.ProfilerFiller (the stand-in measures nothing).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
