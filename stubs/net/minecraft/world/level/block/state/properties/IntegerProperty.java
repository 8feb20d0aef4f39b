/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;
    /**
     * No range check here; the game throws when min is negative or max is not above min, while
     * here a min above max just leaves the list empty.
     */
    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        List<Integer> all = new ArrayList<>();
        for (int i = min; i <= max; i++) all.add(i);
        values = List.copyOf(all);
    }
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    @Override public List<Integer> getPossibleValues() { return values; }
}
