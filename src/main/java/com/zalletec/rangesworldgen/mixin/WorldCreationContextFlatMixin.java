/*
 * After withDimensions returns a new context, if the overworld in that result is flat, copies back
 * any Nether or End that was flat in the previous context but is no longer flat in the result. The
 * corrected map replaces the returned context through withSettings, which keeps the result's
 * options. The replacement map is created only when a dimension actually needs restoring, so
 * unaffected results are returned untouched.
 */
package com.zalletec.rangesworldgen.mixin;

import com.zalletec.rangesworldgen.RangeFlatLevelSource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Preserves three-dimension preset changes after each immutable context update. */
@Mixin(WorldCreationContext.class)
public abstract class WorldCreationContextFlatMixin {
    /**
     * cancellable = true is required for setReturnValue to replace the result at RETURN.
     */
    @Inject(method = "withDimensions", at = @At("RETURN"), cancellable = true, require = 1)
    private void rangesworldgen$preserveFlatSecondaryDimensions(
            WorldCreationContext.DimensionsUpdater updater,
            CallbackInfoReturnable<WorldCreationContext> cir
    ) {
        // Because withDimensions returns a new instance, this is still the context as it was
        // before the update.
        WorldCreationContext before = (WorldCreationContext) (Object) this;
        WorldCreationContext after = cir.getReturnValue();
        if (after == null) return;

        LevelStem overworld = after.selectedDimensions()
                .dimensions()
                .get(LevelStem.OVERWORLD);
        if (!isFlat(overworld)) return;

        Map<ResourceKey<LevelStem>, LevelStem> old =
                before.selectedDimensions().dimensions();
        Map<ResourceKey<LevelStem>, LevelStem> current =
                after.selectedDimensions().dimensions();

        // The map stays null until a dimension needs restoring, which makes a null check at the
        // end sufficient to detect "no change".
        Map<ResourceKey<LevelStem>, LevelStem> replacement = null;
        replacement = preserve(LevelStem.NETHER, old, current, replacement);
        replacement = preserve(LevelStem.END, old, current, replacement);

        if (replacement == null) return;
        WorldDimensions corrected = new WorldDimensions(replacement);
        cir.setReturnValue(after.withSettings(after.options(), corrected));
        System.out.println(
                "[RangesWorldGen] Preserved Custom Flat Nether/End across WorldCreationContext.withDimensions"
        );
    }

    /**
     * Example: the current Nether is a noise generator, the old Nether is flat, and replacement is
     * null, so current is copied, the old Nether is put into the copy, and the copy is returned
     * for the End check to reuse. If the current stem is already flat, or the old one is not flat,
     * replacement is returned unchanged, possibly still null.
     */
    private static Map<ResourceKey<LevelStem>, LevelStem> preserve(
            ResourceKey<LevelStem> key,
            Map<ResourceKey<LevelStem>, LevelStem> old,
            Map<ResourceKey<LevelStem>, LevelStem> current,
            Map<ResourceKey<LevelStem>, LevelStem> replacement
    ) {
        LevelStem currentStem = current.get(key);
        if (isFlat(currentStem)) return replacement;

        LevelStem oldStem = old.get(key);
        if (!isFlat(oldStem)) return replacement;

        // Copying current rather than old keeps every other change made by the updater.
        if (replacement == null) replacement = new LinkedHashMap<>(current);
        replacement.put(key, oldStem);
        return replacement;
    }

    private static boolean isFlat(LevelStem stem) {
        return stem != null && stem.generator() instanceof RangeFlatLevelSource;
    }
}
