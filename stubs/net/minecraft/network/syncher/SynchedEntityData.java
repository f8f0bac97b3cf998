// Stand-in for Minecraft 1.21.1 (stubs/): an entity's synched values, defined once through
// defineSynchedData; reading or writing an undefined one fails, as in the game.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public final class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    /**
     * The owner is ignored and ids come from one global counter; the game numbers them per entity
     * class after its superclass's ids.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Undefined entity data " + accessor.id());
        }
        return accessor.serializer().type().cast(values.get(accessor.id()));
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        values.put(accessor.id(), accessor.serializer().type().cast(value));
    }

    public static final class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.putIfAbsent(accessor.id(), value) != null) {
                throw new IllegalArgumentException("Duplicate entity data " + accessor.id());
            }
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
