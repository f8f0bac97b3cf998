/*
 * Client-to-server request to change the held banner's master or mode, sent as a single varint
 * action code. The server handler acts only on CYCLE_MASTER and TOGGLE_MODE. Any other value still
 * decodes but is then ignored.
 */
package cn.prinorex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SoulUiActionPayload(int action) implements CustomPacketPayload {
    public static final int CYCLE_MASTER = 0;
    public static final int TOGGLE_MODE = 1;
    public static final Type<SoulUiActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("prinorex", "ui_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SoulUiActionPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, SoulUiActionPayload::action, SoulUiActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
