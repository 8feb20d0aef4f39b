/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

/** 36 slots; add fills matching stacks first, then empty slots, and shrinks what it stored. */
public final class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    public Inventory() { for (int i = 0; i < 36; i++) items.add(ItemStack.EMPTY); }

    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && slot.getItem() == stack.getItem()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (!items.get(i).isEmpty()) continue;
            int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
            items.set(i, new ItemStack(stack.getItem(), moved));
            stack.shrink(moved);
        }
        return stack.isEmpty();
    }
}
