/*
 * Builds one ModConfigSpec in a static initializer, with every gameplay value grouped under the
 * "gameplay" section. Each value has a default and an inclusive minimum and maximum. The spec is
 * registered as COMMON in PrinoRex, and callers such as SoulEvents read the current value with
 * get() at the point of use rather than caching it. SPEC is built only after every value is
 * defined, so each value belongs to it.
 */
package cn.prinorex;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Each field holds the handle for one config entry. The key string in defineInRange is the name
 * that appears in the config file, and it can differ from the field name.
 */
public final class SoulConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue MARK_DURATION_TICKS;
    public static final ModConfigSpec.IntValue CAPTURE_RANGE;
    public static final ModConfigSpec.IntValue SKILL_COOLDOWN_TICKS;
    public static final ModConfigSpec.IntValue SKILL_SOUL_COST;
    public static final ModConfigSpec.IntValue SKILL_RESENTMENT;
    public static final ModConfigSpec.IntValue CORPSE_DAMAGE;
    public static final ModConfigSpec.IntValue CORPSE_HEAL;
    public static final ModConfigSpec.IntValue BONE_DAMAGE;
    public static final ModConfigSpec.IntValue BLAST_DAMAGE;
    public static final ModConfigSpec.IntValue PROJECTILE_LIFETIME_TICKS;
    public static final ModConfigSpec.IntValue POWER_REGEN_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue MASTER_UNLOCK_SOULS;
    public static final ModConfigSpec.IntValue PACIFY_AMOUNT;
    public static final ModConfigSpec.IntValue PACIFY_XP_COST;
    public static final ModConfigSpec.IntValue RELEASE_AMOUNT;
    public static final ModConfigSpec.IntValue RELEASE_SOUL_COST;
    public static final ModConfigSpec.IntValue RESTLESS_THRESHOLD;
    public static final ModConfigSpec.IntValue DANGEROUS_THRESHOLD;
    public static final ModConfigSpec.IntValue BACKLASH_THRESHOLD;
    public static final ModConfigSpec.IntValue BACKLASH_RESET;
    public static final ModConfigSpec.IntValue REWARD_NORMAL;
    public static final ModConfigSpec.IntValue REWARD_ELITE;
    public static final ModConfigSpec.IntValue REWARD_WITHER;
    public static final ModConfigSpec.IntValue REWARD_DRAGON;
    public static final ModConfigSpec.IntValue MAX_REAL_SPIRITS;

    static {
        // push and pop must pair. Every define between them lands under "gameplay", so moving a
        // define outside them changes its path in the file.
        var builder = new ModConfigSpec.Builder();
        builder.push("gameplay");
        // Default of 200 ticks, which is 10 seconds at the standard 20 ticks per second. Values
        // are clamped to the range 40 to 1200.
        MARK_DURATION_TICKS = builder.comment("Duration of a soul-capturing mark.")
                .defineInRange("markDurationTicks", 200, 40, 1200);
        CAPTURE_RANGE = builder.comment("Maximum distance between the banner owner and a captured target.")
                .defineInRange("captureRange", 24, 4, 128);
        // The skill values have no comments in the generated file. Their defaults are a 100-tick
        // cooldown, a cost of 8 souls and 2 resentment per use.
        SKILL_COOLDOWN_TICKS = builder.defineInRange("skillCooldownTicks", 100, 10, 1200);
        SKILL_SOUL_COST = builder.defineInRange("skillSoulCost", 8, 0, 1000);
        SKILL_RESENTMENT = builder.defineInRange("skillResentment", 2, 0, 100);
        CORPSE_DAMAGE = builder.defineInRange("corpseDamage", 5, 1, 100);
        CORPSE_HEAL = builder.defineInRange("corpseHealHalfHearts", 2, 0, 40);
        BONE_DAMAGE = builder.defineInRange("boneDamage", 8, 1, 100);
        BLAST_DAMAGE = builder.defineInRange("blastDamage", 6, 1, 100);
        // The entry is stored under the key spiritLifetimeTicks. Renaming that key would make
        // existing config files fall back to the default of 100.
        PROJECTILE_LIFETIME_TICKS = builder.defineInRange("spiritLifetimeTicks", 100, 10, 1200);
        // A value of 0 passes the range check and is what the tick handler in SoulEvents tests for
        // (regenInterval > 0) to skip regeneration.
        POWER_REGEN_INTERVAL_TICKS = builder.comment("Ticks between passive soul-power regeneration. Set to 0 to disable.")
                .defineInRange("powerRegenIntervalTicks", 100, 0, 12000);
        // A value of 0 makes any non-negative family count satisfy the comparison in
        // SoulState.isMasterUnlocked.
        MASTER_UNLOCK_SOULS = builder.comment("Souls of a family needed to command its master soul.")
                .defineInRange("masterUnlockSouls", 20, 0, 10000);
        PACIFY_AMOUNT = builder.defineInRange("altarPacifyAmount", 10, 1, 100);
        PACIFY_XP_COST = builder.defineInRange("altarPacifyExperienceCost", 3, 0, 1000);
        RELEASE_AMOUNT = builder.defineInRange("altarReleaseAmount", 20, 1, 100);
        RELEASE_SOUL_COST = builder.defineInRange("altarReleaseSoulCost", 10, 0, 1000);
        // The three thresholds have staggered bounds (1 to 98, 2 to 99, 3 to 100), which leave
        // room to set them in ascending order. Each value is checked only against its own range,
        // not against the others.
        RESTLESS_THRESHOLD = builder.defineInRange("restlessThreshold", 50, 1, 98);
        DANGEROUS_THRESHOLD = builder.defineInRange("dangerousThreshold", 80, 2, 99);
        BACKLASH_THRESHOLD = builder.defineInRange("backlashThreshold", 100, 3, 100);
        BACKLASH_RESET = builder.defineInRange("backlashReset", 70, 0, 99);
        // The four reward tiers are chosen by entity type in SoulEvents.reward. Wither and dragon
        // allow up to 10000, the other two tiers up to 1000.
        REWARD_NORMAL = builder.defineInRange("normalSoulReward", 2, 1, 1000);
        REWARD_ELITE = builder.defineInRange("eliteSoulReward", 40, 1, 1000);
        REWARD_WITHER = builder.defineInRange("witherSoulReward", 500, 1, 10000);
        REWARD_DRAGON = builder.defineInRange("dragonSoulReward", 800, 1, 10000);
        MAX_REAL_SPIRITS = builder.comment("Hard cap on active soul projectiles per player.")
                .defineInRange("maxRealSpirits", 6, 0, 20);
        builder.pop();
        // Must come last. Values defined after build() would not be part of SPEC.
        SPEC = builder.build();
    }

    private SoulConfig() {
    }
}
