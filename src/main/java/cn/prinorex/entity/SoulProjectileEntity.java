/*
 * Flies a thrown soul projectile for a player, with behaviour picked by a synced master-soul
 * ordinal: one kind homes in with no gravity and heals the owner on a hit, one deals bone damage,
 * and one explodes on entity or block impact. All logic runs on the server: each tick counts down
 * a lifetime and discards the projectile once its player owner is gone, dead or in another level.
 * Target checks are shared by homing, direct hits and explosions through validTarget. Static
 * helpers scan the whole level to count or discard one owner's projectiles by UUID.
 */
package cn.prinorex.entity;

import cn.prinorex.PrinoRex;
import cn.prinorex.SoulConfig;
import cn.prinorex.state.MasterSoul;

import java.util.Comparator;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class SoulProjectileEntity extends ThrowableProjectile {
    /**
     * The master is synced as an enum ordinal so clients can read it; master() maps an
     * out-of-range value to CORPSE_LORD.
     */
    private static final EntityDataAccessor<Integer> MASTER = SynchedEntityData.defineId(SoulProjectileEntity.class, EntityDataSerializers.INT);
    private UUID bannerId = new UUID(0L, 0L);
    /**
     * Ticks left before discard; projectiles made through the type-only constructor start at 0 and
     * are removed on their first server tick.
     */
    private int lifetime;

    public SoulProjectileEntity(EntityType<? extends SoulProjectileEntity> type, Level level) { super(type, level); }

    public SoulProjectileEntity(ServerPlayer owner, UUID bannerId, MasterSoul master) {
        super(PrinoRex.SOUL_PROJECTILE.get(), owner, owner.level());
        setOwner(owner);
        this.bannerId = bannerId;
        entityData.set(MASTER, master.ordinal());
        lifetime = SoulConfig.PROJECTILE_LIFETIME_TICKS.get();
    }

    public MasterSoul master() {
        int value = entityData.get(MASTER);
        return value >= 0 && value < MasterSoul.values().length ? MasterSoul.values()[value] : MasterSoul.CORPSE_LORD;
    }

    public UUID bannerId() { return bannerId; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(MASTER, 0); }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel serverLevel)) return;
        // The post-decrement tests the old value, so a lifetime of 3 survives three ticks (3→2,
        // 2→1, 1→0) and is discarded on the fourth.
        if (!(getOwner() instanceof ServerPlayer owner) || owner.isDeadOrDying() || owner.level() != level() || lifetime-- <= 0) {
            discard();
            return;
        }
        // Homing runs on every fourth tick only, which keeps the area search cheap.
        if (master() == MasterSoul.CORPSE_LORD && tickCount % 4 == 0) homeTowardTarget(owner, serverLevel);
        serverLevel.sendParticles(master() == MasterSoul.BONE_GENERAL ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.SOUL,
                getX(), getY(), getZ(), 2, 0.08, 0.08, 0.08, 0.005);
    }

    private void homeTowardTarget(ServerPlayer owner, ServerLevel level) {
        // Picks the nearest valid mob by squared distance within 8 blocks around the bounding box.
        Mob target = level.getEntitiesOfClass(Mob.class, getBoundingBox().inflate(8.0), mob -> validTarget(owner, mob)).stream()
                .min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
        if (target == null) return;
        Vec3 desired = target.getEyePosition().subtract(position()).normalize().scale(0.45);
        // Blends 65% of the current velocity with 35% of a 0.45-speed aim at the target's eyes;
        // repeated, the velocity converges on that aim vector.
        setDeltaMovement(getDeltaMovement().scale(0.65).add(desired.scale(0.35)));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // The client leaves every hit to the server. Without a player owner, any hit just removes
        // the projectile.
        if (!(level() instanceof ServerLevel)) return;
        if (!(getOwner() instanceof ServerPlayer owner)) { discard(); return; }
        // Invalid targets are passed through without consuming the projectile.
        if (!(result.getEntity() instanceof LivingEntity target) || !validTarget(owner, target)) return;
        if (master() == MasterSoul.BLAST_SOUL) explode(owner, result.getLocation());
        else {
            // Any master other than BONE_GENERAL that reaches this branch uses the corpse damage
            // value.
            float damage = master() == MasterSoul.BONE_GENERAL ? SoulConfig.BONE_DAMAGE.get() : SoulConfig.CORPSE_DAMAGE.get();
            // Healing needs hurt() to report that damage landed, so immune or invulnerable targets
            // give nothing.
            if (target.hurt(owner.damageSources().playerAttack(owner), damage) && master() == MasterSoul.CORPSE_LORD)
                owner.heal(SoulConfig.CORPSE_HEAL.get() / 2.0f);
        }
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Only BLAST_SOUL reacts to blocks; every other kind is simply removed.
        if (level() instanceof ServerLevel && getOwner() instanceof ServerPlayer owner && master() == MasterSoul.BLAST_SOUL)
            explode(owner, result.getLocation());
        discard();
    }

    private void explode(ServerPlayer owner, Vec3 center) {
        ServerLevel level = owner.serverLevel();
        // The blast area is the projectile's box grown by 3, not the hit point, which is used only
        // for particles.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0),
                entity -> validTarget(owner, entity))) {
            if (target.hurt(owner.damageSources().playerAttack(owner), SoulConfig.BLAST_DAMAGE.get()))
                target.knockback(0.9, owner.getX() - target.getX(), owner.getZ() - target.getZ());
        }
        level.sendParticles(ParticleTypes.SCULK_SOUL, center.x, center.y, center.z, 35, 1.2, 0.8, 1.2, 0.08);
    }

    public static boolean validTarget(ServerPlayer owner, LivingEntity target) {
        if (!target.isAlive() || target == owner || owner.isAlliedTo(target)) return false;
        if (target instanceof TamableAnimal tame && owner.getUUID().equals(tame.getOwnerUUID())) return false;
        // Only mobs can pass, so players are never hit, homed on or caught in blasts.
        return target instanceof Mob mob && mob.canBeSeenAsEnemy();
    }

    public static int countOwned(ServerLevel level, UUID ownerId) {
        int count = 0;
        for (Entity entity : level.getAllEntities())
            if (entity instanceof SoulProjectileEntity soul && soul.getOwner() != null && ownerId.equals(soul.getOwner().getUUID())) count++;
        return count;
    }

    public static void removeOwned(ServerLevel level, UUID ownerId) {
        // Iterates a copy, since each discard takes the entity out of the level's own collection.
        for (Entity entity : StreamSupport.stream(level.getAllEntities().spliterator(), false).toList())
            if (entity instanceof SoulProjectileEntity soul && soul.getOwner() != null && ownerId.equals(soul.getOwner().getUUID()))
                soul.discard();
    }

    /**
     * CORPSE_LORD projectiles float in a straight line, which lets homing steer them without
     * fighting gravity.
     */
    @Override protected double getDefaultGravity() { return master() == MasterSoul.CORPSE_LORD ? 0.0 : 0.015; }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag); tag.putUUID("Banner", bannerId);
        tag.putInt("Master", master().ordinal()); tag.putInt("Lifetime", lifetime);
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        bannerId = tag.hasUUID("Banner") ? tag.getUUID("Banner") : new UUID(0L, 0L);
        // Clamping keeps a corrupt saved ordinal inside the enum.
        entityData.set(MASTER, Math.clamp(tag.getInt("Master"), 0, MasterSoul.values().length - 1));
        // A missing tag reads as 0, so such a projectile is discarded on its next tick; a lowered
        // config also shortens saved lifetimes.
        lifetime = Math.clamp(tag.getInt("Lifetime"), 0, SoulConfig.PROJECTILE_LIFETIME_TICKS.get());
    }
}
