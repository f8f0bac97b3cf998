package cn.prinorex.state;

public final class SpiritRules {
    private SpiritRules() {
    }

    // The requested count, capped by the free slots left under the maximum; never negative.
    public static int allowedToSpawn(int maximum, int active, int requested) {
        // Negative inputs count as zero: maximum 5, active 3, requested 4 gives 2; active above
        // maximum gives 0.
        return Math.min(Math.max(0, requested), Math.max(0, maximum - Math.max(0, active)));
    }
}
