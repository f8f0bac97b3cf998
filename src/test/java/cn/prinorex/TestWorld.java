/*
 * Wraps one opened single-player world: the server, its overworld and the first joined player.
 * Static helpers build banner stacks, put them in a hand, kill mobs and read back messages.
 * Instance methods spawn mobs, tick the server, join players and read the main player's banner
 * record and spirit count. Tests set up stacks and entities, then call tick so the server acts
 * before asserting.
 */
package cn.prinorex;

import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.SoulBannerService;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.Launcher;

/** A single-player world opened through the launcher, with the joined player. */
final class TestWorld {
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    TestWorld() {
        // An empty map opens a world with no saved dimensions.
        this(new HashMap<>());
    }

    /** Closes the open world and opens this save. */
    TestWorld(Map<String, CompoundTag> save) {
        server = Launcher.openWorld(save);
        level = server.overworld();
        // The first listed player is taken as the main player that the record and spirit helpers
        // use.
        player = server.getPlayerList().getPlayers().getFirst();
    }

    static ItemStack banner() {
        return new ItemStack(PrinoRex.SOUL_BANNER.get());
    }

    /** A banner carrying flat state from an older version, with no record yet. */
    static ItemStack banner(Consumer<CompoundTag> legacy) {
        // The consumer fills a bare tag that becomes the stack's whole custom data, so only the
        // keys it writes are present.
        CompoundTag tag = new CompoundTag();
        legacy.accept(tag);
        ItemStack stack = banner();
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /** A banner in service mode with every master unlocked. */
    static ItemStack serviceBanner(String master, int power, int resentment) {
        return banner(tag -> {
            tag.putString("mode", "service");
            tag.putString("master", master);
            // Twenty bone and twenty blast souls meet the unlock count the tests use for those
            // masters.
            tag.putInt("family_bone", 20);
            tag.putInt("family_blast", 20);
            tag.putInt("soul_power", power);
            tag.putInt("resentment", resentment);
        });
    }

    /** Casts the master at the mobs around the player. */
    ItemStack cast(String master) {
        // The banner starts in service mode, so one use casts; 40 power and 0 resentment give
        // every cast the same starting point.
        ItemStack banner = hold(player, serviceBanner(master, 40, 0));
        player.useItem(InteractionHand.MAIN_HAND);
        return banner;
    }

    static ItemStack hold(Player player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    ServerPlayer join(String name) {
        // A random UUID keeps each joined player distinct from the main player and from one
        // another.
        ServerPlayer other = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name),
                ClientInformation.createDefault());
        server.getPlayerList().placeNewPlayer(other);
        return other;
    }

    <T extends Mob> T spawn(ServerLevel in, EntityType<T> type, double x, double z) {
        T mob = type.create(in);
        // y is always 0; callers choose only x and z.
        mob.setPos(x, 0.0, z);
        in.addFreshEntity(mob);
        return mob;
    }

    <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        return spawn(level, type, x, z);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Ticks run one at a time, so tick(n) advances the server by exactly n ticks.
            server.tickServer();
        }
    }

    BannerRecord record(ItemStack banner) {
        // orElseThrow fails the calling test when the banner has no record for the main player
        // yet.
        return SoulBannerService.record(banner, player).orElseThrow();
    }

    int spirits(ServerLevel in) {
        // Counts only spirits owned by the main player.
        return SoulProjectileEntity.countOwned(in, player.getUUID());
    }

    /** Every spirit in the level, whoever owns it. */
    static List<SoulProjectileEntity> spiritEntities(ServerLevel in) {
        // The box reaches 500 blocks each way from the origin, which covers every position these
        // tests use.
        return in.getEntitiesOfClass(SoulProjectileEntity.class, new AABB(-500, -500, -500, 500, 500, 500), spirit -> true);
    }

    static void kill(Player attacker, LivingEntity target) {
        // Health is set to 1 first, so a single attack is enough to kill.
        target.setHealth(1.0F);
        attacker.attack(target);
    }

    /** The translation keys of the messages the player got, in order. */
    static List<String> messages(Player player) {
        return player.messages.stream().map(message -> ((MutableComponent) message.text()).getKey()).toList();
    }

    static Player.Message last(Player player) {
        // getLast throws when the player has received no messages.
        return player.messages.getLast();
    }
}
