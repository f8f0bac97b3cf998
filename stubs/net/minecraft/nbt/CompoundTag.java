// Stand-in for Minecraft 1.21.1 (stubs/): a keyed tag. Absent or mistyped keys read as 0, "" or an
// empty tag, UUIDs are four-int arrays, copies are deep and tags of equal content are equal.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps values as plain Java objects in insertion order, unlike the game's, which holds typed tags
 * in an unordered map.
 */
public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private record IntArray(int[] values) {
        @Override
        public boolean equals(Object other) {
            return other instanceof IntArray array && Arrays.equals(values, array.values);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values);
        }
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        values.put(key, new IntArray(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number number ? number.longValue() : 0L;
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Number number ? number.doubleValue() : 0.0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof IntArray array && array.values.length == 4;
    }

    public UUID getUUID(String key) {
        if (!hasUUID(key)) {
            throw new IllegalArgumentException("No UUID under " + key);
        }
        int[] ints = ((IntArray) values.get(key)).values;
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type)
                ? list : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Prints the Java map form of the values, not the game's SNBT text.
        return values.toString();
    }
}
