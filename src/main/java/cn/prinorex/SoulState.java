/*
 * Static helpers that read single fields of a banner's state. Each helper asks SoulBannerService
 * for a snapshot on every call, so code that needs several fields together should take one
 * snapshot instead. String ids are converted to SoulFamily or MasterSoul through byId.
 * isMasterUnlocked and displayKey are also used by SoulEvents when announcing master unlocks.
 */
package cn.prinorex;

import cn.prinorex.state.MasterSoul;
import cn.prinorex.state.SoulBannerService;
import cn.prinorex.state.SoulFamily;
import cn.prinorex.state.SoulStateSnapshot;

import java.util.Locale;

import net.minecraft.world.item.ItemStack;

/** Convenience accessors over a banner's state snapshot. */
public final class SoulState {
    public static final int DATA_VERSION = 3;
    public static final int MAX_SOUL_POWER = 100;
    public static final int MAX_RESENTMENT = 100;

    private SoulState() {
    }

    public static SoulStateSnapshot snapshot(ItemStack stack) {
        return SoulBannerService.snapshot(stack);
    }

    public static int souls(ItemStack stack) {
        return snapshot(stack).souls();
    }

    public static int resentment(ItemStack stack) {
        return snapshot(stack).resentment();
    }

    public static int soulPower(ItemStack stack) {
        return snapshot(stack).soulPower();
    }

    public static String master(ItemStack stack) {
        return snapshot(stack).master().id();
    }

    public static String mode(ItemStack stack) {
        return snapshot(stack).mode();
    }

    public static String ownerName(ItemStack stack) {
        return snapshot(stack).ownerName();
    }

    public static int familySouls(ItemStack stack, String family) {
        return snapshot(stack).familySouls(SoulFamily.byId(family));
    }

    public static String stage(ItemStack stack) {
        return snapshot(stack).stage();
    }

    /**
     * CORPSE_LORD is always unlocked. Other masters compare their family's soul count to
     * unlockSouls, and a negative unlockSouls is treated as 0.
     */
    public static boolean isMasterUnlocked(ItemStack stack, String master, int unlockSouls) {
        var candidate = MasterSoul.byId(master);
        return candidate == MasterSoul.CORPSE_LORD
                || snapshot(stack).familySouls(candidate.family()) >= Math.max(0, unlockSouls);
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the system locale. For example, "BONE_GENERAL"
     * becomes "prinorex.bone_general".
     */
    public static String displayKey(String value) {
        return "prinorex." + value.toLowerCase(Locale.ROOT);
    }
}
