// Stand-in for Minecraft: a listener run on every data (or resource) reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
