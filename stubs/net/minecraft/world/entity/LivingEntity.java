// Stand-in for Minecraft 1.21.1 (stubs/): health, damage and death. Damage posts
// LivingDamageEvent.Post; at zero health LivingDeathEvent is posted and a dead mob leaves the level.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Takes no more than 20 health here; the game reads the entity's max-health attribute.
 */
public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setHealth((float) tag.getDouble("Health"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("Health", health);
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float value) {
        health = Math.clamp(value, 0.0F, getMaxHealth());
    }

    public void heal(float amount) {
        if (isAlive()) {
            setHealth(health + amount);
        }
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public boolean canBeSeenAsEnemy() {
        return isAlive() && !isInvulnerable();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || !isAlive() || isInvulnerable() || amount <= 0.0F) {
            return false;
        }
        // Takes the whole amount; the game first applies armour and a brief hurt cooldown.
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled() && !(this instanceof Player)) {
            // Discards the mob at once, where the game keeps it for a death animation before
            // removing it.
            discard();
        }
    }

    /** Pushes the entity away from the given direction. */
    public void knockback(double strength, double x, double z) {
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(getDeltaMovement().subtract(push));
    }
}
