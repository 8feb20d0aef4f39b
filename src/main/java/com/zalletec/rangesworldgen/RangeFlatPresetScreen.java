/*
 * Shows the saved custom flat presets in a selectable list and, depending on saveMode, either
 * saves the parent screen's current settings under a typed name or loads the selected preset back
 * into the parent. After every save or delete, reload refills the list from RangeFlatPresetStore.
 * Selection changes flow through PresetList.setSelected, which in save mode copies the entry's
 * name into the name box and then calls updateButtons. updateButtons alone decides whether the
 * action and delete buttons are active, so any new way of changing the selection or the name text
 * must end by calling it. Save and delete report their outcome in the status line and keep the
 * screen open, while load and cancel return to the parent.
 */
package com.zalletec.rangesworldgen;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;

public final class RangeFlatPresetScreen extends Screen {
    private final RangeFlatWorldScreen parent;
    /**
     * Fixed in the constructor; it selects the title, whether the name box exists, where the list
     * starts and what the action button does.
     */
    private final boolean saveMode;
    private PresetList list;
    private EditBox nameBox;
    private Button actionButton;
    private Button deleteButton;
    /**
     * Starts empty so render draws no status until a save or delete reports one; statusError picks
     * red over green for that line.
     */
    private Component status = Component.empty();
    private boolean statusError;

    public RangeFlatPresetScreen(RangeFlatWorldScreen parent, boolean saveMode) {
        super(Component.translatable(saveMode
                ? "rangesworldgen.custom_flat.presets.save_title"
                : "rangesworldgen.custom_flat.presets.load_title"));
        this.parent = parent;
        this.saveMode = saveMode;
    }

    protected void init() {
        int center = width / 2;
        if (saveMode) {
            nameBox = new EditBox(font, center - 155, 30, 310, 20,
                    Component.translatable("rangesworldgen.custom_flat.presets.name"));
            nameBox.setHint(Component.translatable("rangesworldgen.custom_flat.presets.name_hint"));
            nameBox.setMaxLength(64);
            // Matches the fallback that RangeFlatPresetStore.cleanName gives a blank name.
            nameBox.setValue("My Flat Preset");
            // Every keystroke recomputes the action button, so Save is disabled while the box
            // holds only whitespace.
            nameBox.setResponder(s -> updateButtons());
            addRenderableWidget(nameBox);
        }
        // The list starts below the name box in save mode (y 58) and near the top otherwise (y
        // 30); PresetList keeps 48 pixels free beneath it for the status line and buttons.
        list = addRenderableWidget(new PresetList(saveMode ? 58 : 30));
        // This runs before the action and delete buttons exist; updateButtons null-checks them,
        // and the updateButtons call at the end of init refreshes their state once they are added.
        reload(null);
        actionButton = addRenderableWidget(Button.builder(Component.translatable(saveMode
                ? "rangesworldgen.custom_flat.presets.save_current"
                : "rangesworldgen.custom_flat.presets.load_selected"), b -> runAction())
                .bounds(center - 155, height - 28, 100, 20).build());
        deleteButton = addRenderableWidget(Button.builder(Component.translatable("rangesworldgen.custom_flat.presets.delete"), b -> deleteSelected())
                .bounds(center - 50, height - 28, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> minecraft.setScreen(parent))
                .bounds(center + 55, height - 28, 100, 20).build());
        updateButtons();
        if (saveMode) setInitialFocus(nameBox);
    }

    private void runAction() {
        if (saveMode) saveCurrent(); else loadSelected();
    }

    private void saveCurrent() {
        // The cleaned name may differ from the typed text (trimmed, newlines turned into spaces,
        // cut to 64 characters), and it is written back into the box only when the save succeeds.
        String name = RangeFlatPresetStore.cleanName(nameBox.getValue());
        try {
            // The parent builds the Preset from its current state; the store throws IOException
            // when there are no layers or the write fails, and in that case the list is left as it
            // was.
            RangeFlatPresetStore.save(parent.snapshotPreset(name));
            status = Component.translatable("rangesworldgen.custom_flat.presets.saved", name);
            statusError = false;
            nameBox.setValue(name);
            // Re-reads the folder and reselects the saved entry by name, so it is highlighted and
            // its name is in the box.
            reload(name);
        } catch (IOException ex) {
            status = Component.translatable("rangesworldgen.custom_flat.presets.save_failed", ex.getMessage());
            statusError = true;
            RangesWorldGen.LOGGER.warn("Could not save flat preset {}", name, ex);
        }
    }

    private void loadSelected() {
        PresetEntry selected = list.getSelected();
        // Without a selection nothing happens; the button is also inactive in that state.
        if (selected == null) return;
        parent.loadPreset(selected.preset);
        minecraft.setScreen(parent);
    }

    private void deleteSelected() {
        PresetEntry selected = list.getSelected();
        if (selected == null) return;
        // The name is read before deleting so the status message can still show it once the entry
        // is gone.
        String deleted = selected.preset.name();
        try {
            RangeFlatPresetStore.delete(selected.preset);
            status = Component.translatable("rangesworldgen.custom_flat.presets.deleted", deleted);
            statusError = false;
            // Passing null reselects nothing, and reload's updateButtons then recomputes both
            // buttons from the rebuilt list.
            reload(null);
        } catch (IOException ex) {
            status = Component.translatable("rangesworldgen.custom_flat.presets.delete_failed", ex.getMessage());
            statusError = true;
            RangesWorldGen.LOGGER.warn("Could not delete flat preset {}", deleted, ex);
        }
    }

    private void reload(String selectName) {
        // The list is created partway through init, and this check covers any call made before
        // that.
        if (list == null) return;
        list.rebuild(RangeFlatPresetStore.list());
        if (selectName != null) list.selectName(selectName);
        updateButtons();
    }

    private void updateButtons() {
        if (actionButton != null) {
            // Save needs non-blank text in the box and load needs a selected entry; for example, a
            // box holding three spaces disables Save even though cleanName would turn that into
            // the default name.
            actionButton.active = saveMode ? nameBox != null && !nameBox.getValue().trim().isEmpty() : list != null && list.getSelected() != null;
        }
        if (deleteButton != null) deleteButton.active = list != null && list.getSelected() != null;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        // Drawn 40 pixels above the bottom edge, just over the button row at height - 28.
        if (!status.getString().isEmpty()) graphics.drawCenteredString(font, status, width / 2, height - 40, statusError ? 0xFF6060 : 0x80FF80);
        if (list != null && list.children().isEmpty()) {
            graphics.drawCenteredString(font, Component.translatable("rangesworldgen.custom_flat.presets.none"), width / 2, height / 2, 0xA0A0A0);
        }
    }

    private final class PresetList extends ObjectSelectionList<PresetEntry> {
        PresetList(int top) {
            // The list height leaves top pixels above it and 48 below; for example, a screen 240
            // high with top 58 gives a list 134 high, and each 26-pixel row fits the two text
            // lines drawn at offsets 3 and 14.
            super(RangeFlatPresetScreen.this.minecraft, RangeFlatPresetScreen.this.width,
                    RangeFlatPresetScreen.this.height - (top + 48), top, 26);
        }

        void rebuild(List<RangeFlatPresetStore.Preset> presets) {
            clearEntries();
            for (RangeFlatPresetStore.Preset preset : presets) addEntry(new PresetEntry(preset));
        }

        void selectName(String name) {
            // Matches case-insensitively and selects the first hit in the list's order; if nothing
            // matches, no entry is selected here.
            children().stream().filter(e -> e.preset.name().equalsIgnoreCase(name)).findFirst().ifPresent(this::setSelected);
        }

        @Override
        public void setSelected(PresetEntry entry) {
            super.setSelected(entry);
            // Picking an entry in save mode copies its name into the box, so saving again writes
            // to the file for that same name and replaces it.
            if (saveMode && entry != null && nameBox != null) nameBox.setValue(entry.preset.name());
            updateButtons();
        }
    }

    private final class PresetEntry extends ObjectSelectionList.Entry<PresetEntry> {
        final RangeFlatPresetStore.Preset preset;

        PresetEntry(RangeFlatPresetStore.Preset preset) {
            this.preset = preset;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovering, float partialTick) {
            graphics.drawString(font, preset.name(), left + 4, top + 3, 0xFFFFFF, false);
            // The total thickness is the sum of the layer heights; for example, layers 1, 2 and 3
            // high show 3 layers and 6 blocks.
            int blocks = preset.layers().stream().mapToInt(FlatLayerInfo::getHeight).sum();
            Component details = Component.translatable("rangesworldgen.custom_flat.presets.details", preset.layers().size(), blocks);
            graphics.drawString(font, details, left + 4, top + 14, 0x909090, false);
        }

        @Override
        public Component getNarration() {
            return Component.translatable("narrator.select", preset.name());
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Any mouse button selects the row and consumes the click.
            list.setSelected(this);
            return true;
        }
    }
}
