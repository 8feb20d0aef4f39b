/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class Player extends net.minecraft.world.entity.LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Inventory inventory = new Inventory();
    /** Stacks dropped on the ground at the player's feet. */
    public final List<ItemStack> dropped = new ArrayList<>();

    public Player(Level level, Vec3 position) { super(level, position, 20); }

    public Inventory getInventory() { return inventory; }
    public void drop(ItemStack stack, boolean thrown) { dropped.add(new ItemStack(stack.getItem(), stack.getCount())); stack.setCount(0); }
}
