// Stand-in for Minecraft 1.21.1 (stubs/): an entity type with its factory and size, and the
// vanilla types the mod names, registered under their ids.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * The player type has no factory, so create throws a NullPointerException; the game's factory
     * returns null.
     */
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of(null, MobCategory.MISC).sized(0.6F, 1.8F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F), EntityTypeTags.UNDEAD);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Builder.of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F), EntityTypeTags.UNDEAD);
    public static final EntityType<Creeper> CREEPER = register("creeper", Builder.of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
    /**
     * Wither, ender dragon, elder guardian and ravager are plain Mob and the wolf a TamableAnimal,
     * not the game's own classes.
     */
    public static final EntityType<Mob> WITHER = register("wither", Builder.of(Mob::new, MobCategory.MONSTER).sized(0.9F, 3.5F), EntityTypeTags.UNDEAD);
    public static final EntityType<Mob> ENDER_DRAGON = register("ender_dragon", Builder.of(Mob::new, MobCategory.MONSTER).sized(16.0F, 8.0F));
    public static final EntityType<Mob> ELDER_GUARDIAN = register("elder_guardian", Builder.of(Mob::new, MobCategory.MONSTER).sized(2.0F, 2.0F));
    public static final EntityType<Mob> RAVAGER = register("ravager", Builder.of(Mob::new, MobCategory.MONSTER).sized(1.95F, 2.2F));
    public static final EntityType<TamableAnimal> WOLF = register("wolf", Builder.of(TamableAnimal::new, MobCategory.CREATURE).sized(0.6F, 0.85F));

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

    @SafeVarargs
    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder, TagKey<EntityType<?>>... tags) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", id),
                new EntityType<>(builder, Set.of(tags)));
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

    /**
     * Tags are fixed at registration, so only zombie, skeleton and wither count as undead; the
     * game loads tags from data.
     */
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

        /**
         * The id is ignored and the type has no tags; the game uses the id to fetch its data-fixer
         * type.
         */
        public EntityType<T> build(String id) {
            return new EntityType<>(this, Set.of());
        }
    }
}
