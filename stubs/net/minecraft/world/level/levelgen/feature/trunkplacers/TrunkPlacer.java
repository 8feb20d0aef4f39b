/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** How a trunk grows; the stand-in keeps the type (giant and dark oak are 2 by 2) and base height. */
public class TrunkPlacer {
    public static final Codec<TrunkPlacer> CODEC = Codec.of(json -> {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "No trunk placer type in " + json);
        String type = json.getAsJsonObject().get("type").getAsString();
        int base = json.getAsJsonObject().has("base_height") ? json.getAsJsonObject().get("base_height").getAsInt() : 4;
        return DataResult.success(type.endsWith("giant_trunk_placer") ? new GiantTrunkPlacer(base, json)
                : type.endsWith("dark_oak_trunk_placer") ? new DarkOakTrunkPlacer(base, json) : new TrunkPlacer(base, json));
    }, placer -> placer.json);
    protected final int baseHeight;
    private final JsonElement json;

    protected TrunkPlacer(int baseHeight, JsonElement json) { this.baseHeight = baseHeight; this.json = json; }
    public int getBaseHeight() { return baseHeight; }
}
