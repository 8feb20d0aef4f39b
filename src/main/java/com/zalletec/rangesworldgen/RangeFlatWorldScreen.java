/*
 * Edits a flat layered world setup for the world creation screen, starting from a working copy of
 * a RangeFlatLevelSource's layers, ocean, river and biome surface settings. Layers are changed
 * through the layer editor and preset screens, whose callbacks write back into the shared layers
 * list. After each such change the list widget is rebuilt and the selection restored. The depth
 * boxes hold text that is parsed and clamped only when a snapshot is taken, the screen is removed,
 * or Done is pressed. Done builds a new overworld generator, swaps it into the parent's dimensions
 * and turns the Nether and End into flat generators too, while Cancel returns without changing
 * anything.
 */
package com.zalletec.rangesworldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;

public final class RangeFlatWorldScreen extends Screen {
    private final CreateWorldScreen parent;
    /**
     * Kept so apply can reuse its biome source and generator settings; its layers and flags are
     * copied into the fields below and edited there.
     */
    private final RangeFlatLevelSource original;
    /**
     * Working copy in which a higher index is a higher layer. Add, edit, remove, move and preset
     * loading change it in place. Each LayerEntry stores a position in this list, so the list
     * widget must be rebuilt after any structural change.
     */
    private final List<FlatLayerInfo> layers = new ArrayList<>();
    private boolean oceans;
    private boolean rivers;
    private boolean biomeSurfaces;
    /**
     * The three depths hold the last committed values; the edit boxes hold the text being typed,
     * and the two are synced in removed, snapshotPreset and apply.
     */
    private int oceanDepth;
    private int deepOceanDepth;
    private int riverDepth;

    private LayerList list;
    private EditBox oceanDepthBox;
    private EditBox deepOceanDepthBox;
    private EditBox riverDepthBox;
    private Button editButton;
    private Button deleteButton;
    private Button upButton;
    private Button downButton;
    /**
     * Countdown in client ticks for the "copied" message; copyServerSetup sets it to 80, about
     * four seconds at 20 ticks per second.
     */
    private int copiedTicks;

    /**
     * Copies the layers into this screen's own list, so adding, removing or reordering here does
     * not change the list held by the source.
     */
    public RangeFlatWorldScreen(CreateWorldScreen parent, RangeFlatLevelSource source) {
        super(Component.translatable("rangesworldgen.custom_flat.title"));
        this.parent = parent;
        this.original = source;
        this.layers.addAll(source.layers());
        this.oceans = source.oceans();
        this.rivers = source.rivers();
        this.biomeSurfaces = source.biomeSurfaces();
        this.oceanDepth = source.oceanDepth();
        this.deepOceanDepth = source.deepOceanDepth();
        this.riverDepth = source.riverDepth();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // The list is created first because its constructor reads the layers, and updateButtons
        // does nothing while it is null.
        this.list = this.addRenderableWidget(new LayerList());

        this.addRenderableWidget(Button.builder(Component.translatable("rangesworldgen.custom_flat.save_preset"), button -> this.minecraft.setScreen(new RangeFlatPresetScreen(this, true))).bounds(centerX - 155, this.height - 124, 100, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("rangesworldgen.custom_flat.load_preset"), button -> this.minecraft.setScreen(new RangeFlatPresetScreen(this, false))).bounds(centerX - 50, this.height - 124, 100, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("rangesworldgen.custom_flat.copy_server"), button -> this.copyServerSetup()).bounds(centerX + 55, this.height - 124, 100, 20).build());

        // A new layer is appended at the end, which makes it the top layer, listed first, and it
        // becomes the selection.
        this.addRenderableWidget(Button.builder(Component.translatable("rangesworldgen.custom_flat.add_layer"), button -> this.minecraft.setScreen(new RangeFlatLayerEditorScreen(this, null, layer -> { this.layers.add(layer); this.refreshList(this.layers.size() - 1); })) ).bounds(centerX - 155, this.height - 100, 74, 20).build());
        this.editButton = this.addRenderableWidget(Button.builder(Component.translatable("rangesworldgen.custom_flat.edit_layer"), button -> this.editSelected()).bounds(centerX - 77, this.height - 100, 74, 20).build());
        this.deleteButton = this.addRenderableWidget(Button.builder(Component.translatable("rangesworldgen.custom_flat.remove_layer"), button -> this.removeSelected()).bounds(centerX + 1, this.height - 100, 74, 20).build());
        // Up is +1 because a higher index means a higher layer, which is shown higher in the list.
        this.upButton = this.addRenderableWidget(Button.builder(Component.literal("▲"), button -> this.moveSelected(+1)).bounds(centerX + 79, this.height - 100, 36, 20).build());
        this.downButton = this.addRenderableWidget(Button.builder(Component.literal("▼"), button -> this.moveSelected(-1)).bounds(centerX + 119, this.height - 100, 36, 20).build());

        // Toggling oceans (and rivers below) calls updateButtons so the matching depth boxes are
        // enabled or disabled.
        this.addRenderableWidget(CycleButton.onOffBuilder(this.oceans).create(centerX - 155, this.height - 76, 100, 20, Component.translatable("rangesworldgen.custom_flat.oceans"), (button, value) -> { this.oceans = value; this.updateButtons(); }));
        this.addRenderableWidget(CycleButton.onOffBuilder(this.biomeSurfaces).create(centerX - 51, this.height - 76, 126, 20, Component.translatable("rangesworldgen.custom_flat.biome_surfaces"), (button, value) -> this.biomeSurfaces = value));
        this.oceanDepthBox = new EditBox(this.font, centerX + 79, this.height - 76, 36, 20, Component.translatable("rangesworldgen.custom_flat.ocean_depth"));
        this.oceanDepthBox.setValue(Integer.toString(this.oceanDepth));
        // The filter runs on every edit, so a box can be cleared but never holds a negative number
        // or text beyond int range.
        this.oceanDepthBox.setFilter(RangeFlatWorldScreen::digitsOnly);
        this.addRenderableWidget(this.oceanDepthBox);
        this.deepOceanDepthBox = new EditBox(this.font, centerX + 119, this.height - 76, 36, 20, Component.translatable("rangesworldgen.custom_flat.deep_ocean_depth"));
        this.deepOceanDepthBox.setValue(Integer.toString(this.deepOceanDepth));
        this.deepOceanDepthBox.setFilter(RangeFlatWorldScreen::digitsOnly);
        this.addRenderableWidget(this.deepOceanDepthBox);
        this.addRenderableWidget(CycleButton.onOffBuilder(this.rivers).create(centerX - 155, this.height - 52, 100, 20, Component.translatable("rangesworldgen.custom_flat.rivers"), (button, value) -> { this.rivers = value; this.updateButtons(); }));
        this.riverDepthBox = new EditBox(this.font, centerX - 51, this.height - 52, 50, 20, Component.translatable("rangesworldgen.custom_flat.river_depth"));
        this.riverDepthBox.setValue(Integer.toString(this.riverDepth));
        this.riverDepthBox.setFilter(RangeFlatWorldScreen::digitsOnly);
        this.addRenderableWidget(this.riverDepthBox);

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.apply()).bounds(centerX - 155, this.height - 28, 150, 20).build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> this.minecraft.setScreen(this.parent)).bounds(centerX + 5, this.height - 28, 150, 20).build());
        // Runs last, once every button and box it touches exists.
        this.updateButtons();
    }

    /**
     * Empty text is allowed so the box can be emptied while typing. Otherwise the text must parse
     * as an int that is at least zero, so "-3" and "99999999999" are rejected.
     */
    private static boolean digitsOnly(String value) {
        if (value.isEmpty()) return true;
        try { return Integer.parseInt(value) >= 0; } catch (NumberFormatException ignored) { return false; }
    }

    /**
     * Returns -1 when nothing is selected or before init has created the list; callers treat any
     * negative value as no selection.
     */
    private int selectedIndex() {
        LayerEntry selected = this.list == null ? null : this.list.getSelected();
        return selected == null ? -1 : selected.layerIndex;
    }

    private void editSelected() {
        int index = this.selectedIndex();
        if (index < 0) return;
        FlatLayerInfo current = this.layers.get(index);
        // The callback writes the edited layer back to the index captured when the editor opened,
        // then reselects it.
        this.minecraft.setScreen(new RangeFlatLayerEditorScreen(this, current, layer -> { this.layers.set(index, layer); this.refreshList(index); }));
    }

    private void removeSelected() {
        int index = this.selectedIndex();
        // At least one layer must remain, so removing the only layer does nothing.
        if (index < 0 || this.layers.size() <= 1) return;
        this.layers.remove(index);
        // Selection stays at the same index, or moves to the new top layer if the top one was
        // removed; with three layers, removing index 2 selects index 1.
        this.refreshList(Math.min(index, this.layers.size() - 1));
    }

    private void moveSelected(int direction) {
        int index = this.selectedIndex();
        int target = index + direction;
        // Moves past either end are ignored, for example moving index 0 down gives target -1.
        if (index < 0 || target < 0 || target >= this.layers.size()) return;
        Collections.swap(this.layers, index, target);
        this.refreshList(target);
    }

    /**
     * Rebuilding replaces every entry, so the selection is found again by layer index.
     */
    private void refreshList(int selectedIndex) {
        if (this.list == null) return;
        this.list.rebuild();
        this.list.selectInternalIndex(selectedIndex);
        this.updateButtons();
    }

    private void updateButtons() {
        if (this.list == null) return;
        int index = this.selectedIndex();
        boolean selected = index >= 0;
        if (this.editButton != null) this.editButton.active = selected;
        if (this.deleteButton != null) this.deleteButton.active = selected && this.layers.size() > 1;
        // Up is off for the top layer (last index) and down is off for the bottom layer (index 0).
        if (this.upButton != null) this.upButton.active = selected && index < this.layers.size() - 1;
        if (this.downButton != null) this.downButton.active = selected && index > 0;
        if (this.oceanDepthBox != null) this.oceanDepthBox.active = this.oceans;
        if (this.deepOceanDepthBox != null) this.deepOceanDepthBox.active = this.oceans;
        if (this.riverDepthBox != null) this.riverDepthBox.active = this.rivers;
    }

    /**
     * Reads the boxes if init has run, otherwise the fields. An unreadable box falls back to the
     * current field value. Deep ocean depth is clamped to at least the ocean depth, so ocean "40"
     * with deep "30" gives deep 40, and an empty deep box gives the larger of the stored deep
     * depth and 40.
     */
    RangeFlatPresetStore.Preset snapshotPreset(String name) {
        int currentOceanDepth = this.oceanDepthBox == null ? this.oceanDepth : parseClamped(this.oceanDepthBox.getValue(), this.oceanDepth, 0, 256);
        int currentDeepDepth = this.deepOceanDepthBox == null ? this.deepOceanDepth : parseClamped(this.deepOceanDepthBox.getValue(), Math.max(this.deepOceanDepth, currentOceanDepth), currentOceanDepth, 320);
        int currentRiverDepth = this.riverDepthBox == null ? this.riverDepth : parseClamped(this.riverDepthBox.getValue(), this.riverDepth, 0, 64);
        // The layers list itself is handed to the preset, not a copy.
        return new RangeFlatPresetStore.Preset(name, this.layers, this.oceans, currentOceanDepth, currentDeepDepth, this.rivers, currentRiverDepth, this.biomeSurfaces);
    }

    /**
     * Sets only the fields; the widgets show these values when init rebuilds them.
     */
    void loadPreset(RangeFlatPresetStore.Preset preset) {
        this.layers.clear(); this.layers.addAll(preset.layers());
        this.oceans = preset.oceans(); this.oceanDepth = preset.oceanDepth(); this.deepOceanDepth = preset.deepOceanDepth();
        this.rivers = preset.rivers(); this.riverDepth = preset.riverDepth(); this.biomeSurfaces = preset.biomeSurfaces();
    }

    private void copyServerSetup() {
        // Uses the values as currently typed, not the ones last applied.
        RangeFlatPresetStore.Preset preset = this.snapshotPreset("Server Export");
        this.minecraft.keyboardHandler.setClipboard(RangeFlatPresetStore.serverProperties(preset));
        this.copiedTicks = 80;
    }

    private void apply() {
        // Ocean depth is parsed first because the deep ocean clamp uses it as its minimum. An
        // empty or unreadable box falls back to a fixed default here (deep oceans: 56, or the ocean
        // depth when that is deeper), not to the previous value as snapshotPreset does.
        this.oceanDepth = parseClamped(this.oceanDepthBox.getValue(), 32, 0, 256);
        this.deepOceanDepth = parseClamped(this.deepOceanDepthBox.getValue(), Math.max(56, this.oceanDepth), this.oceanDepth, 320);
        this.riverDepth = parseClamped(this.riverDepthBox.getValue(), 6, 0, 64);
        // The new generator keeps the original biome source and generator settings; only layers
        // and the ocean, river and surface options come from this screen.
        RangeFlatLevelSource applied = new RangeFlatLevelSource(this.original.getBiomeSource(), this.original.generatorSettings(), this.layers, this.oceans, this.oceanDepth, this.deepOceanDepth, this.rivers, this.riverDepth, this.biomeSurfaces);
        // The parent applies the function to its current dimensions with its registry access, so
        // the Nether and End are rebuilt from whatever they are at that moment.
        this.parent.getUiState().updateDimensions((registryAccess, dimensions) -> applyAllFlatDimensions(registryAccess, dimensions, applied));
        this.minecraft.setScreen(this.parent);
    }

    /**
     * Copies the dimension map in its existing order and replaces only the overworld, Nether and
     * End stems; any other dimension is left as it was. A missing stem gets the vanilla dimension
     * type from the registry.
     */
    private static WorldDimensions applyAllFlatDimensions(RegistryAccess registryAccess, WorldDimensions dimensions, RangeFlatLevelSource overworld) {
        Map<ResourceKey<LevelStem>, LevelStem> changed = new LinkedHashMap<>(dimensions.dimensions());

        LevelStem oldOverworld = changed.get(LevelStem.OVERWORLD);
        Holder<DimensionType> overworldType = oldOverworld != null ? oldOverworld.type() : registryAccess.registryOrThrow(Registries.DIMENSION_TYPE).getHolderOrThrow(BuiltinDimensionTypes.OVERWORLD);
        // The overworld keeps its existing dimension type and only its generator is replaced.
        changed.put(LevelStem.OVERWORLD, new LevelStem(overworldType, overworld));

        LevelStem oldNether = changed.get(LevelStem.NETHER);
        RangeFlatLevelSource nether = makeDimensionFlat(registryAccess, oldNether, "nether");
        // The Nether generator is built before its type is chosen; the type depends on the open
        // roof config, not on the old generator.
        Holder<DimensionType> netherType = netherDimensionType(registryAccess, oldNether);
        changed.put(LevelStem.NETHER, new LevelStem(netherType, nether));

        LevelStem oldEnd = changed.get(LevelStem.END);
        RangeFlatLevelSource end = makeDimensionFlat(registryAccess, oldEnd, "end");
        Holder<DimensionType> endType = oldEnd != null ? oldEnd.type() : registryAccess.registryOrThrow(Registries.DIMENSION_TYPE).getHolderOrThrow(BuiltinDimensionTypes.END);
        changed.put(LevelStem.END, new LevelStem(endType, end));

        RangesWorldGen.LOGGER.info("Applied Custom Flat generators to Overworld, Nether and End (openNetherRoof={})", Config.NETHER_OPEN_ROOF.get());
        return new WorldDimensions(changed);
    }

    /**
     * A dimension that already uses this generator keeps its layers and options, but its biome
     * source and settings are checked again. Any other dimension gets default layers with oceans
     * and rivers off, depths 0 and biome surfaces on. Any name other than "nether" gets the End
     * layers.
     */
    private static RangeFlatLevelSource makeDimensionFlat(RegistryAccess registryAccess, LevelStem oldStem, String dimension) {
        ChunkGenerator oldGenerator = oldStem == null ? null : oldStem.generator();
        if (oldGenerator instanceof RangeFlatLevelSource existing) {
            BiomeSource source = ensureScaled(existing.getBiomeSource(), dimension);
            Holder<NoiseGeneratorSettings> settings = dimensionSettings(registryAccess, dimension, existing);
            return new RangeFlatLevelSource(source, settings, existing.layers(), existing.oceans(), existing.oceanDepth(), existing.deepOceanDepth(), existing.rivers(), existing.riverDepth(), existing.biomeSurfaces());
        }

        // With no old stem, a vanilla biome source is built from the registries.
        BiomeSource source = oldGenerator != null ? oldGenerator.getBiomeSource() : fallbackBiomeSource(registryAccess, dimension);
        source = ensureScaled(source, dimension);
        Holder<NoiseGeneratorSettings> settings = dimensionSettings(registryAccess, dimension, oldGenerator);
        if ("nether".equals(dimension)) {
            return new RangeFlatLevelSource(source, settings, RangeFlatLevelSource.defaultNetherLayers(), false, 0, 0, false, 0, true);
        }
        return new RangeFlatLevelSource(source, settings, RangeFlatLevelSource.defaultEndLayers(), false, 0, 0, false, 0, true);
    }

    private static BiomeSource ensureScaled(BiomeSource source, String dimension) {
        // The check keeps repeated applies from wrapping an already scaled source a second time.
        return source instanceof ScaledDimensionBiomeSource ? source : new ScaledDimensionBiomeSource(source, dimension);
    }

    /**
     * Old settings are kept only if the generator is a NoiseBasedChunkGenerator whose settings
     * match the dimension. A null or other generator always gets the vanilla Nether or End preset,
     * chosen by name as in makeDimensionFlat.
     */
    private static Holder<NoiseGeneratorSettings> dimensionSettings(RegistryAccess registryAccess, String dimension, ChunkGenerator oldGenerator) {
        if (oldGenerator instanceof NoiseBasedChunkGenerator noise) {
            Holder<NoiseGeneratorSettings> existing = noise.generatorSettings();
            if ("nether".equals(dimension) && isNetherSettings(existing)) return existing;
            if ("end".equals(dimension) && isEndSettings(existing)) return existing;
        }
        Registry<NoiseGeneratorSettings> settings = registryAccess.registryOrThrow(Registries.NOISE_SETTINGS);
        return settings.getHolderOrThrow("nether".equals(dimension) ? NoiseGeneratorSettings.NETHER : NoiseGeneratorSettings.END);
    }

    /**
     * A registered holder is matched by key, accepting vanilla Nether settings or this mod's
     * open_nether settings. A holder with no key is judged by its default block being netherrack.
     */
    private static boolean isNetherSettings(Holder<NoiseGeneratorSettings> settings) {
        return settings.unwrapKey()
                .map(key -> key.equals(NoiseGeneratorSettings.NETHER) || key.location().equals(ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "open_nether")))
                .orElseGet(() -> settings.value().defaultBlock().is(Blocks.NETHERRACK));
    }

    private static boolean isEndSettings(Holder<NoiseGeneratorSettings> settings) {
        // Same two-step test as for the Nether: the vanilla End key when registered, otherwise a
        // default block of end stone.
        return settings.unwrapKey().map(key -> key.equals(NoiseGeneratorSettings.END)).orElseGet(() -> settings.value().defaultBlock().is(Blocks.END_STONE));
    }

    /**
     * Only used when there is no old generator: the Nether gets the vanilla multi-noise preset,
     * and anything else gets the End biome source.
     */
    private static BiomeSource fallbackBiomeSource(RegistryAccess registryAccess, String dimension) {
        if ("nether".equals(dimension)) {
            Registry<MultiNoiseBiomeSourceParameterList> params = registryAccess.registryOrThrow(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST);
            return MultiNoiseBiomeSource.createFromPreset(params.getHolderOrThrow(MultiNoiseBiomeSourceParameterLists.NETHER));
        }
        Registry<Biome> biomes = registryAccess.registryOrThrow(Registries.BIOME);
        return TheEndBiomeSource.create(biomes.asLookup());
    }

    private static Holder<DimensionType> netherDimensionType(RegistryAccess registryAccess, LevelStem oldNether) {
        Registry<DimensionType> types = registryAccess.registryOrThrow(Registries.DIMENSION_TYPE);
        // With the open roof off, the vanilla Nether type is always used, replacing whatever type
        // the stem had.
        if (!Config.NETHER_OPEN_ROOF.get()) return types.getHolderOrThrow(BuiltinDimensionTypes.NETHER);

        ResourceKey<DimensionType> openKey = ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "open_nether"));
        // getHolder returns a Holder.Reference, so the map widens it to Holder for the orElseGet
        // branch.
        return types.getHolder(openKey).map(holder -> (Holder<DimensionType>) holder).orElseGet(() -> {
            RangesWorldGen.LOGGER.warn("openRoof=true but rangesworldgen:open_nether dimension type was not loaded; preserving current Nether type");
            // If the open type is not in the registry, the old stem's type is kept, or the vanilla
            // type is used when there was no stem.
            return oldNether != null ? oldNether.type() : types.getHolderOrThrow(BuiltinDimensionTypes.NETHER);
        });
    }

    /**
     * Clamps a parsed value into min..max, so "300" with max 256 gives 256. Empty or non-numeric
     * text makes parseInt throw, and the fallback is returned unclamped.
     */
    private static int parseClamped(String value, int fallback, int min, int max) {
        try { return Math.max(min, Math.min(max, Integer.parseInt(value))); } catch (NumberFormatException ignored) { return fallback; }
    }

    /**
     * Counts the message timer down to zero, which hides the "copied" text in render.
     */
    @Override public void tick() { super.tick(); if (this.copiedTicks > 0) this.copiedTicks--; }

    /**
     * Leaving for the layer editor or the preset screen keeps what was typed in the depth boxes,
     * since init refills them from the fields on return.
     */
    @Override public void removed() {
        // The preset is used only to parse and clamp the three boxes; its name and other values
        // are discarded.
        RangeFlatPresetStore.Preset typed = this.snapshotPreset("");
        this.oceanDepth = typed.oceanDepth(); this.deepOceanDepth = typed.deepOceanDepth(); this.riverDepth = typed.riverDepth();
    }

    /**
     * Escape returns to the parent without applying, just like Cancel.
     */
    @Override public void onClose() { this.minecraft.setScreen(this.parent); }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first and the labels on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 8, 0xFFFFFF);
        graphics.drawCenteredString(this.font, Component.translatable("rangesworldgen.custom_flat.biomes_hint"), this.width / 2, 20, 0xA0A0A0);
        graphics.drawString(this.font, Component.translatable("rangesworldgen.custom_flat.layers"), this.width / 2 - 155, 34, 0xFFFFFF);
        graphics.drawString(this.font, Component.translatable("rangesworldgen.custom_flat.ocean_depth_short"), this.width / 2 + 79, this.height - 87, 0xA0A0A0);
        graphics.drawString(this.font, Component.translatable("rangesworldgen.custom_flat.deep_depth_short"), this.width / 2 + 119, this.height - 87, 0xA0A0A0);
        graphics.drawString(this.font, Component.translatable("rangesworldgen.custom_flat.river_depth_short"), this.width / 2 - 51, this.height - 63, 0xA0A0A0);
        if (this.copiedTicks > 0) graphics.drawString(this.font, Component.translatable("rangesworldgen.custom_flat.server_copied"), this.width / 2 + 8, this.height - 47, 0x80FF80, false);
    }

    /**
     * Starts at y 44 with 24-pixel rows. Its height is the screen height minus 171, leaving room
     * below for the buttons.
     */
    private final class LayerList extends ObjectSelectionList<LayerEntry> {
        LayerList() { super(RangeFlatWorldScreen.this.minecraft, RangeFlatWorldScreen.this.width, RangeFlatWorldScreen.this.height - 171, 44, 24); this.rebuild(); }
        // Entries are added from the top layer down, so the highest layer is listed first.
        void rebuild() { this.clearEntries(); for (int i = RangeFlatWorldScreen.this.layers.size() - 1; i >= 0; --i) this.addEntry(new LayerEntry(i)); }
        /**
         * Matches by layer index rather than row position because rows are in reverse order. An
         * index with no entry leaves the selection unchanged.
         */
        void selectInternalIndex(int index) { this.children().stream().filter(entry -> entry.layerIndex == index).findFirst().ifPresent(this::setSelected); }
        /**
         * Every way of selecting, by click or keyboard, goes through here, so the buttons always
         * follow the selection.
         */
        @Override public void setSelected(LayerEntry entry) { super.setSelected(entry); RangeFlatWorldScreen.this.updateButtons(); }
    }

    private final class LayerEntry extends ObjectSelectionList.Entry<LayerEntry> {
        /**
         * A position in the layers list as it was at the last rebuild.
         */
        final int layerIndex;
        LayerEntry(int layerIndex) { this.layerIndex = layerIndex; }
        @Override public void render(GuiGraphics graphics, int index, int top, int left, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            FlatLayerInfo layer = RangeFlatWorldScreen.this.layers.get(this.layerIndex);
            Block block = layer.getBlockState().getBlock();
            ItemStack stack = block.asItem().getDefaultInstance();
            // Blocks without an item form give an empty stack and are drawn without an icon.
            if (!stack.isEmpty()) graphics.renderFakeItem(stack, left + 3, top + 2);
            graphics.drawString(RangeFlatWorldScreen.this.font, block.getName(), left + 24, top + 5, 0xFFFFFF, false);
            Component height = Component.literal(layer.getHeight() + " blocks");
            // The height label is right-aligned with an 8-pixel margin from the row edge.
            graphics.drawString(RangeFlatWorldScreen.this.font, height, left + rowWidth - RangeFlatWorldScreen.this.font.width(height) - 8, top + 5, 0xB0B0B0, false);
        }
        @Override public Component getNarration() { FlatLayerInfo layer = RangeFlatWorldScreen.this.layers.get(this.layerIndex); return Component.translatable("narrator.select", layer.getBlockState().getBlock().getName()); }
        /**
         * Always selects this row and consumes the click.
         */
        @Override public boolean mouseClicked(double mouseX, double mouseY, int button) { list.setSelected(this); return true; }
    }
}
