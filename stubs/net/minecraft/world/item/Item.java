/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public ItemStack getDefaultInstance() { return new ItemStack(this, 1); }
    public int getMaxStackSize() { return properties.maxStackSize; }
    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this) == null ? "item" : BuiltInRegistries.ITEM.getKey(this).toString(); }

    public static class Properties {
        int maxStackSize = 64;
        Item craftRemainder;
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties craftRemainder(Item item) { craftRemainder = item; return this; }
    }
}
