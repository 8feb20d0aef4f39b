/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    private final Fluid content;
    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }
    public Fluid content() { return content; }
}
