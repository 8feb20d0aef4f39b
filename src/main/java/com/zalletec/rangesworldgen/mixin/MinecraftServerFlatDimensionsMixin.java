/*
 * Forces Custom Flat's nether and end onto flat generators while the server creates its levels. At
 * the head of createLevels, a per-server flag records whether the registry Overworld uses
 * RangeFlatLevelSource. The redirect then reads that flag each time createLevels takes a value
 * from a map entry, and swaps in a flat nether or end stem built by forceFlat. The flag must be
 * set at the head, before the redirect runs. At the tail, the generators the created levels
 * actually use are printed for comparison.
 */
package com.zalletec.rangesworldgen.mixin;

import com.zalletec.rangesworldgen.Config;
import com.zalletec.rangesworldgen.RangeFlatLevelSource;
import com.zalletec.rangesworldgen.RangesWorldGen;
import com.zalletec.rangesworldgen.ScaledDimensionBiomeSource;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps Custom Flat's three-dimension world shape when the server creates its levels.
 *
 * When the registry Overworld uses Range's Flat generator, the nether and end
 * stems are replaced with flat ones as they are read, and the nether gets its
 * dimension type from the open-roof setting.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerFlatDimensionsMixin {
    /**
     * Set once per createLevels call at HEAD and read by the redirect and the tail log. It stays
     * false when the Overworld stem is missing or uses another generator.
     */
    @Unique private boolean rangesworldgen$customFlatServer;

    @Inject(method = "createLevels", at = @At("HEAD"), require = 1)
    private void rangesworldgen$detectCustomFlat(ChunkProgressListener listener, CallbackInfo ci) {
        MinecraftServer server = (MinecraftServer) (Object) this;
        Registry<LevelStem> stems = server.registryAccess().registryOrThrow(Registries.LEVEL_STEM);
        LevelStem overworld = stems.get(LevelStem.OVERWORLD);
        // A null Overworld stem counts as not Custom Flat, so every later hook passes through
        // unchanged.
        rangesworldgen$customFlatServer = overworld != null
                && overworld.generator() instanceof RangeFlatLevelSource;
        if (rangesworldgen$customFlatServer) {
            System.out.println("[RangesWorldGen] Custom Flat server-level enforcement ACTIVE"
                    + " | registry Overworld=" + generatorName(overworld)
                    + " | registry Nether=" + generatorName(stems.get(LevelStem.NETHER))
                    + " | registry End=" + generatorName(stems.get(LevelStem.END)));
        }
    }

    // Substitutes flat nether and end stems whenever createLevels reads a stem entry's value.
    @Redirect(method = "createLevels",
            at = @At(value = "INVOKE", target = "Ljava/util/Map$Entry;getValue()Ljava/lang/Object;"),
            require = 1)
    private Object rangesworldgen$forceSecondaryFlat(Map.Entry<?, ?> entry) {
        // Every Map.Entry.getValue call in createLevels comes through here. The real value is read
        // first, and anything that is not a LevelStem, or arrives while the flag is off, is
        // returned as is.
        Object value = entry.getValue();
        if (!rangesworldgen$customFlatServer || !(value instanceof LevelStem original)) {
            return value;
        }
        Object rawKey = entry.getKey();
        // The entry key is compared against the stem keys. The Overworld and any other dimension
        // miss both checks and keep their registry stem.
        if (LevelStem.NETHER.equals(rawKey)) {
            MinecraftServer server = (MinecraftServer) (Object) this;
            LevelStem fixed = forceFlat(server.registryAccess(), original, "nether");
            System.out.println("[RangesWorldGen] Custom Flat forcing minecraft:the_nether"
                    + " | old=" + generatorName(original)
                    + " | new=" + generatorName(fixed)
                    + " | openRoof=" + Config.NETHER_OPEN_ROOF.get());
            return fixed;
        }
        if (LevelStem.END.equals(rawKey)) {
            MinecraftServer server = (MinecraftServer) (Object) this;
            LevelStem fixed = forceFlat(server.registryAccess(), original, "end");
            System.out.println("[RangesWorldGen] Custom Flat forcing minecraft:the_end"
                    + " | old=" + generatorName(original)
                    + " | new=" + generatorName(fixed));
            return fixed;
        }
        return value;
    }

    @Inject(method = "createLevels", at = @At("TAIL"), require = 1)
    private void rangesworldgen$logCreatedLevels(ChunkProgressListener listener, CallbackInfo ci) {
        // Nothing is printed for servers that are not Custom Flat.
        if (!rangesworldgen$customFlatServer) {
            return;
        }
        MinecraftServer server = (MinecraftServer) (Object) this;
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        ServerLevel nether = server.getLevel(Level.NETHER);
        ServerLevel end = server.getLevel(Level.END);
        System.out.println("[RangesWorldGen] Custom Flat ACTUAL ServerLevels"
                + " | Overworld=" + actualGenerator(overworld)
                + " | Nether=" + actualGenerator(nether)
                + " | End=" + actualGenerator(end)
                + " | NetherHasCeiling=" + (nether == null ? "MISSING"
                : nether.dimensionType().hasCeiling()));
    }

    @Unique
    private static LevelStem forceFlat(
            RegistryAccess access, LevelStem original, String dimension) {
        ChunkGenerator oldGenerator = original.generator();
        RangeFlatLevelSource flat;
        // An existing flat generator is reused only if it was built for the same dimension. A flat
        // generator made for another dimension is rebuilt.
        if (oldGenerator instanceof RangeFlatLevelSource existing
                && dimension.equals(existing.dimension())) {
            flat = existing;
        } else {
            BiomeSource source = oldGenerator.getBiomeSource();
            // Wraps the old biome source once; a source that is already scaled is not wrapped
            // again.
            if (!(source instanceof ScaledDimensionBiomeSource)) {
                source = new ScaledDimensionBiomeSource(source, dimension);
            }
            // getHolderOrThrow fails if the vanilla nether or end noise settings are not
            // registered. The end branch is used for any dimension name other than "nether".
            Registry<NoiseGeneratorSettings> settings = access.registryOrThrow(Registries.NOISE_SETTINGS);
            Holder<NoiseGeneratorSettings> dimensionSettings = settings.getHolderOrThrow(
                    "nether".equals(dimension) ? NoiseGeneratorSettings.NETHER : NoiseGeneratorSettings.END);
            if ("nether".equals(dimension)) {
                flat = new RangeFlatLevelSource(source, dimensionSettings,
                        RangeFlatLevelSource.defaultNetherLayers(), false, 0, 0, false,
                        0, true);
            } else {
                flat = new RangeFlatLevelSource(source, dimensionSettings,
                        RangeFlatLevelSource.defaultEndLayers(), false, 0, 0, false,
                        0, true);
            }
        }
        // The end keeps its original dimension type; only the nether's type is chosen below.
        Holder<DimensionType> type = original.type();
        if ("nether".equals(dimension)) {
            Registry<DimensionType> types = access.registryOrThrow(Registries.DIMENSION_TYPE);
            if (Config.NETHER_OPEN_ROOF.get()) {
                // Open-roof nether type; keeps the original type if it is not registered.
                ResourceKey<DimensionType> openNether = ResourceKey.create(
                        Registries.DIMENSION_TYPE,
                        ResourceLocation.fromNamespaceAndPath(
                                RangesWorldGen.MODID, "open_nether"));
                // The map call widens the Reference to a plain Holder so that orElse can fall back
                // to the original type. An open_nether type that is not registered therefore
                // leaves the nether's type unchanged.
                type = types.getHolder(openNether)
                        .<Holder<DimensionType>>map(holder -> holder)
                        .orElse(type);
            } else {
                // Enclosed nether uses the built-in nether type.
                type = types.getHolder(BuiltinDimensionTypes.NETHER)
                        .<Holder<DimensionType>>map(holder -> holder)
                        .orElse(type);
            }
        }
        return new LevelStem(type, flat);
    }

    @Unique
    private static String generatorName(LevelStem stem) {
        // MISSING marks a dimension with no registry stem, so the diagnostic line never fails on
        // null.
        return stem == null ? "MISSING" : stem.generator().getClass().getName();
    }

    @Unique
    private static String actualGenerator(ServerLevel level) {
        // Reads the generator from the level's chunk source. This shows what the created level
        // really runs, which can differ from the registry stem once the redirect has swapped it.
        return level == null ? "MISSING" : level.getChunkSource().getGenerator().getClass().getName();
    }
}
