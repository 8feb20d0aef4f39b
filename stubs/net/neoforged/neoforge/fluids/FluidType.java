/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.SoundActions;

import java.util.HashMap;
import java.util.Map;

/** How a fluid behaves for entities and buckets. */
public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) { this.properties = properties; }

    public boolean canConvertToSource(FluidState state, LevelReader reader, BlockPos pos) { return properties.canConvertToSource; }

    public static final class Properties {
        String descriptionId = "fluid_type";
        /**
         * Only canConvertToSource is read back in this stub; the real type answers canSwim,
         * canDrownIn, canExtinguish, supportsBoating, canHydrate, getTemperature and getSound from
         * these.
         */
        boolean canSwim = true, canDrown = true, canExtinguish, canConvertToSource, supportsBoating, canHydrate;
        int temperature = 300;
        final Map<SoundActions, SoundEvent> sounds = new HashMap<>();
        private Properties() {}
        public static Properties create() { return new Properties(); }
        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties canSwim(boolean v) { canSwim = v; return this; }
        public Properties canDrown(boolean v) { canDrown = v; return this; }
        public Properties canExtinguish(boolean v) { canExtinguish = v; return this; }
        public Properties canConvertToSource(boolean v) { canConvertToSource = v; return this; }
        public Properties supportsBoating(boolean v) { supportsBoating = v; return this; }
        public Properties canHydrate(boolean v) { canHydrate = v; return this; }
        public Properties temperature(int v) { temperature = v; return this; }
        public Properties sound(SoundActions action, SoundEvent sound) { sounds.put(action, sound); return this; }
    }
}
