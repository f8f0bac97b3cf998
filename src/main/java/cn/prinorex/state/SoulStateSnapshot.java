/*
 * Holds one snapshot of a soul state (owner, total and per-family soul counts, power and
 * resentment meters, master, mode, cooldown) and turns it into an NBT tag and back. save and load
 * use the same keys, so a renamed key must change in both.
 */
package cn.prinorex.state;

import net.minecraft.nbt.CompoundTag;

public record SoulStateSnapshot(
        String ownerName,
        int souls,
        int corpseSouls,
        int boneSouls,
        int blastSouls,
        int soulPower,
        int resentment,
        MasterSoul master,
        String mode,
        long cooldownUntil
) {
    /**
     * The switch has no default, so adding a SoulFamily constant stops this compiling until a case
     * is added.
     */
    public int familySouls(SoulFamily family) {
        return switch (family) {
            case CORPSE -> corpseSouls;
            case BONE -> boneSouls;
            case BLAST -> blastSouls;
        };
    }

    /**
     * Checks the highest threshold first: 1000 souls gives "thousand", 999 gives "hundred", 99
     * gives "ownerless".
     */
    public String stage() {
        if (souls >= 1_000) return "thousand";
        if (souls >= 100) return "hundred";
        return "ownerless";
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("owner_name", ownerName);
        tag.putInt("souls", souls);
        tag.putInt("family_corpse", corpseSouls);
        tag.putInt("family_bone", boneSouls);
        tag.putInt("family_blast", blastSouls);
        tag.putInt("soul_power", soulPower);
        tag.putInt("resentment", resentment);
        // The master is stored by its id, and load turns it back into a MasterSoul through
        // MasterSoul.byId.
        tag.putString("master", master.id());
        tag.putString("mode", mode);
        tag.putLong("cooldown_until", cooldownUntil);
        return tag;
    }

    /**
     * The owner name and cooldown are read back as stored, with no range check.
     */
    public static SoulStateSnapshot load(CompoundTag tag) {
        // Counts are kept non-negative, meters within 0..100, and any unknown mode falls back to "capture".
        return new SoulStateSnapshot(
                tag.getString("owner_name"),
                Math.max(0, tag.getInt("souls")),
                Math.max(0, tag.getInt("family_corpse")),
                Math.max(0, tag.getInt("family_bone")),
                Math.max(0, tag.getInt("family_blast")),
                Math.clamp(tag.getInt("soul_power"), 0, BannerRecord.MAX_SOUL_POWER),
                Math.clamp(tag.getInt("resentment"), 0, BannerRecord.MAX_RESENTMENT),
                MasterSoul.byId(tag.getString("master")),
                "service".equals(tag.getString("mode")) ? "service" : "capture",
                tag.getLong("cooldown_until")
        );
    }
}
