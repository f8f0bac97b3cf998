/*
 * Decides whether a kill counts as a banner capture. All of these must hold: same dimension, mark
 * still active at now (the end tick included), within range, and the player either dealt the
 * killing blow or contributed.
 */
package cn.prinorex.state;

public final class CaptureRules {
    private CaptureRules() {
    }

    public static boolean canSettle(boolean sameDimension, double distanceSquared, int range, long now, long markUntil,
            boolean killingBlow, boolean contributed) {
        // A negative range becomes 0, so only distance 0 qualifies. Squared distances are
        // compared, so no square root is needed.
        int safeRange = Math.max(0, range);
        return sameDimension
                && markUntil >= now
                && distanceSquared <= (double) safeRange * safeRange
                && (killingBlow || contributed);
    }
}
