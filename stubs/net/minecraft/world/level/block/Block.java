/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;

public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    private final StateDefinition definition;
    private final BlockState defaultState;
    Item item;

    public Block(BlockBehaviour.Properties properties, Property<?>... stateProperties) {
        super(properties);
        definition = new StateDefinition(stateProperties);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        // The default state takes each property's last possible value, where the game lets each
        // block set its own default state.
        for (Property<?> property : stateProperties) values.put(property, property.getPossibleValues().get(property.getPossibleValues().size() - 1));
        defaultState = new BlockState(this, values);
    }

    public BlockBehaviour.Properties properties() { return properties; }
    public BlockState defaultBlockState() { return defaultState; }
    public StateDefinition getStateDefinition() { return definition; }
    public float defaultDestroyTime() { return properties.destroyTime; }
    public Item asItem() { return item == null ? Items.AIR : item; }
    public void setItem(Item item) { this.item = item; }
    public Component getName() { return Component.translatable("block." + BuiltInRegistries.BLOCK.getKey(this).toString().replace(':', '.')); }
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
