/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod names, with the tags it asks about. */
public final class Blocks {
    /**
     * Air keeps a loot table and destroy time 1.5 here; Minecraft's air has neither.
     */
    public static final Block AIR = register("air", new Block(props().air()));
    public static final Block STONE = stone("stone");
    public static final Block GRANITE = stone("granite");
    public static final Block DIORITE = stone("diorite");
    public static final Block ANDESITE = stone("andesite");
    public static final Block TUFF = stone("tuff");
    public static final Block DEEPSLATE = stone("deepslate");
    public static final Block CALCITE = plain("calcite");
    public static final Block DRIPSTONE_BLOCK = plain("dripstone_block");
    public static final Block COBBLESTONE = plain("cobblestone");
    public static final Block MOSSY_COBBLESTONE = plain("mossy_cobblestone");
    public static final Block STONE_BRICKS = plain("stone_bricks");
    public static final Block PURPUR_BLOCK = register("purpur_block", new Block(props()));
    /**
     * No type or waterlogged property here, unlike Minecraft's slab.
     */
    public static final Block PURPUR_SLAB = register("purpur_slab", new Block(props()));
    public static final Block NETHER_BRICKS = register("nether_bricks", new Block(props()));
    public static final Block BEDROCK = register("bedrock", new Block(props().strength(-1.0F)));
    public static final Block NETHERRACK = plain("netherrack");
    public static final Block END_STONE = plain("end_stone");
    public static final Block GRASS_BLOCK = dirt("grass_block", props().randomTicks());
    public static final Block DIRT = dirt("dirt", props());
    public static final Block COARSE_DIRT = dirt("coarse_dirt", props());
    public static final Block PODZOL = dirt("podzol", props());
    public static final Block ROOTED_DIRT = dirt("rooted_dirt", props());
    public static final Block MYCELIUM = dirt("mycelium", props().randomTicks());
    public static final Block MOSS_BLOCK = dirt("moss_block", props());
    public static final Block MUD = dirt("mud", props());
    public static final Block MUDDY_MANGROVE_ROOTS = dirt("muddy_mangrove_roots", props());
    public static final Block MANGROVE_ROOTS = plain("mangrove_roots");
    public static final Block FARMLAND = plain("farmland");
    public static final Block DIRT_PATH = plain("dirt_path");
    public static final Block SNOW_BLOCK = plain("snow_block");
    public static final Block ICE = plain("ice");
    public static final Block SAND = register("sand", new FallingBlock(props()));
    public static final Block RED_SAND = register("red_sand", new FallingBlock(props()));
    public static final Block GRAVEL = register("gravel", new FallingBlock(props()));
    public static final Block OAK_PLANKS = plain("oak_planks");
    public static final Block GLASS_PANE = plain("glass_pane");
    public static final Block NETHER_WART_BLOCK = plain("nether_wart_block");
    public static final Block WARPED_WART_BLOCK = plain("warped_wart_block");
    public static final Block CHORUS_PLANT = register("chorus_plant", new Block(props()));
    public static final Block COAL_ORE = plain("coal_ore");
    public static final Block COPPER_ORE = plain("copper_ore");
    public static final Block IRON_ORE = plain("iron_ore");
    public static final Block GOLD_ORE = plain("gold_ore");
    public static final Block EMERALD_ORE = plain("emerald_ore");
    public static final Block LAPIS_ORE = plain("lapis_ore");
    public static final Block DIAMOND_ORE = plain("diamond_ore");
    public static final Block REDSTONE_ORE = plain("redstone_ore");
    public static final Block DEEPSLATE_IRON_ORE = plain("deepslate_iron_ore");
    public static final Block OAK_LOG = log("oak_log");
    public static final Block SPRUCE_LOG = log("spruce_log");
    public static final Block BIRCH_LOG = log("birch_log");
    public static final Block JUNGLE_LOG = log("jungle_log");
    public static final Block ACACIA_LOG = log("acacia_log");
    public static final Block DARK_OAK_LOG = log("dark_oak_log");
    public static final Block MANGROVE_LOG = log("mangrove_log");
    public static final Block CHERRY_LOG = log("cherry_log");
    public static final Block OAK_WOOD = log("oak_wood");
    public static final Block SPRUCE_WOOD = log("spruce_wood");
    public static final Block BIRCH_WOOD = log("birch_wood");
    public static final Block JUNGLE_WOOD = log("jungle_wood");
    public static final Block ACACIA_WOOD = log("acacia_wood");
    public static final Block DARK_OAK_WOOD = log("dark_oak_wood");
    public static final Block MANGROVE_WOOD = log("mangrove_wood");
    public static final Block CHERRY_WOOD = log("cherry_wood");
    public static final Block OAK_LEAVES = leaves("oak_leaves");
    public static final Block SPRUCE_LEAVES = leaves("spruce_leaves");
    public static final Block BIRCH_LEAVES = leaves("birch_leaves");
    static { for (String leaves : new String[] {"jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves"}) leaves(leaves); }
    /**
     * Saplings get no stage property here, unlike Minecraft's.
     */
    public static final Block OAK_SAPLING = sapling("oak_sapling");
    public static final Block SPRUCE_SAPLING = sapling("spruce_sapling");
    public static final Block BIRCH_SAPLING = sapling("birch_sapling");
    public static final Block JUNGLE_SAPLING = sapling("jungle_sapling");
    public static final Block ACACIA_SAPLING = sapling("acacia_sapling");
    public static final Block DARK_OAK_SAPLING = sapling("dark_oak_sapling");
    public static final Block CHERRY_SAPLING = sapling("cherry_sapling");
    public static final Block MANGROVE_PROPAGULE = sapling("mangrove_propagule");
    public static final Block AZALEA = sapling("azalea");
    public static final Block FLOWERING_AZALEA = sapling("flowering_azalea");
    public static final Block SHORT_GRASS = plant("short_grass");
    public static final Block TALL_GRASS = plant("tall_grass");
    public static final Block FERN = plant("fern");
    public static final Block LARGE_FERN = plant("large_fern");
    public static final Block VINE = plant("vine");
    /**
     * No layers property and always replaceable here; Minecraft's snow layer is replaceable only
     * at one layer.
     */
    public static final Block SNOW = plant("snow");
    public static final Block HANGING_ROOTS = plant("hanging_roots");
    public static final Block POPPY = plant("poppy");
    public static final Block BIG_DRIPLEAF = plant("big_dripleaf");
    public static final Block BIG_DRIPLEAF_STEM = plant("big_dripleaf_stem");
    public static final Block SMALL_DRIPLEAF = plant("small_dripleaf");
    public static final Block CAVE_VINES = plant("cave_vines");
    public static final Block CAVE_VINES_PLANT = plant("cave_vines_plant");
    public static final Block SPORE_BLOSSOM = plant("spore_blossom");
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new Block(props()));
    /**
     * Liquids keep the default push reaction and a loot table here; Minecraft's have no loot table
     * and are destroyed by pistons.
     */
    public static final Block WATER = liquid("water", new LiquidBlock(Fluids.WATER, props().noCollission().replaceable().strength(100.0F)));
    public static final Block LAVA = liquid("lava", new LiquidBlock(Fluids.LAVA, props().noCollission().replaceable().strength(100.0F)));

    static {
        tag(BlockTags.FLOWERS, POPPY);
        tag(BlockTags.REPLACEABLE, AIR);
    }

    private Blocks() {}

    /**
     * Every block gets destroy time 1.5 unless strength is set, so dirt, sand, leaves, logs and
     * saplings differ from Minecraft's hardness.
     */
    private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.of(); }
    private static Block plain(String name) { return register(name, new Block(props())); }
    private static Block stone(String name) { return tag(BlockTags.BASE_STONE_OVERWORLD, plain(name)); }
    private static Block dirt(String name, BlockBehaviour.Properties properties) { return tag(BlockTags.DIRT, register(name, new Block(properties))); }
    private static Block log(String name) { return tag(BlockTags.LOGS, register(name, new Block(props(), BlockStateProperties.AXIS))); }
    private static Block leaves(String name) { return tag(BlockTags.LEAVES, register(name, new LeavesBlock(props().randomTicks()))); }
    private static Block sapling(String name) { return tag(BlockTags.SAPLINGS, register(name, new SaplingBlock(props().noCollission().randomTicks()))); }
    /**
     * Every plant is both tagged and flagged replaceable, including poppy, dripleaves, cave vines
     * and spore blossom, which Minecraft does not let placement replace.
     */
    private static Block plant(String name) { return tag(BlockTags.REPLACEABLE, register(name, new Block(props().noCollission().replaceable()))); }
    private static Block liquid(String name, Block block) { return tag(BlockTags.REPLACEABLE, register(name, block)); }

    private static Block tag(TagKey<Block> tag, Block block) { BuiltInRegistries.BLOCK.tag(tag, block); return block; }
    public static Block register(String name, Block block) { return BuiltInRegistries.register(BuiltInRegistries.BLOCK, name, block); }
}
