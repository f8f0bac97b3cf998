/*
 * Soul kinds counted per banner, with each id as the stored string form. byId maps an unknown or
 * null id back to CORPSE.
 */
package cn.prinorex.state;

public enum SoulFamily {
    CORPSE("corpse"),
    BONE("bone"),
    BLAST("blast");

    private final String id;

    SoulFamily(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public static SoulFamily byId(String value) {
        for (SoulFamily family : values()) {
            if (family.id.equals(value)) {
                return family;
            }
        }
        return CORPSE;
    }
}
