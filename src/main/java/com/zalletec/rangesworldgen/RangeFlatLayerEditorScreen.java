/*
 * Lets the user pick a block and a height for one flat-world layer, either starting fresh or
 * seeded from an existing layer. The block list is filled from the block registry and filtered by
 * the search box. Choosing a row writes the shared selectedBlock field and re-checks whether Done
 * may be pressed. Done builds a FlatLayerInfo, hands it to the apply callback and returns to the
 * parent screen, while Cancel and closing return without calling apply.
 */
package com.zalletec.rangesworldgen;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;

public final class RangeFlatLayerEditorScreen extends Screen {
    private final Screen parent;
    private final FlatLayerInfo initial;
    /**
     * Called only from finish, at most once per Done press, with the layer built from the current
     * block and height.
     */
    private final Consumer<FlatLayerInfo> apply;

    private EditBox search;
    private EditBox heightBox;
    private BlockList list;
    /**
     * Written by BlockList.setSelected and read by updateDone and finish, so the screen and its
     * list share this one field.
     */
    private Block selectedBlock;
    private Button done;

    public RangeFlatLayerEditorScreen(Screen parent, FlatLayerInfo initial, Consumer<FlatLayerInfo> apply) {
        super(Component.translatable(initial == null ? "rangesworldgen.custom_flat.add_layer_title" : "rangesworldgen.custom_flat.edit_layer_title"));
        this.parent = parent;
        this.initial = initial;
        this.apply = apply;
        // A null initial means a new layer is being added, which starts as stone with height 1
        // (see init). Otherwise the editor is seeded from the existing layer.
        this.selectedBlock = initial == null ? Blocks.STONE : initial.getBlockState().getBlock();
    }

    @Override
    protected void init() {
        int center = this.width / 2;

        // The search box sits left of centre and the height box to its right, both at y 30, above
        // the list that begins at y 58.
        this.search = new EditBox(this.font, center - 155, 30, 220, 20, Component.translatable("rangesworldgen.custom_flat.search_blocks"));
        this.search.setHint(Component.translatable("rangesworldgen.custom_flat.search_blocks"));
        // This responder reads this.list, which is only assigned further down. It stays safe because
        // nothing sets the search text during init, so it first fires when the user types.
        this.search.setResponder(value -> this.list.rebuild(value));
        this.addRenderableWidget(this.search);

        this.heightBox = new EditBox(this.font, center + 75, 30, 80, 20, Component.translatable("rangesworldgen.custom_flat.layer_height"));
        this.heightBox.setValue(Integer.toString(this.initial == null ? 1 : this.initial.getHeight()));
        // The filter rejects any keystroke that would leave non-numeric or out-of-range text.
        // Empty text is allowed so the user can clear the box and retype.
        this.heightBox.setFilter(RangeFlatLayerEditorScreen::validHeightText);
        this.heightBox.setResponder(value -> this.updateDone());
        this.addRenderableWidget(this.heightBox);

        this.list = this.addRenderableWidget(new BlockList());
        // Filling the list with every block first lets selectBlock find the starting block's row.
        this.list.rebuild("");
        this.list.selectBlock(this.selectedBlock);

        this.done = this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.finish())
                .bounds(center - 155, this.height - 28, 150, 20)
                .build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> this.minecraft.setScreen(this.parent))
                .bounds(center + 5, this.height - 28, 150, 20)
                .build());
        // Done is created last, so the earlier updateDone call from selectBlock returns early on
        // its null check. This call sets the button's real initial state.
        this.updateDone();
    }

    /**
     * Example: "" passes, "1" and "384" pass, while "0", "385", "-1" and "abc" are rejected.
     */
    private static boolean validHeightText(String text) {
        if (text.isEmpty()) return true;
        try {
            int value = Integer.parseInt(text);
            return value >= 1 && value <= 384;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private void updateDone() {
        if (this.done == null) return;
        // Text that does not parse, such as an empty box, leaves height at 0, so the range check
        // below fails and Done is disabled.
        int height = 0;
        try {
            height = Integer.parseInt(this.heightBox.getValue());
        } catch (Exception ignored) {
        }
        this.done.active = this.selectedBlock != null && height >= 1 && height <= 384;
    }

    /**
     * If the height text does not parse, the method returns without applying, so the screen stays
     * open and nothing reaches the callback.
     */
    private void finish() {
        int layerHeight;
        try {
            layerHeight = Integer.parseInt(this.heightBox.getValue());
        } catch (NumberFormatException exception) {
            return;
        }
        this.apply.accept(new FlatLayerInfo(layerHeight, this.selectedBlock));
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 8, 0xFFFFFF);
        graphics.drawString(this.font, Component.translatable("rangesworldgen.custom_flat.height_label"), this.width / 2 + 75, 20, 0xA0A0A0);
    }

    /**
     * A selectable list with 24-pixel rows whose entries are rebuilt from a sorted snapshot of the
     * block registry on each search change.
     */
    private final class BlockList extends ObjectSelectionList<BlockEntry> {
        private final List<Block> all;

        BlockList() {
            super(RangeFlatLayerEditorScreen.this.minecraft, RangeFlatLayerEditorScreen.this.width, RangeFlatLayerEditorScreen.this.height - 88, 58, 24);
            // Sorting by the full registry id string keeps the rows in a stable order across
            // rebuilds, because rebuild walks this list in order.
            this.all = BuiltInRegistries.BLOCK.stream()
                    .sorted(Comparator.comparing(block -> BuiltInRegistries.BLOCK.getKey(block).toString()))
                    .toList();
        }

        void rebuild(String query) {
            // The query is trimmed and lowercased, then matched as a substring against both the
            // registry id and the lowercased display name. For example, " Oak " becomes "oak" and
            // matches "minecraft:oak_planks". An empty query keeps every block.
            String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
            this.clearEntries();
            for (Block block : this.all) {
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
                String translated = block.getName().getString().toLowerCase(Locale.ROOT);
                if (q.isEmpty() || id.toString().contains(q) || translated.contains(q)) {
                    this.addEntry(new BlockEntry(block));
                }
            }
        }

        /**
         * Rows are matched by Block identity. If a search has filtered out the block's row,
         * nothing is selected.
         */
        void selectBlock(Block block) {
            this.children().stream()
                    .filter(entry -> entry.block == block)
                    .findFirst()
                    .ifPresent(this::setSelected);
        }

        @Override
        public void setSelected(BlockEntry entry) {
            super.setSelected(entry);
            // A null entry leaves selectedBlock unchanged, so the last chosen block stays in use
            // after its row disappears.
            if (entry != null) {
                RangeFlatLayerEditorScreen.this.selectedBlock = entry.block;
            }
            // This runs on every selection change, null included, so Done always reflects the
            // current block.
            RangeFlatLayerEditorScreen.this.updateDone();
        }
    }

    private final class BlockEntry extends ObjectSelectionList.Entry<BlockEntry> {
        final Block block;

        BlockEntry(Block block) {
            this.block = block;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovering, float partialTick) {
            // A block with no item form gives an empty stack, so its icon is skipped, but the text
            // still starts 24 pixels in.
            ItemStack stack = this.block.asItem().getDefaultInstance();
            if (!stack.isEmpty()) {
                graphics.renderFakeItem(stack, left + 3, top + 2);
            }
            graphics.drawString(RangeFlatLayerEditorScreen.this.font, this.block.getName(), left + 24, top + 3, 0xFFFFFF, false);
            Component id = Component.literal(BuiltInRegistries.BLOCK.getKey(this.block).toString());
            graphics.drawString(RangeFlatLayerEditorScreen.this.font, id, left + 24, top + 13, 0x808080, false);
        }

        @Override
        public Component getNarration() {
            return Component.translatable("narrator.select", this.block.getName());
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Clicks go through the list's overridden setSelected so the screen's selectedBlock is
            // updated. Returning true consumes the click.
            RangeFlatLayerEditorScreen.this.list.setSelected(this);
            return true;
        }
    }
}
