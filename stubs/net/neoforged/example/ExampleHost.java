/* Stand-in for the host (the game and its mod loader): does the loader's part and no more. */
package net.neoforged.example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zalletec.rangesworldgen.HotSpringClient;
import com.zalletec.rangesworldgen.RangesWorldGen;
import com.zalletec.rangesworldgen.RangesWorldGenClient;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterPresetEditorsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import com.mojang.serialization.Lifecycle;
import com.zalletec.rangesworldgen.Config;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonObject;
import com.zalletec.rangesworldgen.RangeFlatLevelSource;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import com.zalletec.rangesworldgen.HotSpringWater;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the mod as the loader would: builds the mod and game buses and a ModContainer,
 * constructs the mod classes (the client ones with "client"), fires one RegisterEvent per
 * registry, loads the config file, prints what was registered, then starts a server and reads
 * commands typed on standard input as its console (permission level 2).
 */
public final class ExampleHost {
    private ExampleHost() {}

    private static java.util.Map<ResourceKey<WorldPreset>, net.minecraft.client.gui.screens.worldselection.PresetEditor> presetEditors = java.util.Map.of();

    /** Opens the preset's editor as the create-world screen would, and prints its title, widgets and text. */
    public static void openEditor(String presetId) {
        ResourceKey<WorldPreset> key = ResourceKey.create(Registries.WORLD_PRESET, ResourceLocation.parse(presetId));
        net.minecraft.client.gui.screens.worldselection.PresetEditor editor = presetEditors.get(key);
        if (editor == null) { System.out.println("No preset editor for " + presetId); return; }
        var preset = HostWorldgen.presets(RegistryAccess.BUILT_IN).getHolderOrThrow(key);
        var context = new net.minecraft.client.gui.screens.worldselection.WorldCreationContext(new net.minecraft.world.level.levelgen.WorldOptions(12345L),
                preset.value().createWorldDimensions(), RegistryAccess.BUILT_IN);
        var parent = new net.minecraft.client.gui.screens.worldselection.CreateWorldScreen(new net.minecraft.client.gui.screens.worldselection.WorldCreationUiState(context,
                new net.minecraft.client.gui.screens.worldselection.WorldCreationUiState.WorldTypeEntry(preset)), ExampleHost::createWorld);
        net.minecraft.client.Minecraft.getInstance().setScreen(editor.createEditScreen(parent, context));
        printScreen();
    }

    static void printScreen() {
        var screen = net.minecraft.client.Minecraft.getInstance().screen;
        if (screen == null) { System.out.println("No screen open"); return; }
        var graphics = new net.minecraft.client.gui.GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        StringBuilder widgets = new StringBuilder();
        for (int i = 0; i < screen.renderables().size(); i++) widgets.append("\n  ").append(i).append(": ").append(screen.renderables().get(i));
        System.out.println("Screen " + screen.getTitle().getString() + ":" + widgets + "\n  text " + graphics.lines);
    }

    /**
     * What the player does on the open screen, one typed line each: "ui" shows it, "ui click N"
     * clicks widget N (row R of a list with "ui click N R"), "ui type N text" types into text
     * field N, "ui config" opens the mod's config screen from its registered factory.
     */
    public static void ui(String... words) {
        var minecraft = net.minecraft.client.Minecraft.getInstance();
        String clipboard = minecraft.keyboardHandler.getClipboard();
        if (words.length > 1 && words[1].equals("config")) {
            minecraft.setScreen(container.getCustomExtension(net.neoforged.neoforge.client.gui.IConfigScreenFactory.class).orElseThrow().createScreen(container, minecraft.screen));
        } else if (words.length > 2 && minecraft.screen != null) {
            var widget = minecraft.screen.renderables().get(Integer.parseInt(words[2]));
            if (words[1].equals("type")) ((net.minecraft.client.gui.components.EditBox) widget).setValue(words.length > 3 ? words[3] : "");
            else if (!widget.mouseClicked(widget.x + 1, words.length > 3 ? widget.y + 24 * Integer.parseInt(words[3]) + 1 : widget.y + 1, 0))
                System.out.println("Click refused: " + widget);
        }
        printScreen();
        if (!minecraft.keyboardHandler.getClipboard().equals(clipboard)) System.out.println("Clipboard:\n" + minecraft.keyboardHandler.getClipboard());
    }

    /** The create-world screen's Create: the overworld of the chosen dimensions is generated and summed up. */
    static void createWorld(net.minecraft.client.gui.screens.worldselection.WorldCreationContext context) {
        try {
            ServerLevel level = createLevel(new MinecraftServer(RegistryAccess.BUILT_IN, FMLPaths.GAMEDIR.get()), context.selectedDimensions().dimensions().get(LevelStem.OVERWORLD),
                    Level.OVERWORLD, context.options().seed(), new ChunkPos(0, 0), Integer.getInteger("radius", 3));
            System.out.println("Created world: " + WorldSummary.of(level));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ModContainer container;

    /** The folder of the data pack the mod wrote when packs were gathered. */
    public static Path dataPack;

    /** The vanilla biomes with their temperatures and the tags the mod reads. */
    static MappedRegistry<Biome> vanillaBiomes() {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME, Lifecycle.stable());
        List<String> names = new ArrayList<>(Config.OVERWORLD_BIOMES);
        names.addAll(List.of("nether_wastes", "crimson_forest", "warped_forest", "soul_sand_valley", "basalt_deltas",
                "the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens"));
        for (String name : names) {
            // Three temperatures chosen by name pattern stand in for each biome's own, so snowy
            // plains and jagged peaks both get -0.5 where the game gives 0.0 and -0.7.
            float temperature = name.matches(".*(snowy|frozen|ice|grove|jagged|peaks|cold).*") ? -0.5f
                    : name.matches(".*(desert|badlands|savanna|nether|crimson|warped|soul|basalt).*") ? 2.0f : 0.8f;
            Biome biome = new Biome(temperature, new BiomeGenerationSettings());
            biomes.register(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name)), biome, RegistrationInfo.BUILT_IN);
            if (name.contains("ocean")) biomes.tag(BiomeTags.IS_OCEAN, biome);
            if (name.startsWith("deep_") && name.contains("ocean")) biomes.tag(BiomeTags.IS_DEEP_OCEAN, biome);
            if (name.endsWith("river")) biomes.tag(BiomeTags.IS_RIVER, biome);
            if (names.indexOf(name) >= Config.OVERWORLD_BIOMES.size()) biomes.tag(name.contains("end") ? BiomeTags.IS_END : BiomeTags.IS_NETHER, biome);
            if (names.indexOf(name) >= Config.OVERWORLD_BIOMES.size() && !name.contains("end") || name.matches("end_(highlands|midlands)"))
                biomes.tag(net.minecraft.tags.TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("has_structure/" + (name.contains("end") ? "end_city" : "fortress"))), biome);
        }
        // Biomes that world data packs in the game directory add (as other mods' biomes come in), with their temperature and nether tag.
        try {
            for (Path pack : HostWorldgen.worldPacks()) for (Path file : HostWorldgen.files(pack, "worldgen/biome")) {
                // <pack>/data/<namespace>/worldgen/biome/<id>.json
                Path relative = pack.resolve("data").relativize(file);
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), relative.subpath(3, relative.getNameCount()).toString().replace('\\', '/').replaceAll("\\.json$", ""));
                // Only the file's temperature is read; the biome gets a fresh
                // BiomeGenerationSettings instead of the features and carvers the game would
                // decode from the file.
                Biome biome = new Biome(com.google.gson.JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("temperature").getAsFloat(), new BiomeGenerationSettings());
                biomes.register(ResourceKey.create(Registries.BIOME, id), biome, RegistrationInfo.BUILT_IN);
                if (HostWorldgen.biomeIds(new Path[] {pack}, "#minecraft:is_nether").contains(id)) biomes.tag(BiomeTags.IS_NETHER, biome);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return biomes;
    }

    private static boolean worldgenLoaded;
    private static List<ChunkGeneratorStructureState.Placement> placements;

    /**
     * What the game fires while someone plays: a player logging in (again, and after a respawn), the player
     * standing in hot spring water, and level and player ticks; prints what the handlers changed.
     */
    public static void playAWhile(ServerLevel level, ChunkPos at, int ticks) {
        int top = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, at.getBlockX(8), at.getBlockZ(8));
        ServerPlayer player = new ServerPlayer(level, new Vec3(at.getBlockX(8) + 0.5, top, at.getBlockZ(8) + 0.5), "Player");
        level.players().add(player);
        for (String login : new String[] {"first", "second"}) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            System.out.println("Login (" + login + "): inventory " + player.getInventory().items.stream().filter(i -> !i.isEmpty()).toList() + ", dropped " + player.dropped);
        }
        ServerPlayer respawned = new ServerPlayer(level, player.position(), "Player");
        respawned.restoreFrom(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(respawned));
        System.out.println("Login (after dying and respawning): inventory " + respawned.getInventory().items.stream().filter(i -> !i.isEmpty()).toList());
        BlockPos feet = player.blockPosition();
        net.minecraft.world.level.block.state.BlockState before = level.getBlockState(feet);
        level.setBlock(feet, HotSpringWater.BLOCK.get().defaultBlockState(), 3);
        player.setHealth(10);
        BlockState[] snapshot = snapshot(level);
        growSapling(level, feet);
        BlockState[] grown = snapshot(level);
        System.out.println("Blocks the grown tree changed: " + changes(snapshot, grown));
        for (int t = 0; t < ticks; t++) {
            // Only the Post events fire each tick; the game also fires LevelTickEvent.Pre and
            // EntityTickEvent.Pre before each tick, so handlers on Pre never run here.
            level.setGameTime(level.getGameTime() + 1);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(player));
            level.getServer().runAllTasks();
            if (t == 0) System.out.println("Blocks changed on the tick after the tree grew (Growing Forest's spread): " + changes(grown, snapshot(level)));
        }
        System.out.println("After " + ticks + " ticks in hot spring water: health " + player.getHealth() + "/" + player.getMaxHealth());
        System.out.println("Blocks changed by tick handlers: " + changes(grown, snapshot(level)));
        level.setBlock(feet, before, 3);
    }

    /**
     * An oak sapling on the first soil east of the player grows as bone meal makes it grow: the
     * grow event may swap or cancel its vanilla feature, and the sapling stays if the tree does not fit.
     */
    private static void growSapling(ServerLevel level, BlockPos feet) {
        for (int dx = 2; dx <= 16; dx++) {
            BlockPos at = level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, feet.offset(dx, 0, 0));
            if (!level.getBlockState(at.below()).is(net.minecraft.tags.BlockTags.DIRT) || !level.isEmptyBlock(at)) continue;
            level.setBlock(at, Blocks.OAK_SAPLING.defaultBlockState(), 3);
            var grow = new net.neoforged.neoforge.event.level.BlockGrowFeatureEvent(level, level.random, at, level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE)
                    .getHolder(ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.withDefaultNamespace("oak"))).orElseThrow());
            NeoForge.EVENT_BUS.post(grow);
            var feature = grow.isCanceled() ? null : grow.getFeature();
            level.setBlock(at, Blocks.AIR.defaultBlockState(), 4);
            boolean placed = feature != null && feature.value().place(level, level.getChunkSource().getGenerator(), level.random, at);
            if (!placed) level.setBlock(at, Blocks.OAK_SAPLING.defaultBlockState(), 4);
            System.out.println("Oak sapling at [" + at.getX() + ", " + at.getY() + ", " + at.getZ() + "]" + (feature == null ? ": growth cancelled" : " grew with " + feature.unwrapKey().map(k -> k.location().toString()).orElse("an unnamed feature") + (placed ? "" : ", which did not fit")));
            return;
        }
        System.out.println("No soil for a sapling east of the player");
    }

    private static java.util.Map<String, Integer> changes(BlockState[] before, BlockState[] after) {
        java.util.Map<String, Integer> changes = new java.util.TreeMap<>();
        for (int i = 0; i < after.length; i++) if (!after[i].equals(before[i]))
            changes.merge(BuiltInRegistries.BLOCK.getKey(before[i].getBlock()).getPath() + "->" + BuiltInRegistries.BLOCK.getKey(after[i].getBlock()).getPath(), 1, Integer::sum);
        return changes;
    }

    private static BlockState[] snapshot(ServerLevel level) {
        java.util.List<BlockState> states = new ArrayList<>();
        for (LevelChunk chunk : level.getChunkSource().chunks().values())
            for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++)
                states.add(chunk.getBlockState(new BlockPos(x, y, z)));
        return states.toArray(new BlockState[0]);
    }

    /** The ids of a biome's placed features (every step) and of its air carvers. */
    private static List<List<String>> featureAndCarverIds(BiomeGenerationSettings settings) {
        List<String> features = new ArrayList<>(), carvers = new ArrayList<>();
        for (net.minecraft.world.level.levelgen.GenerationStep.Decoration step : net.minecraft.world.level.levelgen.GenerationStep.Decoration.values())
            settings.getFeatures(step).forEach(h -> h.unwrapKey().ifPresent(k -> features.add(k.location().getPath())));
        settings.getCarvers(net.minecraft.world.level.levelgen.GenerationStep.Carving.AIR).forEach(h -> h.unwrapKey().ifPresent(k -> carvers.add(k.location().getPath())));
        return List.of(features, carvers);
    }

    /**
     * A level of one dimension of the named preset: its chunks in a square around the centre chunk
     * get structure starts, biomes, noise and surface, then decoration, and are loaded.
     */
    public static ServerLevel createLevel(MinecraftServer server, String presetId, String dimension, long seed, ChunkPos center, int radius) throws Exception {
        if (!worldgenLoaded) {
            HostWorldgen.load(RegistryAccess.BUILT_IN, dataPack);
            BiomeGenerationSettings plains = RegistryAccess.BUILT_IN.registryOrThrow(Registries.BIOME).get(Biomes.PLAINS).getGenerationSettings();
            List<List<String>> kept = featureAndCarverIds(plains);
            System.out.println("Biome modifiers applied: " + HostWorldgen.applyBiomeModifiers(RegistryAccess.BUILT_IN,
                    java.util.stream.Stream.concat(java.util.stream.Stream.of(HostWorldgen.modData(), dataPack), java.util.stream.Stream.of(HostWorldgen.worldPacks())).toArray(Path[]::new)));
            List<List<String>> left = featureAndCarverIds(plains);
            for (int i = 0; i < 2; i++) kept.get(i).removeAll(left.get(i));
            System.out.println("Removed from minecraft:plains by biome modifiers: features " + kept.get(0) + ", carvers " + kept.get(1));
            int skipped = HostWorldgen.loadStructures(RegistryAccess.BUILT_IN, dataPack);
            System.out.println("Structures: " + RegistryAccess.BUILT_IN.registryOrThrow(Registries.STRUCTURE).keySet() + " (" + skipped + " of vanilla types this stand-in game lacks left out)");
            placements = HostWorldgen.placements(RegistryAccess.BUILT_IN, dataPack);
            worldgenLoaded = true;
        }
        WorldPreset preset = HostWorldgen.presets(RegistryAccess.BUILT_IN).get(ResourceLocation.parse(presetId));
        if (preset == null) throw new IllegalArgumentException("Unknown world preset " + presetId + "; known: " + HostWorldgen.presets(RegistryAccess.BUILT_IN).keySet());
        ResourceKey<Level> levelKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(dimension));
        return createLevel(server, preset.createWorldDimensions().dimensions().get(ResourceKey.create(Registries.LEVEL_STEM, levelKey.location())), levelKey, seed, center, radius);
    }

    public static ServerLevel createLevel(MinecraftServer server, LevelStem stem, ResourceKey<Level> levelKey, long seed, ChunkPos center, int radius) throws Exception {
        ChunkGenerator generator = stem.generator();
        // A generator that is not noise-based gets the overworld noise settings for its
        // RandomState, where the game's chunk map uses dummy settings.
        NoiseGeneratorSettings settings = generator instanceof NoiseBasedChunkGenerator noise ? noise.generatorSettings().value()
                : RegistryAccess.BUILT_IN.registryOrThrow(Registries.NOISE_SETTINGS).get(NoiseGeneratorSettings.OVERWORLD);
        ServerLevel level = new ServerLevel(server, levelKey, stem.type().value(), generator, RandomState.create(settings, seed), seed);
        server.levels().put(levelKey, level);
        ChunkGeneratorStructureState structureState = new ChunkGeneratorStructureState(seed, level.getChunkSource().randomState(), placements);
        List<LevelChunk> chunks = new ArrayList<>();
        // Each chunk runs only structure starts, biomes, noise and surface before decoration; the
        // game's structure references and carvers steps are never run, so no carver cuts into
        // these chunks.
        for (int x = center.x - radius; x <= center.x + radius; x++) for (int z = center.z - radius; z <= center.z + radius; z++) {
            LevelChunk chunk = level.getChunkSource().create(new ChunkPos(x, z));
            StructureManager structures = new StructureManager(level);
            generator.createStructures(RegistryAccess.BUILT_IN, structureState, structures, chunk, new StructureTemplateManager());
            generator.createBiomes(level.getChunkSource().randomState(), Blender.empty(), structures, chunk);
            generator.fillFromNoise(Blender.empty(), level.getChunkSource().randomState(), structures, chunk);
            generator.buildSurface(new WorldGenRegion(level, chunk), structures, level.getChunkSource().randomState(), chunk);
            chunks.add(chunk);
        }
        for (LevelChunk chunk : chunks) generator.applyBiomeDecoration(new WorldGenRegion(level, chunk), chunk, new StructureManager(level));
        BlockState[] generated = snapshot(level);
        for (LevelChunk chunk : chunks) NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level, true));
        System.out.println("Blocks changed by chunk-load handlers: " + changes(generated, snapshot(level)));
        return level;
    }

    public static void main(String[] args) throws Exception {
        boolean client = args.length > 0 && args[0].equals("client");
        start(client);
        MinecraftServer server = new MinecraftServer(RegistryAccess.BUILT_IN, FMLPaths.GAMEDIR.get());
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        Path moddedBiomes = Path.of("config", "rangesworldgen-modded-biomes.toml");
        System.out.println("Modded biome config " + moddedBiomes.toAbsolutePath() + (Files.exists(moddedBiomes)
                ? ": " + Files.readAllLines(moddedBiomes, java.nio.charset.StandardCharsets.ISO_8859_1).stream().filter(l -> l.startsWith("[") || l.startsWith("enabled")).toList() : ": none (no biome outside minecraft: registered)"));
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        String preset = args.length > (client ? 1 : 0) ? args[client ? 1 : 0] : "minecraft:normal";
        String[] xz = System.getProperty("center", "0,0").split(",");
        ChunkPos center = new ChunkPos(Integer.parseInt(xz[0].trim()), Integer.parseInt(xz[1].trim()));
        ServerLevel level = createLevel(server, preset, System.getProperty("dimension", "overworld"), Long.getLong("seed", 12345L), center, Integer.getInteger("radius", 3));
        System.out.println(WorldSummary.of(level));
        playAWhile(level, center, 400);
        if (client) openEditor(preset);
        // The console source has permission level 2, where the game's server console has 4, so
        // commands that require level 3 or 4 are not available from it.
        CommandSourceStack console = new CommandSourceStack(level, new Vec3(0, 64, 0), 2, System.out::println);
        System.out.println("Type server commands, e.g. \"rangesworldgen status\"" + (client ? ", or \"ui\", \"ui click N [row]\", \"ui type N text\", \"ui config\" on the open screen" : "") + "; end input to stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("/")) line = line.substring(1);
            if (line.isEmpty()) continue;
            if (client && line.split(" ")[0].equals("ui")) {
                try { ui(line.split(" ", 4)); } catch (RuntimeException e) { System.out.println("UI action failed: " + e); }
                continue;
            }
            try {
                dispatcher.execute(line, console);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage() + "\n" + e.getInput() + "<--[HERE]");
            } catch (RuntimeException e) {
                System.out.println("Command failed: " + e);
            }
        }
    }

    /** Builds the creative tabs' contents as the client does: one event per tab on the mod bus; returns what mods added to each. */
    public static java.util.Map<String, List<String>> buildCreativeTabs() {
        java.util.Map<String, List<String>> tabs = new java.util.LinkedHashMap<>();
        // Only these ten vanilla tabs get an event; the game fires one for every tab, mods' own
        // tabs included, so a tab a mod registers gets no event here.
        for (String tab : "building_blocks colored_blocks natural_blocks functional_blocks redstone_blocks tools_and_utilities combat food_and_drinks ingredients spawn_eggs".split(" ")) {
            var build = new net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent(ResourceKey.create(
                    ResourceKey.<net.minecraft.world.item.CreativeModeTab>createRegistryKey(ResourceLocation.withDefaultNamespace("creative_mode_tab")), ResourceLocation.withDefaultNamespace(tab)));
            container.getEventBus().post(build);
            tabs.put(tab, build.entries().stream().map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList());
        }
        return tabs;
    }

    /** Boots the host registries, constructs the mod classes and fires the registry and config loading. */
    public static void start(boolean client) throws Exception {
        FMLPaths.setGameDir(Path.of(System.getProperty("gamedir", ".")));
        DensityFunctions.bootstrap();
        BuiltInRegistries.register(BuiltInRegistries.BIOME_SOURCE, "fixed", FixedBiomeSource.CODEC);
        BuiltInRegistries.register(BuiltInRegistries.BIOME_SOURCE, "multi_noise", MultiNoiseBiomeSource.CODEC);
        BuiltInRegistries.register(BuiltInRegistries.BIOME_SOURCE, "the_end", TheEndBiomeSource.CODEC);
        BuiltInRegistries.register(BuiltInRegistries.CHUNK_GENERATOR, "noise", NoiseBasedChunkGenerator.CODEC);
        BuiltInRegistries.register(BuiltInRegistries.FEATURE, "tree", new net.minecraft.world.level.levelgen.feature.TreeFeature());

        NeoForgeRegistries.FLUID_TYPES.key();
        RegistryAccess.BUILT_IN.add(vanillaBiomes());

        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(RangesWorldGen.MODID, modBus);
        ModList.get().add(RangesWorldGen.MODID);
        new RangesWorldGen(modBus, container);
        if (client) {
            new RangesWorldGenClient(modBus, container);
            new HotSpringClient(modBus);
        }
        for (MappedRegistry<?> registry : BuiltInRegistries.all().values()) modBus.post(new RegisterEvent(registry));
        for (ModConfig config : container.getConfigs()) {
            Path file = FMLPaths.CONFIGDIR.get().resolve(config.fileName());
            Files.createDirectories(file.getParent());
            if (Files.exists(file)) config.spec().load(file); else config.spec().save(file);
            System.out.println("Config " + config.type() + ": " + file.toAbsolutePath().normalize());
        }
        for (MappedRegistry<?> registry : BuiltInRegistries.all().values()) {
            String ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(RangesWorldGen.MODID)).map(Object::toString).sorted().reduce((a, b) -> a + ", " + b).orElse("");
            if (!ids.isEmpty()) System.out.println("Registered " + registry.key().location() + ": " + ids);
        }
        AddPackFindersEvent packs = new AddPackFindersEvent(PackType.SERVER_DATA);
        modBus.post(packs);
        for (RepositorySource source : packs.sources()) source.loadPacks(pack -> {
            try (java.util.stream.Stream<Path> files = Files.walk(pack.resources().root())) {
                dataPack = pack.resources().root();
                System.out.println("Data pack " + pack.location().id() + ": " + files.filter(Files::isRegularFile).count() + " files in " + pack.resources().root());
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        if (client) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            modBus.post(setup);
            setup.runWork();
            RegisterClientExtensionsEvent extensions = new RegisterClientExtensionsEvent();
            modBus.post(extensions);
            RegisterPresetEditorsEvent editors = new RegisterPresetEditorsEvent();
            modBus.post(editors);
            System.out.println("Client: fluid extensions " + extensions.fluids().size() + ", preset editors " + editors.editors().keySet());
            presetEditors = editors.editors();
            System.out.println("Creative tabs built, with what mods added: " + buildCreativeTabs());
        }

    }
}
