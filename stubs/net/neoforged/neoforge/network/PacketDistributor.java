// Stand-in for NeoForge 21.1 (stubs/): the single-player connection. A payload goes through its
// codec to the registered handler on the other side; only the client's own player has a client.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer client = Minecraft.getInstance().player;
        player.sentPayloads.add(payload);
        if (client != null && client.serverPlayer() == player) {
            // Here the payload is encoded, decoded and handed to the client handler at once,
            // inside this call, whereas NeoForge writes it to the player's connection and the
            // client handles it later.
            deliver(payload, true, client);
        }
        for (CustomPacketPayload next : payloads) {
            sendToPlayer(player, next);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = Minecraft.getInstance().player.serverPlayer();
        deliver(payload, false, player);
        for (CustomPacketPayload next : payloads) {
            deliver(next, false, player);
        }
    }

    private static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        registration.handler().handle(registration.codec().decode(buffer), () -> receiver);
    }
}
