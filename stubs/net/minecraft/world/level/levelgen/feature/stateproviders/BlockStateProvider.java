/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.List;

/** Gives the block to place: one state, or one of weighted entries. */
public final class BlockStateProvider {
    /**
     * Unlike the game's codec, which dispatches on a type field to provider kinds, this one
     * ignores type and reads state or entries; each weight is expanded by repeating the state, so
     * weight 3 adds it three times.
     */
    public static final Codec<BlockStateProvider> CODEC = Codec.of(json -> {
        if (!json.isJsonObject()) return DataResult.error(() -> "Not a state provider: " + json);
        if (json.getAsJsonObject().has("state")) return BlockState.CODEC.decode(json.getAsJsonObject().get("state")).map(s -> new BlockStateProvider(List.of(s), json));
        List<BlockState> states = new ArrayList<>();
        if (json.getAsJsonObject().has("entries")) for (JsonElement e : json.getAsJsonObject().getAsJsonArray("entries")) {
            DataResult<BlockState> state = BlockState.CODEC.decode(e.getAsJsonObject().get("data"));
            if (state.isError()) return DataResult.error(state::errorMessage);
            int weight = e.getAsJsonObject().has("weight") ? e.getAsJsonObject().get("weight").getAsInt() : 1;
            for (int n = 0; n < weight; n++) states.add(state.getOrThrow());
        }
        return states.isEmpty() ? DataResult.error(() -> "No states in " + json) : DataResult.success(new BlockStateProvider(states, json));
    }, provider -> provider.json);
    private final List<BlockState> states;
    private final JsonElement json;

    private BlockStateProvider(List<BlockState> states, JsonElement json) { this.states = states; this.json = json; }

    public BlockState getState(RandomSource random, BlockPos pos) { return states.get(states.size() == 1 ? 0 : random.nextInt(states.size())); }
}
