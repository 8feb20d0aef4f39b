/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/** A kind of building: finds where it starts in a chunk and grows its pieces from there. */
public abstract class Structure {
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec()
            .dispatch(Structure::type, StructureType::codec);
    public static final Codec<Holder<Structure>> CODEC = RegistryFileCodec.create(Registries.STRUCTURE, DIRECT_CODEC);
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return StructureSettings.CODEC.xmap(factory, s -> s.settings);
    }

    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);
    public abstract StructureType<?> type();

    public StructureStart generate(RegistryAccess registries, ChunkGenerator generator, BiomeSource biomes, RandomState randomState,
                                   StructureTemplateManager templates, long seed, ChunkPos pos, LevelHeightAccessor height) {
        // The random is seeded by a plain mix of seed and chunk, so picks here will not match the
        // game's large-feature seeding.
        GenerationContext context = new GenerationContext(registries, generator, biomes, randomState, templates,
                RandomSource.create(seed ^ pos.toLong() * 0x5851F42D4C957F2DL), seed, pos, height);
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        findGenerationPoint(context).filter(stub -> settings.allows(biomes.getNoiseBiome(stub.position().getX() >> 2,
                stub.position().getY() >> 2, stub.position().getZ() >> 2, randomState.sampler()))).ifPresent(stub -> stub.generator().accept(builder));
        return new StructureStart(this, pos, List.copyOf(builder.pieces()));
    }

    /** The lowest surface among the corners of a 5 by 5 box seven blocks into the chunk, turned by the rotation. */
    protected BlockPos getLowestYIn5by5BoxOffset7Blocks(GenerationContext context, Rotation rotation) {
        int dx = 5, dz = 5;
        if (rotation == Rotation.CLOCKWISE_90) dx = -5;
        else if (rotation == Rotation.CLOCKWISE_180) { dx = -5; dz = -5; }
        else if (rotation == Rotation.COUNTERCLOCKWISE_90) dz = -5;
        int x = context.chunkPos().getMinBlockX() + 7, z = context.chunkPos().getMinBlockZ() + 7;
        int low = Integer.MAX_VALUE;
        // Uses getBaseHeight; the game uses the first occupied height, which is one lower.
        for (int[] c : new int[][] {{0, 0}, {0, dz}, {dx, 0}, {dx, dz}})
            low = Math.min(low, context.chunkGenerator().getBaseHeight(x + c[0], z + c[1], Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState()));
        return new BlockPos(x, low, z);
    }

    /** Which biomes it may start in (an id, a #tag or a list of them) and the decoration step; kept as written. */
    public record StructureSettings(com.google.gson.JsonElement biomes, String step) {
        public boolean allows(Holder<Biome> biome) {
            for (com.google.gson.JsonElement entry : biomes.isJsonArray() ? biomes.getAsJsonArray() : List.of(biomes)) {
                String id = entry.getAsString();
                if (id.startsWith("#") ? biome.is(TagKey.create(Registries.BIOME, ResourceLocation.parse(id.substring(1))))
                        : biome.is(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(id)))) return true;
            }
            return false;
        }

        /**
         * Unlike the game, biomes is optional and defaults to an empty list, allowing no biome,
         * and spawn_overrides and terrain_adaptation are not read.
         */
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.<com.google.gson.JsonElement>of(com.mojang.serialization.DataResult::success, j -> j).optionalFieldOf("biomes", new com.google.gson.JsonArray()).forGetter(StructureSettings::biomes),
                Codec.STRING.optionalFieldOf("step", "surface_structures").forGetter(StructureSettings::step)
        ).apply(i, StructureSettings::new));
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource,
                                    RandomState randomState, StructureTemplateManager structureTemplateManager, RandomSource random,
                                    long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {}

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {}
}
