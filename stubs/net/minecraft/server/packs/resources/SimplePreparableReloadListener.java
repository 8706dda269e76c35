// Stand-in for Minecraft: a reload listener that prepares a value, then applies it.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    private static final ProfilerFiller PROFILER = new ProfilerFiller() {};

    protected abstract T prepare(ResourceManager resourceManager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public final void reload(ResourceManager resourceManager) {
        apply(prepare(resourceManager, PROFILER), resourceManager, PROFILER);
    }
}
