// Stand-in for Minecraft 1.21.1 (stubs/): a thrown projectile. Each tick it moves by its motion,
// hitting the first living entity other than its owner, or a placed block, along its path; then it
// loses speed to drag and falls by its gravity.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        setOwner(shooter);
    }

    public void setOwner(Entity owner) {
        ownerUUID = owner == null ? null : owner.getUUID();
        cachedOwner = owner;
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        cachedOwner = ownerUUID != null && level() instanceof ServerLevel level ? level.getEntity(ownerUUID) : null;
        return cachedOwner;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize();
        setDeltaMovement(direction.add(random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity));
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Entity owner = getOwner();
        List<LivingEntity> candidates = level().getEntitiesOfClass(LivingEntity.class,
                new AABB(from, from.add(motion)).inflate(1.0), entity -> entity != owner && entity.isAlive());
        double reach = getType().getWidth() / 2.0;
        // Samples the path in steps of at most 0.1 blocks, where the game ray-traces it, and any
        // placed block counts as a hit whatever its shape, even at the start point.
        int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.1));
        hit:
        for (int step = 0; step <= steps; step++) {
            Vec3 point = from.add(motion.scale((double) step / steps));
            for (LivingEntity candidate : candidates) {
                if (candidate.getBoundingBox().inflate(reach).contains(point)) {
                    onHitEntity(new EntityHitResult(candidate, point));
                    break hit;
                }
            }
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (level().getBlockState(pos) != null) {
                onHitBlock(new BlockHitResult(point, pos));
                break;
            }
        }
        setPos(from.add(motion));
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0.0, -getDefaultGravity(), 0.0));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.putUUID("Owner", ownerUUID);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setOwner(null);
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }
}
