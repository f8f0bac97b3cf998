// Stand-in for Minecraft 1.21.1 (stubs/): a player on the server, with the game's routing of the
// player's right-clicks and the payloads sent over the player's connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final List<CustomPacketPayload> sentPayloads = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** The server's half of a right-click with the item in that hand. */
    public InteractionResult useItem(InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
        return event.isCanceled() ? event.getCancellationResult()
                : getItemInHand(hand).use(level(), this, hand).getResult();
    }

    /** A right-click on a placed block with the item in that hand. */
    public ItemInteractionResult useItemOn(BlockPos pos, InteractionHand hand) {
        BlockState state = level().getBlockState(pos);
        return state == null ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : state.useItemOn(getItemInHand(hand), level(), this, hand, new BlockHitResult(pos.getCenter(), pos));
    }

    public void teleportTo(ServerLevel level, double x, double y, double z) {
        if (level != level()) {
            level().removeEntity(this);
            level.addFreshEntity(this);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        }
        setPos(x, y, z);
    }
}
