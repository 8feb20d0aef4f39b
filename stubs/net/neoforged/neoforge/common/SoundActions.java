/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.common;

public record SoundActions(String name) {
    public static final SoundActions BUCKET_FILL = new SoundActions("bucket_fill");
    public static final SoundActions BUCKET_EMPTY = new SoundActions("bucket_empty");
}
