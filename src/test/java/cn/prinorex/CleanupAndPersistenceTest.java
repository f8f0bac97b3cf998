/*
 * Tests for when spirits are removed, for what survives closing and reopening a world, and for
 * moving legacy banner data into the record kept per instance. world.cast spawns spirits for a
 * master, and TestWorld(save) rebuilds a world from a map of saved tags, so a copy of the save
 * taken at any moment can be reopened later. Banner state is compared through
 * record(stack).save().
 */
package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static cn.prinorex.TestWorld.hold;
import static cn.prinorex.TestWorld.kill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.MasterSoul;
import cn.prinorex.state.SoulBannerService;
import cn.prinorex.state.SoulFamily;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class CleanupAndPersistenceTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @Test
    void spiritsGoWhenTheirOwnerLogsOutDiesOrChangesDimension() {
        TestWorld world = new TestWorld();
        world.spawn(EntityType.ZOMBIE, 11, 0);
        // A Corpse Lord cast sends two spirits.
        world.cast("corpse_lord");
        assertEquals(2, world.spirits(world.level));
        // Removing the player from the player list stands for logging out; their spirits go at
        // once.
        world.server.getPlayerList().remove(world.player);
        assertEquals(0, world.spirits(world.level));

        world = new TestWorld();
        ServerLevel nether = world.server.getLevel(Level.NETHER);
        // The player moves to the Nether before casting, so the spirits are there. Dying then
        // removes them.
        world.player.teleportTo(nether, 0, 0, 0);
        world.spawn(nether, EntityType.ZOMBIE, 11, 0);
        world.cast("corpse_lord");
        assertEquals(2, world.spirits(nether));
        world.player.hurt(world.player.damageSources().magic(), 100.0F);
        assertEquals(0, world.spirits(nether));

        world = new TestWorld();
        world.spawn(EntityType.ZOMBIE, 11, 0);
        world.cast("corpse_lord");
        // Changing dimension after casting clears the spirits left in the overworld.
        world.player.teleportTo(world.server.getLevel(Level.NETHER), 0, 0, 0);
        assertEquals(0, world.spirits(world.level));
    }

    @Test
    void closingAndReopeningTheWorldKeepsTheBannerItsCooldownMarksAndSpirits() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, TestWorld.serviceBanner("bone_general", 40, 0));
        Zombie target = world.spawn(EntityType.ZOMBIE, 11, 0);
        world.player.useItem(HAND);
        // Discarding the target leaves the three Bone General spirits flying. The copy of the save
        // taken 40 ticks later therefore still holds them.
        target.discard();
        world.tick(40);
        world.server.saveAllChunks();
        Map<String, CompoundTag> saved = new HashMap<>(world.server.getWorldSave());
        // Marking and killing a skeleton and a zombie happen after that copy. They show up only in
        // the later save reopened below.
        for (EntityType<? extends Mob> type : List.of(EntityType.SKELETON, EntityType.ZOMBIE)) {
            Mob mob = world.spawn(type, 4, 0);
            world.player.interactOn(mob, HAND);
            kill(world.player, mob);
        }
        // This zombie is marked but left alive. Killing it after reopening raises souls from 4 to
        // 6, which shows the mark survived.
        Zombie marked = world.spawn(EntityType.ZOMBIE, 3, 0);
        world.player.interactOn(marked, HAND);
        CompoundTag before = world.record(banner).save();
        assertEquals(List.of(4, 22, 36, 2, "capture", 100L), List.of(before.getInt("souls"), before.getInt("family_bone"),
                before.getInt("soul_power"), before.getInt("resentment"), before.getString("mode"), before.getLong("cooldown_until")));

        // The reopened world hands back a new stack with the same saved record, and its clock
        // resumes at 40.
        TestWorld reopened = new TestWorld(world.server.getWorldSave());
        ItemStack back = reopened.player.getMainHandItem();
        assertNotSame(banner, back);
        assertEquals(before, reopened.record(back).save());
        assertEquals(40L, reopened.level.getGameTime());
        kill(reopened.player, (Zombie) reopened.level.getEntity(marked.getUUID()));
        assertEquals(6, reopened.record(back).souls());

        // Leaving the world calls the player's spirits back, so they come back from the earlier save
        // made while they flew, as when the game stops without closing the world.
        reopened = new TestWorld(saved);
        List<SoulProjectileEntity> spirits = TestWorld.spiritEntities(reopened.level);
        // All three spirits return with the banner's instance id and master.
        assertEquals(3, spirits.size());
        for (SoulProjectileEntity spirit : spirits) {
            assertEquals(List.of(world.record(banner).instanceId(), MasterSoul.BONE_GENERAL), List.of(spirit.bannerId(), spirit.master()));
        }
        double x = spirits.getFirst().getX();
        // The spirits last 60 ticks of the reopened world, travelling more than 10 blocks along x,
        // and are gone one tick later.
        reopened.tick(60);
        assertEquals(3, reopened.spirits(reopened.level));
        assertTrue(spirits.getFirst().getX() > x + 10);
        reopened.tick(1);
        assertEquals(0, reopened.spirits(reopened.level));
    }

    @Test
    void aBannerWithLegacyDataMigratesOnFirstBind() {
        TestWorld world = new TestWorld();
        // The legacy tag has no instance id and no soul_power key.
        ItemStack banner = hold(world.player, banner(tag -> {
            tag.putInt("souls", 30);
            tag.putInt("family_bone", 22);
            tag.putInt("resentment", 12);
            tag.putString("master", "bone_general");
            tag.putString("mode", "service");
        }));
        // One tick binds the banner and gives it an instance id. The missing power becomes 40, the
        // other fields carry over, and the owner name becomes the player's, "Player".
        world.tick(1);
        assertTrue(SoulBannerService.instanceId(banner).isPresent());
        BannerRecord record = world.record(banner);
        assertEquals(List.of(30, 22, 40, 12), List.of(record.souls(), record.familySouls(SoulFamily.BONE),
                record.soulPower(), record.resentment()));
        assertEquals(List.of(MasterSoul.BONE_GENERAL, "service", "Player"), List.of(record.master(), record.mode(), record.ownerName()));
    }
}
