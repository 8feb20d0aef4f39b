/*
 * Registers hot-spring water with NeoForge through four deferred registers, for fluid types,
 * fluids, blocks and items, and links them to the mod event bus in register(). The holders point
 * at each other through suppliers that run only at registration time. So the fluid properties can
 * name the source, flowing fluid, block and bucket before those objects exist. isHot is the shared
 * test for hot water, used by the healing handler. heal is an instance method marked with
 * SubscribeEvent, so an instance of this class has to be registered on an event bus for it to run.
 */
package com.zalletec.rangesworldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Hot-spring water: its own fluid type, still and flowing fluids, source block and bucket. Sources only
 * regenerate while {@link Config#HOT_INFINITE} is on. The block is a {@link HotSpringLiquidBlock} that
 * gives off smoke above its source surface and turns flowing hot water next to plain water into plain
 * water. Living entities standing in it are healed periodically.
 */
public final class HotSpringWater {
    /**
     * Each register below holds no entries until register() attaches it to the mod bus.
     */
    public static final DeferredRegister<FluidType> TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, RangesWorldGen.MODID);
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, RangesWorldGen.MODID);
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(RangesWorldGen.MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(RangesWorldGen.MODID);

    public static final DeferredHolder<FluidType, FluidType> TYPE = TYPES.register("hot_spring_water", () ->
            new FluidType(FluidType.Properties.create()
                    .descriptionId("fluid_type.rangesworldgen.hot_spring_water")
                    .canSwim(true).canDrown(true).canExtinguish(true).canConvertToSource(true)
                    .supportsBoating(true).canHydrate(true)
                    .temperature(330)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)) {
                // New sources only form while infinite hot water is enabled in the config.
                @Override
                public boolean canConvertToSource(FluidState state, LevelReader reader, BlockPos pos) {
                    // The config value is read on every call rather than stored, so the answer
                    // follows the current setting.
                    return Config.HOT_INFINITE.get();
                }
            });

    /**
     * Both fluid variants get a fresh Properties object from this method. It can name SOURCE,
     * FLOWING, BLOCK and BUCKET, which are declared further down, because it runs only inside
     * registration suppliers, when those holders are already set.
     */
    private static BaseFlowingFluid.Properties properties() {
        // With these settings the fluid updates every 5 game ticks, loses one level per block it
        // spreads, and looks up to 4 blocks ahead for a downward slope.
        return new BaseFlowingFluid.Properties(TYPE, SOURCE, FLOWING)
                .block(BLOCK).bucket(BUCKET)
                .slopeFindDistance(4).levelDecreasePerBlock(1).tickRate(5);
    }

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("hot_spring_water", () -> new BaseFlowingFluid.Source(properties()));
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_hot_spring_water", () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * The block has no collision, drops nothing when broken, can be replaced by placed blocks, and
     * is destroyed rather than moved by pistons.
     */
    public static final DeferredBlock<LiquidBlock> BLOCK =
            BLOCKS.register("hot_spring_water", () -> new HotSpringLiquidBlock(SOURCE.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).noCollission()
                            .strength(100.0F).noLootTable().replaceable().pushReaction(PushReaction.DESTROY)));

    /**
     * Using the bucket as a crafting ingredient leaves an empty vanilla bucket behind.
     */
    public static final DeferredHolder<Item, BucketItem> BUCKET =
            ITEMS.register("hot_spring_bucket", () -> new BucketItem(SOURCE.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));

    /** Source blocks give off smoke above the surface; flowing hot water beside plain water becomes plain water. */
    private static final class HotSpringLiquidBlock extends LiquidBlock {
        private HotSpringLiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
            super(fluid, properties);
        }

        @Override
        public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
            // Smoke can only appear when the block above is air, and each animation tick has a 1
            // in 24 chance to spawn it.
            if (Config.HOT_STEAM.get() && state.getFluidState().isSource() && level.getBlockState(pos.above()).isAir()
                    && random.nextInt(24) == 0) {
                // The smoke spawns on the top face, between 0.2 and 0.8 across the block on each
                // horizontal axis, and drifts slowly upward.
                level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        pos.getX() + 0.2 + random.nextDouble() * 0.6, pos.getY() + 1.0,
                        pos.getZ() + 0.2 + random.nextDouble() * 0.6, 0.0, 0.025, 0.0);
            }
        }

        @Override
        protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                       BlockPos neighborPos, boolean movedByPiston) {
            // Hot source blocks are never converted. Only flowing hot water is checked, and only
            // against its four horizontal neighbours.
            if (!state.getFluidState().isSource()) {
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    // FluidState.is compares the exact fluid, so only a plain water source
                    // triggers the conversion here, not flowing plain water.
                    if (level.getFluidState(pos.relative(direction)).is(Fluids.WATER)) {
                        // flowing hot water touching plain water turns into plain water
                        level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
                        // Returning here skips the parent update, because this position now holds
                        // a vanilla water block.
                        return;
                    }
                }
            }
            // When nothing was converted, the usual liquid neighbour handling still runs.
            super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        }
    }

    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
        FLUIDS.register(modBus);
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        modBus.addListener(HotSpringWater::creativeTab);
    }

    private static void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // The bucket is added only to the Tools and Utilities creative tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(BUCKET.get());
        }
    }

    public static boolean isHot(FluidState fluidState) {
        // isSame on a flowing fluid accepts both its source and flowing forms, so flowing hot
        // water also counts as hot.
        return fluidState.getType().isSame(SOURCE.get());
    }

    public static boolean isHot(BlockState state) {
        return isHot(state.getFluidState());
    }

    /**
     * Soak in the hot-spring water: periodically heal living entities standing in it. Runs on the
     * server every entity tick but only acts once per {@link Config#HOT_HEAL_INTERVAL} ticks per entity,
     * checking the fluid at feet and head.
     */
    @SubscribeEvent
    public void heal(EntityTickEvent.Post event) {
        // Healing is only applied on the server side.
        if (!(event.getEntity() instanceof LivingEntity entity)
                || !(entity.level() instanceof ServerLevel)) {
            return;
        }
        // Entities that are dead or already at full health are skipped before any fluid lookup.
        if (!Config.HOT_HEALING.get() || !entity.isAlive() || entity.getHealth() >= entity.getMaxHealth()) {
            return;
        }
        // stagger across entities and gate to the heal interval
        if (((entity.level().getGameTime() + entity.getId()) % Config.HOT_HEAL_INTERVAL.get()) != 0) {
            // For example, with an interval of 40 an entity with id 7 passes at game times 33, 73,
            // 113 and so on, while an entity with id 8 passes one tick later.
            return;
        }
        BlockPos feet = entity.blockPosition();
        // Hot water at either the feet block or the block above it is enough, so an entity with
        // only its upper body in the water still heals.
        if (isHot(entity.level().getFluidState(feet)) || isHot(entity.level().getFluidState(feet.above()))) {
            entity.heal(Config.HOT_HEAL_AMOUNT.get());
        }
    }
}
