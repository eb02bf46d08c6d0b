/*
 * Thin wrappers over libGDX MathUtils, whose integer bounds are inclusive, which is why nextInt
 * passes n - 1.
 */
package p.sunmes.les.util;

import com.badlogic.gdx.math.MathUtils;

public final class RandomUtil {
    /** A number in [0, n). */
    public static int nextInt(int n) {
        return MathUtils.random(n - 1);
    }

    public static float nextFloat(float min, float max) {
        return MathUtils.random(min, max);
    }

    public static float randomFloat(float min, float max) {
        return MathUtils.random(min, max);
    }

    /** A number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return MathUtils.random(min, max);
    }

    /** An index drawn with the probability weight / sum of weights. */
    public static int weightedIndex(int[] weights) {
        // The weights must sum to at least 1. For {1, 3} the sum is 4 and r falls in 0..3: r = 0
        // gives index 0, and r = 1 to 3 give index 1, so the odds are 1/4 and 3/4.
        int sum = 0;
        for (int w : weights) sum += w;
        int r = MathUtils.random(sum - 1);
        for (int i = 0; i < weights.length; i++) {
            r -= weights[i];
            if (r < 0) return i;
        }
        return weights.length - 1;
    }
}
