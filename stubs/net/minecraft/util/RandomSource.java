// Stand-in for Minecraft: net.minecraft.util.RandomSource, on java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Only five draws are offered, while Minecraft's RandomSource also has nextLong, nextInt with a
 * lower bound, triangle and fork.
 */
public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        return new Seeded(new Random(seed));
    }

    int nextInt(int bound);

    double nextDouble();

    float nextFloat();

    boolean nextBoolean();

    double nextGaussian();

    record Seeded(Random random) implements RandomSource {
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        public double nextDouble() {
            return random.nextDouble();
        }

        public float nextFloat() {
            return random.nextFloat();
        }

        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
