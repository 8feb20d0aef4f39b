/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.synth;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/** Seeded smooth noise in about -1..1: octaves of value noise, as the parameters ask. */
public final class NormalNoise {
    private final long seed;
    private final NoiseParameters parameters;

    private NormalNoise(long seed, NoiseParameters parameters) { this.seed = seed; this.parameters = parameters; }

    public static NormalNoise create(long seed, NoiseParameters parameters) { return new NormalNoise(seed, parameters); }

    public double getValue(double x, double y, double z) {
        double total = 0, norm = 0;
        double frequency = Math.pow(2, parameters.firstOctave());
        for (int i = 0; i < parameters.amplitudes().size(); i++, frequency *= 2) {
            double amplitude = parameters.amplitudes().get(i) / (1 << i);
            if (amplitude == 0) continue;
            total += amplitude * octave(seed + i * 0x9E3779B97F4A7C15L, x * frequency, y * frequency, z * frequency);
            norm += Math.abs(amplitude);
        }
        return norm == 0 ? 0 : total / norm;
    }

    /**
     * Value noise blends random corner values with a smoothstep, where the game's NormalNoise sums
     * two improved Perlin gradient samplers, so equal seeds and parameters give other values than
     * the game.
     */
    private static double octave(long seed, double x, double y, double z) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        double fx = fade(x - x0), fy = fade(y - y0), fz = fade(z - z0);
        double result = 0;
        for (int dx = 0; dx < 2; dx++) for (int dy = 0; dy < 2; dy++) for (int dz = 0; dz < 2; dz++) {
            double w = (dx == 0 ? 1 - fx : fx) * (dy == 0 ? 1 - fy : fy) * (dz == 0 ? 1 - fz : fz);
            result += w * corner(seed, x0 + dx, y0 + dy, z0 + dz);
        }
        return result;
    }

    private static double fade(double t) { return t * t * (3 - 2 * t); }

    private static double corner(long seed, int x, int y, int z) {
        long h = seed ^ x * 0x632BE59BD9B4E019L ^ y * 0x85157AF5L ^ z * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ (h >>> 31)) * 0x94D049BB133111EBL;
        h ^= h >>> 29;
        return ((h >>> 11) * 0x1.0p-53) * 2 - 1;
    }

    public record NoiseParameters(int firstOctave, List<Double> amplitudes) {
        public static final Codec<NoiseParameters> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("firstOctave").forGetter(NoiseParameters::firstOctave),
                Codec.DOUBLE.listOf().fieldOf("amplitudes").forGetter(NoiseParameters::amplitudes)
        ).apply(i, NoiseParameters::new));
    }
}
