// Stand-in for Minecraft 1.21.1 (stubs/): an entity type with its factory and size, and the
// vanilla types the mod names.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Builder.<Player>of(null, MobCategory.MISC).sized(0.6F, 1.8F).build("player");
    public static final EntityType<Zombie> ZOMBIE = undead(Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Skeleton> SKELETON = undead(Builder.of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<Creeper> CREEPER = Builder.of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F).build("creeper");
    public static final EntityType<Mob> WITHER = undead(Builder.of(Mob::new, MobCategory.MONSTER).sized(0.9F, 3.5F));
    public static final EntityType<Mob> ENDER_DRAGON = Builder.of(Mob::new, MobCategory.MONSTER).sized(16.0F, 8.0F).build("ender_dragon");
    public static final EntityType<Mob> ELDER_GUARDIAN = Builder.of(Mob::new, MobCategory.MONSTER).sized(2.0F, 2.0F).build("elder_guardian");
    public static final EntityType<Mob> RAVAGER = Builder.of(Mob::new, MobCategory.MONSTER).sized(1.95F, 2.2F).build("ravager");
    public static final EntityType<TamableAnimal> WOLF = Builder.of(TamableAnimal::new, MobCategory.CREATURE).sized(0.6F, 0.85F).build("wolf");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final Set<TagKey<EntityType<?>>> tags;

    private EntityType(Builder<T> builder, Set<TagKey<EntityType<?>>> tags) {
        factory = builder.factory;
        category = builder.category;
        width = builder.width;
        height = builder.height;
        clientTrackingRange = builder.clientTrackingRange;
        updateInterval = builder.updateInterval;
        this.tags = tags;
    }

    private static <T extends Entity> EntityType<T> undead(Builder<T> builder) {
        return new EntityType<>(builder, Set.of(EntityTypeTags.UNDEAD));
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int clientTrackingRange() {
        return clientTrackingRange;
    }

    public int updateInterval() {
        return updateInterval;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            clientTrackingRange = range;
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            updateInterval = interval;
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(this, Set.of());
        }
    }
}
