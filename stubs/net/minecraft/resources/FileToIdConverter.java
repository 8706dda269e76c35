// Stand-in for Minecraft: net.minecraft.resources.FileToIdConverter, data/<ns>/<prefix>/<path><ext> <-> ns:path.
package net.minecraft.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public record FileToIdConverter(String prefix, String extension) {
    public static FileToIdConverter json(String prefix) {
        return new FileToIdConverter(prefix, ".json");
    }

    public String idToFile(Identifier id) {
        // Gives a class path name that starts with data/, unlike the game's idToFile, which
        // returns an Identifier in the same namespace with path prefix/path plus extension.
        return "data/" + id.getNamespace() + "/" + prefix + "/" + id.getPath() + extension;
    }

    public Map<Identifier, Resource> listMatchingResources(ResourceManager manager) {
        return manager.listResources(prefix, file -> file.getPath().endsWith(extension));
    }

    public Identifier fileToId(Identifier file) {
        String path = file.getPath();
        return Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring(prefix.length() + 1, path.length() - extension.length()));
    }

    /** The matching files under data/ on the class path, by id, as class path resource names. */
    public Map<Identifier, String> listClassPath() {
        return listClassPath("data", prefix, extension);
    }

    /** Files <root>/<ns>/<prefix>/<path><extension> on the class path, by ns:path. */
    public static Map<Identifier, String> listClassPath(String rootDir, String prefix, String extension) {
        Map<Identifier, String> found = new TreeMap<>();
        try {
            for (URL url : Collections.list(FileToIdConverter.class.getClassLoader().getResources(rootDir))) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().forEach(e -> add(found, e.getName(), rootDir, prefix, extension));
                    }
                } else {
                    Path root = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(root.resolve(rootDir))) {
                        files.filter(Files::isRegularFile).forEach(p -> add(found, root.relativize(p).toString().replace('\\', '/'), rootDir, prefix, extension));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void add(Map<Identifier, String> found, String file, String rootDir, String prefix, String extension) {
        String[] parts = file.split("/", 3);
        if (parts.length == 3 && parts[0].equals(rootDir) && parts[2].startsWith(prefix + "/") && file.endsWith(extension)) {
            String path = parts[2].substring(prefix.length() + 1, parts[2].length() - extension.length());
            found.put(Identifier.fromNamespaceAndPath(parts[1], path), file);
        }
    }
}
