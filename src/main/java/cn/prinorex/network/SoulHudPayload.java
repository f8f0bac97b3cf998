/*
 * Carries the server-to-client HUD update as a visibility flag plus an NBT snapshot of banner
 * state. The codec writes the boolean and then the compound tag, and decodes them in that same
 * order into a new record.
 */
package cn.prinorex.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * SoulNetwork pairs visible=false only with an empty tag, so the snapshot carries data only when
 * visible is true.
 */
public record SoulHudPayload(boolean visible, CompoundTag snapshot) implements CustomPacketPayload {
    public static final Type<SoulHudPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("prinorex", "hud_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SoulHudPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, SoulHudPayload::visible,
                    ByteBufCodecs.COMPOUND_TAG, SoulHudPayload::snapshot,
                    SoulHudPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
