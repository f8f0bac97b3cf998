/*
 * Client-side cache of the most recent HUD payload, kept in static fields that accept overwrites
 * together and that the banner screen reads every frame. A hidden payload resets every field to
 * its default: no snapshot, CALM tier, an unlock threshold of 20 and no active spirits.
 */
package cn.prinorex.client;

import cn.prinorex.network.SoulHudPayload;
import cn.prinorex.state.ResentmentTier;
import cn.prinorex.state.SoulStateSnapshot;

public final class ClientSoulData {
    private static boolean visible;
    private static SoulStateSnapshot snapshot;
    private static ResentmentTier tier = ResentmentTier.CALM;
    private static int masterUnlockSouls = 20;
    private static int activeSpirits;

    private ClientSoulData() {
    }

    public static void accept(SoulHudPayload payload) {
        visible = payload.visible();
        // Each field reads the payload's snapshot tag only when it is visible; otherwise the
        // default is used.
        snapshot = visible ? SoulStateSnapshot.load(payload.snapshot()) : null;
        tier = visible ? ResentmentTier.byId(payload.snapshot().getString("resentment_tier")) : ResentmentTier.CALM;
        // Negative counts from the payload are clamped to 0.
        masterUnlockSouls = visible ? Math.max(0, payload.snapshot().getInt("master_unlock_souls")) : 20;
        activeSpirits = visible ? Math.max(0, payload.snapshot().getInt("active_spirits")) : 0;
    }

    public static boolean visible() {
        // Both conditions must hold, so callers of snapshot() get a non-null value once this
        // returns true.
        return visible && snapshot != null;
    }

    public static SoulStateSnapshot snapshot() {
        return snapshot;
    }

    public static ResentmentTier tier() {
        return tier;
    }

    public static int masterUnlockSouls() {
        return masterUnlockSouls;
    }

    public static int activeSpirits() {
        return activeSpirits;
    }
}
