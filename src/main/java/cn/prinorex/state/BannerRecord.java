/*
 * Mutable server-side state of one soul banner, keyed by a fixed instance id and stored in
 * SoulBannerSavedData. Mutators clamp soul power and resentment into 0..100 and cap soul counts at
 * Integer.MAX_VALUE. snapshot() projects the state into a SoulStateSnapshot, and save() adds
 * version, instance id and owner to that. load rebuilds a record from such a tag, and migrate
 * first stamps identity onto a legacy item tag.
 */
package cn.prinorex.state;

import java.util.EnumMap;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public final class BannerRecord {
    public static final int DATA_VERSION = 3;
    public static final int MAX_SOUL_POWER = 100;
    public static final int MAX_RESENTMENT = 100;

    private final UUID instanceId;
    private UUID owner;
    private String ownerName;
    private int souls;
    /**
     * The constructor seeds every family with 0, and load overwrites all three.
     */
    private final EnumMap<SoulFamily, Integer> familySouls = new EnumMap<>(SoulFamily.class);
    private int soulPower;
    private int resentment;
    private MasterSoul master;
    private String mode;
    private long cooldownUntil;

    public BannerRecord(UUID instanceId, UUID owner, String ownerName) {
        this.instanceId = instanceId;
        this.owner = owner;
        this.ownerName = ownerName;
        // A new banner starts with 40 power, the CORPSE_LORD master and capture mode. migrate
        // applies the same 40 when a legacy tag has no soul_power.
        this.soulPower = 40;
        this.master = MasterSoul.CORPSE_LORD;
        this.mode = "capture";
        for (SoulFamily family : SoulFamily.values()) {
            familySouls.put(family, 0);
        }
    }

    public UUID instanceId() {
        return instanceId;
    }

    public UUID owner() {
        return owner;
    }

    public String ownerName() {
        return ownerName;
    }

    public int souls() {
        return souls;
    }

    public int familySouls(SoulFamily family) {
        return familySouls.getOrDefault(family, 0);
    }

    public int soulPower() {
        return soulPower;
    }

    public int resentment() {
        return resentment;
    }

    public MasterSoul master() {
        return master;
    }

    public String mode() {
        return mode;
    }

    public long cooldownUntil() {
        return cooldownUntil;
    }

    /**
     * Returns true only when the stored name actually changed, so the caller marks saved data
     * dirty only then. Null, blank or identical names are ignored.
     */
    public boolean updateOwnerName(String name) {
        if (name == null || name.isBlank() || name.equals(ownerName)) {
            return false;
        }
        ownerName = name;
        return true;
    }

    /**
     * Adds to both the total and the family count, each capped at Integer.MAX_VALUE, and raises
     * soul power by the same amount, capped at 100. The long cast keeps that sum from wrapping.
     * Example: power 90 plus 25 gives power 100, and souls rise by 25.
     */
    public void addSoul(SoulFamily family, int amount) {
        if (amount <= 0) {
            return;
        }
        souls = safeAdd(souls, amount);
        familySouls.put(family, safeAdd(familySouls(family), amount));
        soulPower = Math.clamp((long) soulPower + amount, 0, MAX_SOUL_POWER);
    }

    /**
     * All or nothing. With power 30, spendPower(40) returns false and power stays 30. Negative
     * amounts are refused.
     */
    public boolean spendPower(int amount) {
        if (amount < 0 || soulPower < amount) {
            return false;
        }
        soulPower -= amount;
        return true;
    }

    public void restorePower(int amount) {
        if (amount > 0) {
            soulPower = Math.clamp(soulPower + amount, 0, MAX_SOUL_POWER);
        }
    }

    /**
     * Lowers only the total. Family counts, which gate master unlocks, stay as they are.
     */
    public boolean releaseSouls(int amount) {
        if (amount < 0 || souls < amount) {
            return false;
        }
        souls -= amount;
        return true;
    }

    public void pacify(int amount) {
        if (amount > 0) {
            setResentment(resentment - amount);
        }
    }

    /**
     * Resentment is calmed only if the release succeeded, so a refused cost leaves it unchanged.
     */
    public boolean releaseAndCalm(int soulCost, int calmAmount) {
        if (!releaseSouls(soulCost)) {
            return false;
        }
        pacify(calmAmount);
        return true;
    }

    /**
     * Clamps first and then classifies the stored value, so the returned tier matches what was
     * saved. Example: 95 plus 20 is stored as 100.
     */
    public ResentmentTier addResentment(int amount, int restless, int dangerous, int breaking) {
        resentment = Math.clamp(resentment + amount, 0, MAX_RESENTMENT);
        return ResentmentTier.forValue(resentment, restless, dangerous, breaking);
    }

    public void setResentment(int value) {
        resentment = Math.clamp(value, 0, MAX_RESENTMENT);
    }

    public void setCooldown(long value) {
        // A negative cooldown is stored as 0.
        cooldownUntil = Math.max(0L, value);
    }

    public void cycleMode() {
        // Any mode other than capture, including an unknown string from load, flips to capture.
        mode = "capture".equals(mode) ? "service" : "capture";
    }

    public void forceCaptureMode() {
        mode = "capture";
    }

    /**
     * Walks the masters in declaration order, starting after the current one and wrapping round,
     * and takes the first that is unlocked. The last offset equals values.length and lands back on
     * the current master, so if no other master is unlocked the master stays the same. Example:
     * from BLAST_SOUL, offset 1 gives index (2+1)%3 = 0, which is CORPSE_LORD.
     */
    public MasterSoul cycleMaster(int unlockSouls) {
        MasterSoul[] values = MasterSoul.values();
        for (int offset = 1; offset <= values.length; offset++) {
            MasterSoul candidate = values[(master.ordinal() + offset) % values.length];
            if (isUnlocked(candidate, unlockSouls)) {
                master = candidate;
                break;
            }
        }
        return master;
    }

    /**
     * CORPSE_LORD is always unlocked. Every other master needs at least unlockSouls souls of its
     * family, and a negative threshold counts as 0.
     */
    public boolean isUnlocked(MasterSoul candidate, int unlockSouls) {
        return candidate == MasterSoul.CORPSE_LORD
                || familySouls(candidate.family()) >= Math.max(0, unlockSouls);
    }

    public SoulStateSnapshot snapshot() {
        return new SoulStateSnapshot(ownerName, souls, familySouls(SoulFamily.CORPSE),
                familySouls(SoulFamily.BONE), familySouls(SoulFamily.BLAST), soulPower, resentment,
                master, mode, cooldownUntil);
    }

    /**
     * Adds data_version, instance_id and owner on top of what SoulStateSnapshot.save writes. load
     * reads all of these back from the same flat tag.
     */
    public CompoundTag save() {
        CompoundTag tag = snapshot().save();
        tag.putInt("data_version", DATA_VERSION);
        tag.putUUID("instance_id", instanceId);
        tag.putUUID("owner", owner);
        return tag;
    }

    public static BannerRecord load(CompoundTag tag) {
        // A missing instance id gets a fresh random UUID, so loading the same such tag twice gives
        // two different ids.
        UUID instance = tag.hasUUID("instance_id")
                ? tag.getUUID("instance_id") : UUID.randomUUID();
        UUID owner = tag.hasUUID("owner") ? tag.getUUID("owner") : new UUID(0L, 0L);
        BannerRecord record = new BannerRecord(instance, owner, tag.getString("owner_name"));
        SoulStateSnapshot snapshot = SoulStateSnapshot.load(tag);
        record.souls = snapshot.souls();
        record.familySouls.put(SoulFamily.CORPSE, snapshot.corpseSouls());
        record.familySouls.put(SoulFamily.BONE, snapshot.boneSouls());
        record.familySouls.put(SoulFamily.BLAST, snapshot.blastSouls());
        record.soulPower = snapshot.soulPower();
        record.resentment = snapshot.resentment();
        record.master = snapshot.master();
        record.mode = snapshot.mode();
        // The cooldown is floored at 0 here, as setCooldown does. The other snapshot values are
        // copied as they are.
        record.cooldownUntil = Math.max(0L, snapshot.cooldownUntil());
        return record;
    }

    /**
     * Works on a copy, so the caller's tag is left unchanged. The given identity and owner name
     * override anything in the legacy tag, and soul_power defaults to 40 before load runs.
     */
    public static BannerRecord migrate(UUID instance, UUID owner, String ownerName, CompoundTag legacy) {
        CompoundTag migrated = legacy.copy();
        migrated.putUUID("instance_id", instance);
        migrated.putUUID("owner", owner);
        migrated.putString("owner_name", ownerName);
        if (!migrated.contains("soul_power")) {
            migrated.putInt("soul_power", 40);
        }
        return load(migrated);
    }

    /**
     * Widens to long so the sum cannot wrap, then clamps into 0..Integer.MAX_VALUE. Example:
     * MAX_VALUE + 5 stays MAX_VALUE.
     */
    private static int safeAdd(int left, int right) {
        long value = (long) left + right;
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, value));
    }
}
