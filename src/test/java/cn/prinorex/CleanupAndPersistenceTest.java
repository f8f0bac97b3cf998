package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static cn.prinorex.TestWorld.hold;
import static cn.prinorex.TestWorld.kill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.MasterSoul;
import cn.prinorex.state.SoulBannerService;
import cn.prinorex.state.SoulFamily;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class CleanupAndPersistenceTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @Test
    void spiritsGoWhenTheirOwnerLogsOutDiesOrChangesDimension() {
        TestWorld world = new TestWorld();
        world.spawn(EntityType.ZOMBIE, 11, 0);
        world.cast("corpse_lord");
        assertEquals(2, world.spirits(world.level));
        world.server.getPlayerList().remove(world.player);
        assertEquals(0, world.spirits(world.level));

        world = new TestWorld();
        ServerLevel nether = world.server.getLevel(Level.NETHER);
        world.player.teleportTo(nether, 0, 0, 0);
        world.spawn(nether, EntityType.ZOMBIE, 11, 0);
        world.cast("corpse_lord");
        assertEquals(2, world.spirits(nether));
        world.player.hurt(world.player.damageSources().magic(), 100.0F);
        assertEquals(0, world.spirits(nether));

        world = new TestWorld();
        world.spawn(EntityType.ZOMBIE, 11, 0);
        world.cast("corpse_lord");
        world.player.teleportTo(world.server.getLevel(Level.NETHER), 0, 0, 0);
        assertEquals(0, world.spirits(world.level));
    }

    @Test
    void savingAndReloadingTheWorldKeepsTheBannersRecord() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        for (EntityType<? extends Mob> type : List.of(EntityType.SKELETON, EntityType.ZOMBIE)) {
            Mob mob = world.spawn(type, 4, 0);
            world.player.interactOn(mob, HAND);
            kill(world.player, mob);
        }
        world.spawn(EntityType.ZOMBIE, 11, 0);
        world.player.useItem(HAND);
        world.player.useItem(HAND);
        CompoundTag before = world.record(banner).save();
        assertEquals(List.of(4, 2, 36, 2, "service", 100L), List.of(before.getInt("souls"), before.getInt("family_bone"),
                before.getInt("soul_power"), before.getInt("resentment"), before.getString("mode"), before.getLong("cooldown_until")));

        TestWorld reopened = new TestWorld(world.server.getWorldSave());
        hold(reopened.player, banner);
        assertEquals(before, reopened.record(banner).save());
    }

    @Test
    void aBannerWithLegacyDataMigratesOnFirstBind() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner(tag -> {
            tag.putInt("souls", 30);
            tag.putInt("family_bone", 22);
            tag.putInt("resentment", 12);
            tag.putString("master", "bone_general");
            tag.putString("mode", "service");
        }));
        world.tick(1);
        assertTrue(SoulBannerService.instanceId(banner).isPresent());
        BannerRecord record = world.record(banner);
        assertEquals(List.of(30, 22, 40, 12), List.of(record.souls(), record.familySouls(SoulFamily.BONE),
                record.soulPower(), record.resentment()));
        assertEquals(List.of(MasterSoul.BONE_GENERAL, "service", "Player"), List.of(record.master(), record.mode(), record.ownerName()));
    }
}
