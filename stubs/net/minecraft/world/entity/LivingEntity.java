/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private float health;
    private final float maxHealth;

    public LivingEntity(Level level, Vec3 position, float maxHealth) { super(level, position); this.maxHealth = maxHealth; this.health = maxHealth; }

    public boolean isAlive() { return health > 0; }
    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(maxHealth, health)); }
    /**
     * No heal event is fired here, unlike NeoForge, whose listeners can change or cancel the
     * amount.
     */
    public void heal(float amount) { if (isAlive()) setHealth(health + amount); }
}
