package com.valtara.backtogreece.client.render;

import com.mojang.blaze3d.platform.NativeImage;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.npc.NpcGender;
import com.valtara.backtogreece.npc.NpcRole;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.ARGB;
import net.minecraft.util.profiling.ProfilerFiller;

/** The skin catalogue: which textures belong to which NPC, and which of them a generated NPC wears.
 *  A skin is placed by the folder it sits in, and the catalogue is rebuilt on a resource reload.
 *  Skins inside {@link #STORM_FOLDER} belong to the children of the storms. Any other folder names
 *  the role, optionally followed by 'female' or 'male' for the gender. "Queens" are female skins
 *  of the King role. */
public final class NpcSkins {
    private static final String DIR = "textures/entity/npc";
    /** Skins under this folder belong to Sons of Poseidon, whatever else stands beside them. */
    private static final String STORM_FOLDER = "sonofposeidon";

    /** A pool: one role, one gender. A null gender means this pool does not discriminate. */
    private record Pool(NpcRole role, NpcGender gender) {}

    /**
     * Replaced wholesale by apply and never changed in place afterwards, so a lookup always sees
     * one complete catalogue.
     */
    private static Map<Pool, List<Identifier>> pools = Map.of();
    private static List<Identifier> stormBorn = List.of();
    private static Set<String> slim = Set.of();

    private NpcSkins() {}

    /** What a reload learned. Plain data, so it can be gathered off-thread and read back safely. */
    public record Scan(Map<Pool, List<Identifier>> pools, List<Identifier> stormBorn,
                       Set<String> slim, Set<String> unknownFolders) {}

    public static class Loader extends SimplePreparableReloadListener<Scan> {
        @Override
        protected Scan prepare(ResourceManager resources, ProfilerFiller profiler) {
            return scan(resources);
        }

        @Override
        protected void apply(Scan scan, ResourceManager resources, ProfilerFiller profiler) {
            NpcSkins.apply(scan);
        }
    }

    private static boolean detectSlim(ResourceManager resources, Identifier id) {
        try (InputStream in = resources.open(id);
             NativeImage image = NativeImage.read(in)) {
            // Anything smaller than 64 by 64 counts as wide-armed before the pixel at (54, 20) is
            // read.
            if (image.getWidth() < 64 || image.getHeight() < 64) {
                return false;
            }
            // Slim-armed skins leave this pixel of the right arm's texture transparent.
            return ARGB.alpha(image.getPixel(54, 20)) == 0;
        } catch (Exception e) {
            BackToGreece.LOGGER.warn("Could not read NPC skin {}, assuming wide arms", id, e);
            return false;
        }
    }

    /** Gathers every skin in the pack into groups. Touches no game state, so it is safe to run on
     *  a reload's background thread. */
    public static Scan scan(ResourceManager resources) {
        Map<Pool, List<Identifier>> found = new HashMap<>();
        List<Identifier> storm = new ArrayList<>();
        Set<String> slimSkins = new HashSet<>();
        Set<String> unknown = new HashSet<>();

        // Only PNGs in this mod's namespace are taken, so every stored path is unambiguous without
        // its namespace.
        Map<Identifier, Resource> skins = resources.listResources(DIR, id ->
                id.getNamespace().equals("backtogreece") && id.getPath().endsWith(".png"));
        for (Identifier id : skins.keySet()) {
            String path = id.getPath();
            // The folder is the file's immediate parent, e.g. "textures/entity/npc/hoplites/a.png"
            // gives "hoplites".
            int slash = path.lastIndexOf('/');
            if (slash < 0) continue;
            int folderStart = path.lastIndexOf('/', slash - 1);
            if (folderStart < 0) continue;
            String folder = path.substring(folderStart + 1, slash).toLowerCase(Locale.ROOT);

            // Template textures are the last fallback in textureFor and never join a pool.
            if (folder.equals("template")) continue;

            // The storm folder is matched before poolFor, so its name is never parsed as a role.
            if (folder.equals(STORM_FOLDER)) {
                storm.add(id);
            } else {
                Pool pool = poolFor(folder);
                if (pool == null) {
                    // These skins are dropped entirely and get no slim check.
                    unknown.add(folder);
                    continue;
                }
                found.computeIfAbsent(pool, k -> new ArrayList<>()).add(id);
            }
            if (detectSlim(resources, id)) {
                slimSkins.add(path);
            }
        }
        // Sorting fixes the order, so the same seed always picks the same skin, whatever order the
        // listing came in.
        Comparator<Identifier> byPath = Comparator.comparing(Identifier::getPath);
        found.values().forEach(list -> list.sort(byPath));
        storm.sort(byPath);
        return new Scan(found, storm, slimSkins, unknown);
    }

    /** Works out which pool a folder belongs to: "hoplites" and "citizensfemale" are roles,
     *  a trailing "female" or "male" sets the gender, and "queens" are female kings. */
    private static Pool poolFor(String folder) {
        NpcGender gender = null;
        // "female" must be tested first, since it also ends in "male".
        if (folder.endsWith("female")) {
            gender = NpcGender.FEMALE;
            folder = folder.substring(0, folder.length() - "female".length());
        } else if (folder.endsWith("male")) {
            gender = NpcGender.MALE;
            folder = folder.substring(0, folder.length() - "male".length());
        }
        // One plural "s" is dropped after the gender, e.g. "citizensfemale" becomes "citizens",
        // then "citizen".
        if (folder.endsWith("s")) {
            folder = folder.substring(0, folder.length() - 1);
        }
        // Queens are always female kings, even if the folder carried a "male" suffix.
        if (folder.equals("queen")) {
            return new Pool(NpcRole.KING, NpcGender.FEMALE);
        }
        for (NpcRole role : NpcRole.values()) {
            if (folder.equals(role.getSerializedName())) {
                return new Pool(role, gender);
            }
        }
        // Null marks an unknown folder, which scan reports.
        return null;
    }

    /**
     * Runs from Loader.apply on the main thread, after scan has finished in the background.
     */
    public static void apply(Scan scan) {
        pools = scan.pools();
        stormBorn = scan.stormBorn();
        slim = scan.slim();
        int total = pools.values().stream().mapToInt(List::size).sum() + stormBorn.size();
        BackToGreece.LOGGER.info("Loaded {} NPC skins across {} pools ({} Sons of Poseidon, {} slim)",
                total, pools.size(), stormBorn.size(), slim.size());
        for (String folder : scan.unknownFolders()) {
            BackToGreece.LOGGER.warn(
                    "Skin folder '{}' does not name a role, so its skins are unused. "
                            + "Expected something like 'hoplites', 'citizensfemale' or 'queens'.", folder);
        }
    }

    /** The skin this NPC wears. A child of the storms wears one of the Sons of Poseidon if there
     *  are any; any other NPC looks for a skin of their own role and gender, falls back to their
     *  role whatever the gender, and only then to the template. */
    public static Identifier textureFor(NpcRole role, NpcGender gender, boolean isStormBorn, int seed) {
        if (isStormBorn && !stormBorn.isEmpty()) {
            // floorMod keeps the index non-negative for negative seeds, e.g. seed -1 with 3 skins
            // picks index 2.
            return stormBorn.get(Math.floorMod(seed, stormBorn.size()));
        }
        List<Identifier> pool = pools.get(new Pool(role, gender));
        if (pool == null || pool.isEmpty()) {
            // The genderless pool only exists for folders without a gender suffix. A pool of the
            // other gender is never borrowed.
            pool = pools.get(new Pool(role, null));
        }
        if (pool != null && !pool.isEmpty()) {
            return pool.get(Math.floorMod(seed, pool.size()));
        }
        // Built from the role name alone. Nothing here checks that the file exists.
        return BackToGreece.id("textures/entity/npc/template/" + role.getSerializedName() + ".png");
    }

    /** Whether this skin is drawn with slim arms rather than wide ones. */
    public static boolean isSlim(Identifier texture) {
        return slim.contains(texture.getPath());
    }
}
