/*
 * Grants a one-time starter kit when a player logs into an overworld made by the waterworld
 * generator or by a sky world generator in void or skyblock mode. onPlayerLogin picks a preset
 * from the generator and skips players whose persistent data already holds that preset's flag for
 * this seed. Otherwise it hands out the preset's items through give and then sets the flag.
 */
package com.zalletec.rangesworldgen;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class StarterKitEvents {

    private StarterKitEvents() {}

    public static void onPlayerLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players standing in the overworld qualify; other entities and other
        // dimensions return before the generator is inspected.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;

        final ChunkGenerator generator = level.getChunkSource().getGenerator();
        final String preset;
        // The waterworld generator is tested first; a sky world generator in neither void nor
        // skyblock mode, or any other generator, gets no kit.
        if (generator instanceof WaterworldChunkGenerator) {
            preset = "waterworld";
        } else if (generator instanceof SkyWorldChunkGenerator sky && sky.isVoidMode()) {
            preset = "void";
        } else if (generator instanceof SkyWorldChunkGenerator sky && sky.isSkyblockMode()) {
            preset = "skyblock";
        } else {
            return;
        }

        // The hex seed ties the flag to one world: the void preset with seed 255 gives the key
        // starter_void_ff, so the same player joining a world with another seed is granted again.
        final String key = "starter_" + preset + "_" + Long.toHexString(level.getSeed());
        // The flag lives in the sub-tag the game copies to the new player on respawn.
        final CompoundTag persistent = player.getPersistentData().getCompound(Player.PERSISTED_NBT_TAG);
        // An absent key reads as false, so a first login falls through to the grant.
        if (persistent.getBoolean(key)) return;

        switch (preset) {
            case "waterworld", "void" -> {
                give(player, Items.DIRT, 64);
                give(player, Items.GRASS_BLOCK, 64);
                give(player, Items.LAVA_BUCKET, 1);
                for (Item sapling : List.of(
                        Items.OAK_SAPLING, Items.SPRUCE_SAPLING, Items.BIRCH_SAPLING,
                        Items.JUNGLE_SAPLING, Items.ACACIA_SAPLING, Items.DARK_OAK_SAPLING,
                        Items.CHERRY_SAPLING, Items.MANGROVE_PROPAGULE, Items.AZALEA,
                        Items.FLOWERING_AZALEA)) {
                    give(player, sapling, 16);
                }
                give(player, Items.SAND, 64);
                give(player, Items.CACTUS, 1);
                if (preset.equals("void")) {
                    give(player, Items.WATER_BUCKET, 2);
                } else {
                    give(player, Items.OAK_BOAT, 1);
                }
            }
            case "skyblock" -> {
                give(player, Items.SAND, 64);
                give(player, Items.CACTUS, 1);
                give(player, Items.SUGAR_CANE, 1);
            }
            default -> {
            }
        }
        // The flag is written only after every item of the chosen preset has been handed out.
        persistent.putBoolean(key, true);
        player.getPersistentData().put(Player.PERSISTED_NBT_TAG, persistent);
    }

    /**
     * Inventory.add shrinks the stack by what it stores and returns false when some is left over;
     * that remainder is dropped into the world so a full inventory still yields the whole kit.
     */
    private static void give(final ServerPlayer player, final Item item, final int count) {
        final ItemStack stack = new ItemStack(item, count);
        final Inventory inventory = player.getInventory();
        if (!inventory.add(stack)) {
            if (!stack.isEmpty()) {
                player.drop(stack, false);
            }
        }
    }
}
