/*
 * Before a world is created, checks whether the selected overworld uses the Range flat generator
 * and, if so, restores flat Nether and End dimensions that the current selection no longer has.
 * The flat versions come from the chosen world type's preset, which is rebuilt through
 * createWorldDimensions. Each dimension to restore is copied into a mutable copy of the selected
 * map, and that map then replaces the UI state's dimensions in a single update. The dimension
 * generators are printed to standard output both before and after this step.
 */
package com.zalletec.rangesworldgen.mixin;

import com.zalletec.rangesworldgen.RangeFlatLevelSource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Last-ditch enforcement when the player commits world creation. */
@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenFlatCommitMixin {
    /**
     * Injecting at HEAD corrects the UI state before onCreate reads it; require = 1 makes mixin
     * application fail if the method cannot be found.
     */
    @Inject(method = "onCreate", at = @At("HEAD"), require = 1)
    private void rangesworldgen$enforceAllFlatDimensions(CallbackInfo ci) {
        CreateWorldScreen screen = (CreateWorldScreen) (Object) this;
        WorldCreationUiState ui = screen.getUiState();
        WorldDimensions selected = ui.getSettings().selectedDimensions();
        // A missing overworld gives null, which isFlat treats as not flat, so the method returns
        // without logging.
        if (!isFlat(selected.dimensions().get(LevelStem.OVERWORLD))) return;

        log("create-click-before", selected);

        WorldCreationUiState.WorldTypeEntry worldType = ui.getWorldType();
        // With no world type or no preset there is nothing to restore from, and only the two log
        // lines are printed.
        Holder<WorldPreset> holder = worldType == null ? null : worldType.preset();
        if (holder != null) {
            WorldDimensions preset = holder.value().createWorldDimensions();
            Map<ResourceKey<LevelStem>, LevelStem> dimensions =
                    new LinkedHashMap<>(selected.dimensions());
            boolean changed = false;
            // The |= operator always evaluates its right side, so the End is still checked after
            // the Nether has changed.
            changed |= restoreIfNeeded(dimensions, preset, LevelStem.NETHER);
            changed |= restoreIfNeeded(dimensions, preset, LevelStem.END);
            if (changed) {
                WorldDimensions replacement = new WorldDimensions(dimensions);
                // The updater ignores both of its arguments and returns the prepared replacement
                // as is.
                ui.updateDimensions((access, settings) -> replacement);
                // Reading the state again makes the final log show what the UI state actually
                // holds after the update.
                selected = ui.getSettings().selectedDimensions();
            }
        }
        log("create-click-final", selected);
    }

    /**
     * Returns true only when target's entry is not flat and the preset's is; a missing key in
     * target counts as not flat. For example, a noise Nether in target and a flat Nether in the
     * preset puts the preset stem into target and returns true, while a non-flat preset stem
     * leaves target unchanged.
     */
    private static boolean restoreIfNeeded(
            Map<ResourceKey<LevelStem>, LevelStem> target,
            WorldDimensions preset,
            ResourceKey<LevelStem> key
    ) {
        if (isFlat(target.get(key))) return false;
        LevelStem presetStem = preset.dimensions().get(key);
        if (!isFlat(presetStem)) return false;
        target.put(key, presetStem);
        return true;
    }

    private static boolean isFlat(LevelStem stem) {
        return stem != null && stem.generator() instanceof RangeFlatLevelSource;
    }

    private static void log(String phase, WorldDimensions dimensions) {
        System.out.println("[RangesWorldGen] Custom Flat " + phase
                + " | Overworld=" + generatorName(dimensions.dimensions().get(LevelStem.OVERWORLD))
                + " | Nether=" + generatorName(dimensions.dimensions().get(LevelStem.NETHER))
                + " | End=" + generatorName(dimensions.dimensions().get(LevelStem.END)));
    }

    private static String generatorName(LevelStem stem) {
        // Prints MISSING for an absent dimension and otherwise the generator's fully qualified
        // class name.
        return stem == null ? "MISSING" : stem.generator().getClass().getName();
    }
}
