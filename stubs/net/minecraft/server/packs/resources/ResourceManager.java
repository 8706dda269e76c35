// Stand-in for Minecraft: the resources (root "assets") or data (root "data") found on the class path.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final String root;

    private ResourceManager(String root) {
        this.root = root;
    }

    public static ResourceManager classPath(String root) {
        return new ResourceManager(root);
    }

    public InputStream open(Identifier id) throws IOException {
        return new Resource(root + "/" + id.getNamespace() + "/" + id.getPath()).open();
    }

    /** Every file {@code <root>/<namespace>/<dir>/...} whose id (namespace, path from the namespace folder) passes the filter. */
    public Map<Identifier, Resource> listResources(String dir, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        FileToIdConverter.listClassPath(root, dir, "").forEach((id, file) -> {
            Identifier full = Identifier.fromNamespaceAndPath(id.getNamespace(), dir + "/" + id.getPath());
            if (filter.test(full)) found.put(full, new Resource(file));
        });
        return found;
    }
}
