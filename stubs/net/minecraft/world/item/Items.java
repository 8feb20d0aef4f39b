/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Vanilla items: one block item for each block that has one, and the few others the mod hands out. */
public final class Items {
    public static final Item AIR = BuiltInRegistries.register(BuiltInRegistries.ITEM, "air", new Item(new Item.Properties()));

    static {
        Block air = Blocks.AIR;
        // Every registered block except air, water and lava gets a plain item here, while the game
        // gives some blocks no item at all.
        for (Block block : BuiltInRegistries.BLOCK.stream().toList()) {
            if (block == air || block == Blocks.WATER || block == Blocks.LAVA) continue;
            Item item = BuiltInRegistries.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block).getPath(), new Item(new Item.Properties()));
            block.setItem(item);
        }
    }

    public static final Item DIRT = Blocks.DIRT.asItem();
    public static final Item GRASS_BLOCK = Blocks.GRASS_BLOCK.asItem();
    public static final Item SAND = Blocks.SAND.asItem();
    public static final Item OAK_SAPLING = Blocks.OAK_SAPLING.asItem();
    public static final Item SPRUCE_SAPLING = Blocks.SPRUCE_SAPLING.asItem();
    public static final Item BIRCH_SAPLING = Blocks.BIRCH_SAPLING.asItem();
    public static final Item JUNGLE_SAPLING = Blocks.JUNGLE_SAPLING.asItem();
    public static final Item ACACIA_SAPLING = Blocks.ACACIA_SAPLING.asItem();
    public static final Item DARK_OAK_SAPLING = Blocks.DARK_OAK_SAPLING.asItem();
    public static final Item CHERRY_SAPLING = Blocks.CHERRY_SAPLING.asItem();
    public static final Item MANGROVE_PROPAGULE = Blocks.MANGROVE_PROPAGULE.asItem();
    public static final Item AZALEA = Blocks.AZALEA.asItem();
    public static final Item FLOWERING_AZALEA = Blocks.FLOWERING_AZALEA.asItem();
    public static final Item CACTUS = item("cactus", 64);
    public static final Item SUGAR_CANE = item("sugar_cane", 64);
    public static final Item BUCKET = item("bucket", 16);
    public static final Item WATER_BUCKET = item("water_bucket", 1);
    public static final Item LAVA_BUCKET = item("lava_bucket", 1);
    public static final Item OAK_BOAT = item("oak_boat", 1);

    private Items() {}

    private static Item item(String name, int stack) {
        return BuiltInRegistries.register(BuiltInRegistries.ITEM, name, new Item(new Item.Properties().stacksTo(stack)));
    }
}
