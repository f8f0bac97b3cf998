/*
 * World-wide store of banner records, kept in one overworld data file and keyed by instance id.
 * get(server) returns the instance the data storage holds, loading or creating it if needed. The
 * map marks itself dirty only when a record is inserted, so anyone who changes a record in place
 * must call changed(). save writes all records as a list, and load rebuilds the map, where a later
 * entry with the same instance id replaces an earlier one.
 */
package cn.prinorex.state;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class SoulBannerSavedData extends SavedData {
    private static final String FILE_NAME = "prinorex_banners";
    private static final Factory<SoulBannerSavedData> FACTORY =
            new Factory<>(SoulBannerSavedData::new, SoulBannerSavedData::load);

    private final Map<UUID, BannerRecord> records = new HashMap<>();

    public static SoulBannerSavedData get(MinecraftServer server) {
        // Always stored under the overworld's data storage, whatever dimension the caller is in.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE_NAME);
    }

    public BannerRecord get(UUID id) {
        return records.get(id);
    }

    /**
     * Keeps the first record for an id. An existing record is returned untouched, and only a real
     * insert marks the data dirty.
     */
    public BannerRecord putIfAbsent(BannerRecord record) {
        BannerRecord existing = records.putIfAbsent(record.instanceId(), record);
        if (existing == null) {
            setDirty();
        }
        return existing == null ? record : existing;
    }

    public void changed() {
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        records.values().forEach(record -> list.add(record.save()));
        tag.put("banners", list);
        tag.putInt("data_version", BannerRecord.DATA_VERSION);
        return tag;
    }

    private static SoulBannerSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        SoulBannerSavedData data = new SoulBannerSavedData();
        // A missing list, or one that does not hold compounds, loads as no records.
        ListTag list = tag.getList("banners", Tag.TAG_COMPOUND);
        for (int index = 0; index < list.size(); index++) {
            BannerRecord record = BannerRecord.load(list.getCompound(index));
            data.records.put(record.instanceId(), record);
        }
        return data;
    }
}
