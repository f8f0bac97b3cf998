/*
 * Sorts a resentment value into four rising tiers using three thresholds.
 */
package cn.prinorex.state;

public enum ResentmentTier {
    CALM("calm"),
    RESTLESS("restless"),
    DANGEROUS("dangerous"),
    BACKLASH("backlash");

    private final String id;

    ResentmentTier(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * An unknown or null id maps to CALM.
     */
    public static ResentmentTier byId(String value) {
        for (ResentmentTier tier : values()) {
            if (tier.id.equals(value)) {
                return tier;
            }
        }
        return CALM;
    }

    /**
     * Clamps the thresholds into a strictly increasing chain within 1..100 before comparing, so a
     * bad config cannot make tiers overlap. Example: 50, 40 and 200 become 50, 51 and 100, and a
     * value of 51 is then DANGEROUS.
     */
    public static ResentmentTier forValue(int value, int restless, int dangerous, int breaking) {
        int safeRestless = Math.clamp(restless, 1, 98);
        int safeDangerous = Math.clamp(dangerous, safeRestless + 1, 99);
        int safeBreaking = Math.clamp(breaking, safeDangerous + 1, 100);
        if (value >= safeBreaking) {
            return BACKLASH;
        }
        if (value >= safeDangerous) {
            return DANGEROUS;
        }
        if (value >= safeRestless) {
            return RESTLESS;
        }
        return CALM;
    }
}
