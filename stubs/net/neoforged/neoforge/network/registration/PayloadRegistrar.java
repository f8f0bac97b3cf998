// Stand-in for NeoForge 21.1 (stubs/): keeps each payload type's direction, version, codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    public static final Map<ResourceLocation, Registration> PAYLOADS = new LinkedHashMap<>();
    private final String version;

    public record Registration(boolean toClient, String version,
            StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec,
            IPayloadHandler<CustomPacketPayload> handler) {
    }

    public PayloadRegistrar(String version) {
        // The version is only stored in each registration and never compared, whereas NeoForge
        // checks channel versions between client and server when they connect.
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, true, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, false, codec, handler);
    }

    @SuppressWarnings("unchecked")
    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, boolean toClient, StreamCodec<?, ?> codec,
            IPayloadHandler<?> handler) {
        var registration = new Registration(toClient, version,
                (StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) codec,
                (IPayloadHandler<CustomPacketPayload>) handler);
        if (PAYLOADS.putIfAbsent(type.id(), registration) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        return this;
    }
}
