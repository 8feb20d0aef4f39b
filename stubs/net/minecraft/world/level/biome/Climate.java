/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.biome;

import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;

/** Climate values at a point, as the noise router gives them, kept in fixed point. */
public final class Climate {
    private Climate() {}

    public static long quantizeCoord(double value) { return (long) (value * 10000.0); }

    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {}

    public record Sampler(DensityFunction temperature, DensityFunction humidity, DensityFunction continentalness,
                          DensityFunction erosion, DensityFunction depth, DensityFunction weirdness) {
        public static Sampler empty() {
            DensityFunction zero = DensityFunctions.constant(0);
            return new Sampler(zero, zero, zero, zero, zero, zero);
        }

        public TargetPoint sample(int quartX, int quartY, int quartZ) {
            DensityFunction.FunctionContext at = new DensityFunction.SinglePointContext(quartX << 2, quartY << 2, quartZ << 2);
            return new TargetPoint(quantizeCoord(temperature.compute(at)), quantizeCoord(humidity.compute(at)),
                    quantizeCoord(continentalness.compute(at)), quantizeCoord(erosion.compute(at)),
                    quantizeCoord(depth.compute(at)), quantizeCoord(weirdness.compute(at)));
        }
    }
}
