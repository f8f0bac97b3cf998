// Stand-in for Minecraft 1.21.1 (stubs/): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final Holder<SoundEvent> SOUL_ESCAPE = Holder.direct(new SoundEvent("block.soul_sand.soul_escape"));
    public static final SoundEvent EVOKER_CAST_SPELL = new SoundEvent("entity.evoker.cast_spell");
    public static final SoundEvent WARDEN_SONIC_BOOM = new SoundEvent("entity.warden.sonic_boom");

    private SoundEvents() {
    }
}
