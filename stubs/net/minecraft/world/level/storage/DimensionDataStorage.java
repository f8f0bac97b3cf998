// Stand-in for Minecraft 1.21.1 (stubs/): a level's saved data, read from and written to the world save.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
    private final Map<String, CompoundTag> save;
    private final String prefix;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> save, String prefix, HolderLookup.Provider registries) {
        this.save = save;
        this.prefix = prefix;
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        // Reads a map entry under prefix plus name, where the game reads that name's .dat file in
        // the world's data folder.
        @SuppressWarnings("unchecked")
        T data = (T) cache.computeIfAbsent(name, key -> save.containsKey(prefix + key)
                ? factory.deserializer().apply(save.get(prefix + key).copy(), registries)
                : factory.constructor().get());
        return data;
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                save.put(prefix + name, data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }
}
