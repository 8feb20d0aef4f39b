/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.flat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A run of one block, some layers high. */
public final class FlatLayerInfo {
    /**
     * A missing or unknown block fails to decode in this stub, while the game's codec falls back
     * to air.
     */
    public static final Codec<FlatLayerInfo> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(0, 4064).fieldOf("height").forGetter(FlatLayerInfo::getHeight),
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").forGetter(l -> l.block)
    ).apply(i, FlatLayerInfo::new));
    private final int height;
    private final Block block;

    public FlatLayerInfo(int height, Block block) { this.height = height; this.block = block; }

    public int getHeight() { return height; }
    public BlockState getBlockState() { return block.defaultBlockState(); }
    @Override public String toString() { return (height != 1 ? height + "*" : "") + BuiltInRegistries.BLOCK.getKey(block); }
}
