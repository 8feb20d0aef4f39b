/*
 * Boots the mod once for the whole class. start writes a small datapack holding a mod-namespaced
 * biome and raised-tree feature under target/test-game, starts the example host, fills the shared
 * command dispatcher through RegisterCommandsEvent, and creates a custom_flat overworld level.
 * Each test then builds further levels as needed, drives the mod by posting events on
 * NeoForge.EVENT_BUS (logins, ticks, tree growth, server start), and checks blocks, inventories,
 * registries, files or command output. Config values are static and shared across tests; several
 * tests set them for one run and restore them before asserting.
 */
package com.zalletec.rangesworldgen;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.example.ExampleHost;
import net.neoforged.example.WorldSummary;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Starts the mod through the example host once, then runs its jobs. */
class ModStartTest {
    /**
     * Set once by start and shared by run and the tests that work in the flat world. The
     * mature-tree test lays its logs in chunk 0, 0 of this level.
     */
    static ServerLevel level;
    /**
     * Starts empty. Whatever the mod registers in response to the RegisterCommandsEvent posted in
     * start ends up here, and every command check executes through it.
     */
    static CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Runs once before any test in the class. Under JUnit's default per-method lifecycle such a
     * method must be static, which is why the shared state is static too.
     */
    @BeforeAll
    static void start() throws Exception {
        // Set before the host starts. It names the same target/test-game directory that the
        // datapack files below go into and that the levels are created with.
        System.setProperty("gamedir", "target/test-game");
        // A biome in the othermod namespace, so the server-start check has a non-vanilla biome,
        // othermod:glade, to find in the modded-biomes file.
        Path biome = Path.of("target/test-game/datapacks/othermod/data/othermod/worldgen/biome/glade.json");
        java.nio.file.Files.createDirectories(biome.getParent());
        java.nio.file.Files.writeString(biome, "{\"temperature\": 0.7}");
        // A configured feature of the mod's raised_tree type, with a straight trunk of base height
        // 4 plus random 2 and 0. The raised-tree check fetches it as othermod:raised_oak.
        Path raised = Path.of("target/test-game/datapacks/othermod/data/othermod/worldgen/configured_feature/raised_oak.json");
        java.nio.file.Files.createDirectories(raised.getParent());
        java.nio.file.Files.writeString(raised, "{\"type\": \"rangesworldgen:raised_tree\", \"config\": {\"trunk_provider\": {\"type\": \"minecraft:simple_state_provider\", \"state\": {\"Name\": \"minecraft:oak_log\"}},"
                + "\"trunk_placer\": {\"type\": \"minecraft:straight_trunk_placer\", \"base_height\": 4, \"height_rand_a\": 2, \"height_rand_b\": 0},"
                + "\"foliage_provider\": {\"type\": \"minecraft:simple_state_provider\", \"state\": {\"Name\": \"minecraft:oak_leaves\"}}}}");
        // The files above are written first, so they already exist when the host starts.
        ExampleHost.start(true);
        // Posting the event by hand with the shared dispatcher lets the mod's listeners register
        // their commands into it.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // The flat level uses seed 7 around chunk 0, 0. Other tests reuse the same server
        // directory and vary the generator, dimension, seed or centre chunk.
        level = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), "rangesworldgen:custom_flat", "overworld", 7L, new net.minecraft.world.level.ChunkPos(0, 0), 1);
    }

    /**
     * Runs a command as a source in the shared level at 0, 64, 0 with the given permission level.
     * out::add collects the source's output in order, and parse or permission failures surface as
     * CommandSyntaxException.
     */
    private static List<String> run(String command, int permission) throws CommandSyntaxException {
        List<String> out = new ArrayList<>();
        dispatcher.execute(command, new CommandSourceStack(level, new Vec3(0, 64, 0), permission, out::add));
        return out;
    }

    @Test
    void registersEveryWorldgenType() {
        // Each assertion needs the id to be registered in its registry. The last line also needs
        // the hot water source to report itself hot.
        assertNotNull(BuiltInRegistries.CHUNK_GENERATOR.get(ResourceLocation.fromNamespaceAndPath("rangesworldgen", "waterworld")));
        assertNotNull(BuiltInRegistries.BIOME_SOURCE.get(ResourceLocation.fromNamespaceAndPath("rangesworldgen", "configurable")));
        assertNotNull(BuiltInRegistries.DENSITY_FUNCTION_TYPE.get(ResourceLocation.fromNamespaceAndPath("rangesworldgen", "island_field")));
        assertNotNull(BuiltInRegistries.FEATURE.get(ResourceLocation.fromNamespaceAndPath("rangesworldgen", "hot_spring_pool")));
        assertTrue(HotSpringWater.isHot(HotSpringWater.SOURCE.get().defaultFluidState()));
    }

    @Test
    void flatGeneratorLaysItsLayers() {
        // Y -64 at block 3, 3 must be bedrock in the custom_flat level created by start.
        assertTrue(level.getBlockState(new net.minecraft.core.BlockPos(3, -64, 3)).is(net.minecraft.world.level.block.Blocks.BEDROCK));
    }

    @Test
    void starterKitIsGivenOnceAndHotWaterHeals() throws Exception {
        // A waterworld level at seed 7 for the login and healing checks.
        ServerLevel water = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), "rangesworldgen:waterworld", "overworld", 7L, new net.minecraft.world.level.ChunkPos(0, 0), 0);
        net.minecraft.server.level.ServerPlayer player = new net.minecraft.server.level.ServerPlayer(water, new Vec3(8.5, 70, 8.5), "p");
        // Logging the same player in twice must give the kit only once. The inventory snapshot
        // after the first login, which holds 64 dirt, must equal the one after the second.
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(player));
        List<String> first = player.getInventory().items.stream().map(Object::toString).toList();
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(player));
        // ItemStack text is count followed by item id, so this checks for a full stack of dirt.
        assertTrue(first.contains("64 minecraft:dirt"));
        assertEquals(first, player.getInventory().items.stream().map(Object::toString).toList());
        // A new player object restored from the first and then logged in must end with no
        // non-empty stacks, so the kit is not handed out again.
        net.minecraft.server.level.ServerPlayer respawned = new net.minecraft.server.level.ServerPlayer(water, player.position(), "p");
        respawned.restoreFrom(player);
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(respawned));
        assertEquals(List.of(), respawned.getInventory().items.stream().filter(i -> !i.isEmpty()).toList());

        // Puts hot spring water in the player's own block. Flag 3 sends neighbour updates and
        // syncs clients.
        water.setBlock(player.blockPosition(), HotSpringWater.BLOCK.get().defaultBlockState(), 3);
        // Health 10 leaves room to heal, so any increase shows the water worked.
        player.setHealth(10);
        // Each of the 200 ticks advances game time and posts an entity tick. With heal_interval
        // left at its default of 40, that spans five intervals.
        for (int t = 0; t < 200; t++) {
            water.setGameTime(water.getGameTime() + 1);
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Post(player));
        }
        assertTrue(player.getHealth() > 10);
    }

    @Test
    void scaledFortressAndEndCityStartWhereTheirRulesAllow() throws Exception {
        // The nether of the vanilla normal preset, whose biomes carry the fortress tag.
        ServerLevel nether = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), "minecraft:normal", "the_nether", 7L, new net.minecraft.world.level.ChunkPos(0, 0), 0);
        var generator = nether.getChunkSource().getGenerator();
        // Decodes a structure from JSON, generates it at chunk 0, 0 with seed 7 in the nether
        // level, and returns the number of pieces in the start; zero means nothing started.
        java.util.function.Function<String, Integer> pieces = json -> net.minecraft.world.level.levelgen.structure.Structure.DIRECT_CODEC
                .decode(com.google.gson.JsonParser.parseString(json)).getOrThrow().generate(RegistryAccess.BUILT_IN, generator, generator.getBiomeSource(),
                        nether.getChunkSource().randomState(), new net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager(), 7L, new net.minecraft.world.level.ChunkPos(0, 0), nether).pieces().size();
        String fortress = "{\"type\":\"rangesworldgen:scaled_fortress\",\"biomes\":\"#minecraft:has_structure/fortress\"}";
        // The same JSON runs at Medium and then Huge. The size is reset to Vanilla before
        // asserting, so a failure does not leave it changed for later tests.
        Config.FORTRESS_SIZE.set("Medium");
        int medium = pieces.apply(fortress);
        Config.FORTRESS_SIZE.set("Huge");
        int huge = pieces.apply(fortress);
        Config.FORTRESS_SIZE.set("Vanilla");
        // Medium must yield pieces and Huge strictly more; the message shows both counts.
        assertTrue(medium > 0 && huge > medium, medium + " / " + huge);
        // With the biome tag swapped for rangesworldgen:never, no pieces may appear, so the biome
        // rule still governs the scaled fortress.
        assertEquals(0, pieces.apply(fortress.replace("#minecraft:has_structure/fortress", "#rangesworldgen:never")));
        ServerLevel end = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), "minecraft:normal", "the_end", 7L, new net.minecraft.world.level.ChunkPos(0, 0), 0);
        var endGenerator = end.getChunkSource().getGenerator();
        // The scaled end city must produce more than four pieces at chunk 0, 0 of the end.
        assertTrue(net.minecraft.world.level.levelgen.structure.Structure.DIRECT_CODEC.decode(com.google.gson.JsonParser.parseString("{\"type\":\"rangesworldgen:scaled_end_city\",\"biomes\":\"#minecraft:is_end\"}"))
                .getOrThrow().generate(RegistryAccess.BUILT_IN, endGenerator, endGenerator.getBiomeSource(), end.getChunkSource().randomState(),
                        new net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager(), 7L, new net.minecraft.world.level.ChunkPos(0, 0), end).pieces().size() > 4);
    }

    @Test
    void moddedBiomesAreWrittenToTheirConfigOnServerStart() throws Exception {
        // Server start is expected to write config/rangesworldgen-modded-biomes.toml, relative to
        // the working directory rather than target/test-game.
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerAboutToStartEvent(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game"))));
        String file = java.nio.file.Files.readString(Path.of("config", "rangesworldgen-modded-biomes.toml"));
        // The datapack's othermod:glade must appear as a quoted table key under overworld, since
        // the id holds a colon, while vanilla ids such as minecraft:plains are left out.
        assertTrue(file.contains("[overworld.\"othermod:glade\"]"), file);
        assertFalse(file.contains("minecraft:plains"), file);

        // A file that cannot be read is kept for the user to fix, not replaced by the defaults.
        byte[] unreadable = {'[', (byte) 0xFF, ']'};
        java.nio.file.Files.write(Path.of("config", "rangesworldgen-modded-biomes.toml"), unreadable);
        // Clears what the previous event loaded, so the next server start reads the file again.
        freshModdedBiomeConfig();
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerAboutToStartEvent(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game"))));
        // The bytes must be unchanged after the second start.
        assertArrayEquals(unreadable, java.nio.file.Files.readAllBytes(Path.of("config", "rangesworldgen-modded-biomes.toml")));
        // Deleting the file and resetting again leaves nothing behind for later tests or runs.
        java.nio.file.Files.delete(Path.of("config", "rangesworldgen-modded-biomes.toml"));
        freshModdedBiomeConfig();
    }

    /** The state a new game process starts ModdedBiomeConfig with: nothing read yet. */
    private static void freshModdedBiomeConfig() throws ReflectiveOperationException {
        // Sets both private static flags to false through reflection; set takes null because the
        // fields are static. Renaming either field in ModdedBiomeConfig makes getDeclaredField
        // throw, which fails the tests that call this helper.
        for (String flag : new String[] {"loaded", "unreadable"}) {
            var field = ModdedBiomeConfig.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        // Empties the two static maps in place, which requires them to be mutable.
        for (String map : new String[] {"OVERWORLD", "NETHER"}) {
            var field = ModdedBiomeConfig.class.getDeclaredField(map);
            field.setAccessible(true);
            ((java.util.Map<?, ?>) field.get(null)).clear();
        }
    }

    @Test
    void newChunksGetBushes() throws Exception {
        // Seed 2 around chunk 4, 4 in the vanilla normal overworld.
        ServerLevel world = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), "minecraft:normal", "overworld", 2L, new net.minecraft.world.level.ChunkPos(4, 4), 1);
        for (int t = 0; t < 200; t++) {
            // Queued server tasks run before each tick, so work queued on the server gets to run
            // within the 200 iterations.
            world.getServer().runAllTasks();
            world.setGameTime(world.getGameTime() + 1);
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Post(world));
        }
        // The pattern needs a bushes= count that starts with a digit from 1 to 9, so zero fails.
        // The summary also serves as the failure message.
        assertTrue(NatureFeatures.diagnosticSummary(world).matches(".*bushes=[1-9].*"), NatureFeatures.diagnosticSummary(world));
    }

    @Test
    void matureTreesSpreadSaplingsEachInterval() {
        // Grass over the loaded square, and a checkerboard of oak logs on it in chunk 0, 0.
        for (int x = -16; x < 32; x++) for (int z = -16; z < 32; z++) {
            // WORLD_SURFACE gives the first free block above the ground, so top.below() is the
            // surface block that gets replaced with grass.
            var top = new net.minecraft.core.BlockPos(x, level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, x, z), z);
            level.setBlock(top.below(), net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            // An even x + z marks a checkerboard: 128 of the 256 columns in chunk 0, 0 get a log.
            if (x >= 0 && x < 16 && z >= 0 && z < 16 && (x + z) % 2 == 0) level.setBlock(top, net.minecraft.world.level.block.Blocks.OAK_LOG.defaultBlockState(), 3);
        }
        // Adds a player at 8, 80, 8, above the logs, directly to the level's player list.
        level.players().add(new net.minecraft.server.level.ServerPlayer(level, new Vec3(8, 80, 8), "p"));
        // 20 is the lowest interval the spec allows, giving ten passes in 200 ticks, and 64 is the
        // highest number of tries.
        Config.OLD_INTERVAL.set(20);
        Config.OLD_TRIES.set(64);
        for (int t = 0; t < 200; t++) {
            level.setGameTime(level.getGameTime() + 1);
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Post(level));
        }
        int saplings = 0;
        // A sapling on the surface is itself the top block, so it sits at the WORLD_SURFACE height
        // minus one.
        for (int x = -16; x < 32; x++) for (int z = -16; z < 32; z++)
            if (level.getBlockState(new net.minecraft.core.BlockPos(x, level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, x, z) - 1, z)).is(net.minecraft.world.level.block.Blocks.OAK_SAPLING)) saplings++;
        assertTrue(saplings > 0);
    }

    @Test
    void grownSaplingBecomesTemplateTreeAndSpreadsSaplings() throws Exception {
        // The flat level is centred on chunk 10, 10, which holds block 168, 168 because 168 / 16
        // is 10 remainder 8.
        ServerLevel flat = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), "rangesworldgen:custom_flat", "overworld", 7L, new net.minecraft.world.level.ChunkPos(10, 10), 1);
        var at = flat.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, new net.minecraft.core.BlockPos(168, 0, 168));
        // A 17 by 17 grass pad under the sapling spot, matching the area counted at the end.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) flat.setBlock(at.offset(x, -1, z), net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        flat.setBlock(at, net.minecraft.world.level.block.Blocks.OAK_SAPLING.defaultBlockState(), 3);
        var registry = RegistryAccess.BUILT_IN.registryOrThrow(net.minecraft.core.registries.Registries.CONFIGURED_FEATURE);
        // Posts the grow event for the vanilla oak configured feature at the sapling, as a growing
        // sapling would.
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.BlockGrowFeatureEvent(flat, flat.random, at, registry.getHolder(
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.CONFIGURED_FEATURE, ResourceLocation.withDefaultNamespace("oak"))).orElseThrow()));
        // Clears the sapling so the feature placed next starts from air. Flag 4 alone sends no
        // neighbour updates and no client sync.
        flat.setBlock(at, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 4);
        // Loads the mod's default oak feature JSON from the classpath and retypes it as
        // template_tree before placing it.
        var oak = com.google.gson.JsonParser.parseString(new String(getClass().getClassLoader().getResourceAsStream("assets/rangesworldgen/worldgen_defaults/configured_feature/oak.json").readAllBytes())).getAsJsonObject();
        oak.addProperty("type", "rangesworldgen:template_tree");
        assertTrue(net.minecraft.world.level.levelgen.feature.ConfiguredFeature.DIRECT_CODEC.decode(oak).getOrThrow().place(flat, flat.getChunkSource().getGenerator(), flat.random, at));
        // A log two blocks above the base shows a trunk grew.
        assertTrue(flat.getBlockState(at.above(2)).is(net.minecraft.world.level.block.Blocks.OAK_LOG));
        // With min_saplings at 2 and max_saplings at its default of 2, one level tick must leave
        // exactly two saplings on the pad. The minimum is reset to 0 right after the tick.
        Config.GROW_MIN.set(2);
        flat.setGameTime(flat.getGameTime() + 1);
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Post(flat));
        Config.GROW_MIN.set(0);
        int saplings = 0;
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++)
            if (flat.getBlockState(flat.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, at.offset(x, 0, z)).below()).is(net.minecraft.world.level.block.Blocks.OAK_SAPLING)) saplings++;
        assertEquals(2, saplings);
    }

    @Test
    void raisedTreeFromAWorldPackGrowsATrunkOfClearancePlusSeven() throws Exception {
        // Chunk -10, -10 covers blocks -160 to -145, so block -152 lies inside it.
        ServerLevel flat = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), "rangesworldgen:custom_flat", "overworld", 7L, new net.minecraft.world.level.ChunkPos(-10, -10), 0);
        var at = flat.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, new net.minecraft.core.BlockPos(-152, 0, -152));
        flat.setBlock(at.below(), net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        assertTrue(RegistryAccess.BUILT_IN.registryOrThrow(net.minecraft.core.registries.Registries.CONFIGURED_FEATURE).get(ResourceLocation.parse("othermod:raised_oak"))
                .place(flat, flat.getChunkSource().getGenerator(), flat.random, at));
        // With the default clearance of 4, a trunk of 4 + 7 = 11 logs starting at at reaches
        // at.above(10).
        assertTrue(flat.getBlockState(at.above(10)).is(net.minecraft.world.level.block.Blocks.OAK_LOG));
    }

    @Test
    void flatEditorAddsLayerSavesDeletesAndHandsBackGeneratingSource() throws Exception {
        // Opens the world editor for custom_flat. The ui calls that follow click and type by
        // widget index.
        ExampleHost.openEditor("rangesworldgen:custom_flat");
        var minecraft = net.minecraft.client.Minecraft.getInstance();
        ExampleHost.ui("ui", "click", "3");
        // The copied text is properties-style: the colon is escaped as backslash-colon, and the
        // generator settings are JSON holding overworld layers.
        assertTrue(minecraft.keyboardHandler.getClipboard().startsWith("level-type=rangesworldgen\\:custom_flat\ngenerator-settings={\"overworld\":{\"layers\""), minecraft.keyboardHandler.getClipboard());
        ExampleHost.ui("ui", "click", "4");
        ExampleHost.ui("ui", "type", "0", "nope_block");
        // Typing an unknown block name must list 0 rows in the third renderable.
        assertTrue(minecraft.screen.renderables().get(2).toString().contains("[0 rows"));
        ExampleHost.ui("ui", "type", "0", "red_sand");
        ExampleHost.ui("ui", "click", "2", "0");
        ExampleHost.ui("ui", "type", "1", "5");
        ExampleHost.ui("ui", "click", "3");
        ExampleHost.ui("ui", "click", "1");
        ExampleHost.ui("ui", "type", "0", "Test Preset");
        ExampleHost.ui("ui", "click", "2");
        // Saving must add a preset named Test Preset to the store, and the next click must remove
        // it again.
        assertTrue(RangeFlatPresetStore.list().stream().anyMatch(p -> p.name().equals("Test Preset")));
        ExampleHost.ui("ui", "click", "3");
        assertTrue(RangeFlatPresetStore.list().stream().noneMatch(p -> p.name().equals("Test Preset")));
        ExampleHost.ui("ui", "click", "4");
        ExampleHost.ui("ui", "click", "9");
        ExampleHost.ui("ui", "click", "13");
        ExampleHost.ui("ui", "click", "15");
        // Takes the overworld stem that the create-world screen now holds and builds a level from
        // it, which must contain the red_sand layer.
        var stem = ((net.minecraft.client.gui.screens.worldselection.CreateWorldScreen) minecraft.screen).getUiState().getSettings()
                .selectedDimensions().dimensions().get(net.minecraft.world.level.dimension.LevelStem.OVERWORLD);
        ServerLevel flat = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), stem, net.minecraft.world.level.Level.OVERWORLD, 7L, new net.minecraft.world.level.ChunkPos(40, 40), 0);
        assertTrue(WorldSummary.of(flat).contains("red_sand="), WorldSummary.of(flat));
    }

    @Test
    void hotSpringBucketGoesToTheToolsTabOnly() {
        // The bucket must be listed in the tools and utilities tab alone, with the combat tab
        // empty.
        var tabs = ExampleHost.buildCreativeTabs();
        assertEquals(List.of("rangesworldgen:hot_spring_bucket"), tabs.get("tools_and_utilities"));
        assertEquals(List.of(), tabs.get("combat"));
    }

    @Test
    void featureControlsRemoveDisabledOresAndCaveCarversOnly() throws Exception {
        // Fetched before the modifiers run; the assertions inspect this same object afterwards.
        var plains = RegistryAccess.BUILT_IN.registryOrThrow(net.minecraft.core.registries.Registries.BIOME).get(net.minecraft.world.level.biome.Biomes.PLAINS).getGenerationSettings();
        // Diamond ore and caves are switched off only while the biome modifiers apply, then
        // switched back on before the assertions.
        Config.FEATURES.get("ore_diamond").set(false);
        Config.FEATURES.get("caves").set(false);
        net.neoforged.example.HostWorldgen.applyBiomeModifiers(RegistryAccess.BUILT_IN, net.neoforged.example.HostWorldgen.modData());
        Config.FEATURES.get("ore_diamond").set(true);
        Config.FEATURES.get("caves").set(true);
        List<String> ores = plains.getFeatures(net.minecraft.world.level.levelgen.GenerationStep.Decoration.UNDERGROUND_ORES).stream().map(h -> h.unwrapKey().orElseThrow().location().getPath()).toList();
        assertTrue(ores.contains("ore_coal_upper") && ores.stream().noneMatch(id -> id.contains("diamond")), ores.toString());
        // With caves off, canyon must be the only air carver left, so ravines survive.
        assertEquals(List.of("canyon"), plains.getCarvers(net.minecraft.world.level.levelgen.GenerationStep.Carving.AIR).stream().map(h -> h.unwrapKey().orElseThrow().location().getPath()).toList());
    }

    @Test
    void hotSpringPoolFormsAndIsLocated() throws Exception {
        // A 100 percent chance and Small size mean a spring is expected in the new level. Both go
        // back to their defaults, 35 and Random, once the level exists.
        Config.HOT_SPAWN_CHANCE.set(100);
        Config.HOT_SIZE.set("Small");
        ServerLevel world = ExampleHost.createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, Path.of("target/test-game")), "minecraft:normal", "overworld", 2L, new net.minecraft.world.level.ChunkPos(4, 4), 4);
        Config.HOT_SPAWN_CHANCE.set(35);
        Config.HOT_SIZE.set("Random");
        assertTrue(WorldSummary.of(world).contains("hot_spring_water="), WorldSummary.of(world));
        List<String> out = new ArrayList<>();
        // Locates from 64, 100, 64 at permission 2 in the new world; the first message must report
        // a spring position.
        dispatcher.execute("rangesworldgen locate hotspring", new CommandSourceStack(world, new Vec3(64, 100, 64), 2, out::add));
        assertTrue(out.get(0).contains("Hot spring at"), out.toString());
    }

    @Test
    void statusReportsConfigAndLocatorNeedsPermission() throws Exception {
        // status answers at permission 0 and reports that hot springs are enabled.
        assertTrue(run("rangesworldgen status", 0).get(0).contains("hot springs: true"));
        // In the flat level, locate at permission 2 returns a failure message rather than
        // throwing.
        assertTrue(run("rangesworldgen locate hotspring", 2).get(0).startsWith("[failure] No generated hot spring found in 9"));
        // locate river at permission 0 must fail to parse or be refused; both surface as
        // CommandSyntaxException.
        assertThrows(CommandSyntaxException.class, () -> run("rangesworldgen locate river", 0));
    }
}
