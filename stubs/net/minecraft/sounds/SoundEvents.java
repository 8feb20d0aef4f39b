/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent BUCKET_FILL = new SoundEvent("minecraft:item.bucket.fill");
    public static final SoundEvent BUCKET_EMPTY = new SoundEvent("minecraft:item.bucket.empty");
    private SoundEvents() {}
}
