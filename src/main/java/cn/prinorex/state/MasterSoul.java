/*
 * Selectable master souls, each tied to the family whose soul count unlocks it. Declaration order
 * is the order BannerRecord.cycleMaster walks through.
 */
package cn.prinorex.state;

public enum MasterSoul {
    CORPSE_LORD("corpse_lord", SoulFamily.CORPSE),
    BONE_GENERAL("bone_general", SoulFamily.BONE),
    BLAST_SOUL("blast_soul", SoulFamily.BLAST);

    private final String id;
    private final SoulFamily family;

    MasterSoul(String id, SoulFamily family) {
        this.id = id;
        this.family = family;
    }

    public String id() {
        return id;
    }

    public SoulFamily family() {
        return family;
    }

    /**
     * An unknown or null id falls back to CORPSE_LORD, the only master that needs no unlock.
     */
    public static MasterSoul byId(String value) {
        for (MasterSoul master : values()) {
            if (master.id.equals(value)) {
                return master;
            }
        }
        return CORPSE_LORD;
    }
}
