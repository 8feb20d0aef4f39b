/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.block.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.core.Direction;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A block with one value for each of its properties. */
public final class BlockState {
    /** {"Name": block id, "Properties": {name: value}}; unknown names or values are errors. */
    public static final Codec<BlockState> CODEC = Codec.of(json -> {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("Name")) return DataResult.error(() -> "Not a block state: " + json);
        JsonObject object = json.getAsJsonObject();
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(object.get("Name").getAsString()));
        if (block == null) return DataResult.error(() -> "Unknown block " + object.get("Name"));
        BlockState state = block.defaultBlockState();
        if (object.has("Properties")) for (Map.Entry<String, JsonElement> e : object.getAsJsonObject("Properties").entrySet()) {
            Property<?> property = block.getStateDefinition().getProperty(e.getKey());
            if (property == null) return DataResult.error(() -> "Unknown property " + e.getKey() + " of " + object.get("Name"));
            BlockState next = with(state, property, e.getValue().getAsString());
            if (next == null) return DataResult.error(() -> "Bad value " + e.getValue() + " for " + e.getKey());
            state = next;
        }
        return DataResult.success(state);
    }, state -> {
        JsonObject out = new JsonObject();
        out.addProperty("Name", BuiltInRegistries.BLOCK.getKey(state.block).toString());
        if (!state.values.isEmpty()) {
            JsonObject properties = new JsonObject();
            state.values.forEach((p, v) -> properties.addProperty(p.getName(), name(p, v)));
            out.add("Properties", properties);
        }
        return out;
    });

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) { return property.getName((T) value); }

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isTagged(block, tag); }
    public boolean isAir() { return block.properties().air; }
    public boolean canBeReplaced() { return block.properties().replaceable; }
    /**
     * A properties flag here; Minecraft asks whether the block implements EntityBlock.
     */
    public boolean hasBlockEntity() { return block.properties().blockEntity; }
    public boolean blocksMotion() { return block.properties().collision; }
    /**
     * True for every state of a randomly ticking block, so all leaves tick here; Minecraft's
     * leaves tick only at distance 7 when not persistent.
     */
    public boolean isRandomlyTicking() { return block.properties().randomTicks; }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Stores any value unchecked and builds a new object on each call; Minecraft throws for a
        // value the property forbids and returns one shared state per combination.
        return new BlockState(block, changed);
    }

    public FluidState getFluidState() {
        // Ignores the level property and always gives the fluid's default state; Minecraft gives
        // each level its own source, flowing or falling state.
        if (block instanceof LiquidBlock liquid) return liquid.fluid().defaultFluidState();
        if (hasProperty(BlockStateProperties.WATERLOGGED) && getValue(BlockStateProperties.WATERLOGGED)) return Fluids.WATER.defaultFluidState();
        return Fluids.EMPTY.defaultFluidState();
    }

    /** Turns the horizontal axis of a pillar block; other blocks have no facing here. */
    public BlockState rotate(Rotation rotation) {
        if ((rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) && hasProperty(BlockStateProperties.AXIS)) {
            Direction.Axis axis = getValue(BlockStateProperties.AXIS);
            if (axis != Direction.Axis.Y) return setValue(BlockStateProperties.AXIS, axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        }
        return this;
    }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return System.identityHashCode(block) * 31 + values.hashCode(); }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}" + (values.isEmpty() ? "" : values); }
}
