package com.valtara.backtogreece.worldgen;

import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Decides whether a structure counts as a city. Until a matcher is set, nothing matches.
 */
public interface CityStructureMatcher {

    boolean matches(Structure structure);

    final class Holder {
        /**
         * Rejects every structure until set is called.
         */
        private static CityStructureMatcher instance = structure -> false;

        /**
         * Replaces any earlier matcher, so the last call wins.
         */
        public static void set(CityStructureMatcher matcher) {
            instance = matcher;
        }

        public static boolean matches(Structure structure) {
            return instance.matches(structure);
        }

        private Holder() {}
    }
}
