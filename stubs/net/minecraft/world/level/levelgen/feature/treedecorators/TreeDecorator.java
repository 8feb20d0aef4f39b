/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Adds to a grown tree. The stand-in knows the two vine decorators; other types decode and
 * place nothing.
 */
public class TreeDecorator {
    public static final Codec<TreeDecorator> CODEC = Codec.of(json -> {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "No decorator type in " + json);
        String type = json.getAsJsonObject().get("type").getAsString();
        // Types are matched by suffix, so any namespace works; the game instead looks the id up in
        // its decorator type registry.
        return DataResult.success(type.endsWith("leave_vine") ? new LeaveVineDecorator(json) : type.endsWith("trunk_vine") ? new TrunkVineDecorator(json) : new TreeDecorator(json));
    }, decorator -> decorator.json);
    private final JsonElement json;

    protected TreeDecorator(JsonElement json) { this.json = json; }

    public void place(Context context) {}

    public record Context(WorldGenLevel level, BiConsumer<BlockPos, BlockState> setter, RandomSource random,
                          Set<BlockPos> logs, Set<BlockPos> leaves, Set<BlockPos> roots) {
        public RandomSource random() { return random; }
        public void setBlock(BlockPos pos, BlockState state) { setter.accept(pos, state); }
        public boolean isAir(BlockPos pos) { return level.getBlockState(pos).isAir(); }
    }
}
