/*
 * Watches spirits fly and act over real server ticks. Most tests call TestWorld.cast to send a
 * master's spirits at nearby zombies. They then check health, which spirits remain, and how a
 * saved spirit is corrected on load. One test ticks only the client level, and one checks that a
 * spirit's kill of a marked mob credits its owner.
 */
package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static cn.prinorex.TestWorld.hold;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.state.MasterSoul;
import cn.prinorex.state.SoulFamily;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SpiritTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @Test
    void corpseLordSpiritsHuntTheirTargetAndHealTheOwner() {
        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 5, 3);
        // Player health is lowered first so the heal shows as a rise from 10 to 12.
        world.player.setHealth(10.0F);
        world.cast("corpse_lord");
        world.tick(80);
        assertEquals(10.0F, zombie.getHealth());
        assertEquals(12.0F, world.player.getHealth());
        assertEquals(0, world.spirits(world.level));
    }

    @Test
    void boneGeneralSpiritsHitHarder() {
        TestWorld world = new TestWorld();
        List<Zombie> zombies = List.of(world.spawn(EntityType.ZOMBIE, 6, -2), world.spawn(EntityType.ZOMBIE, 6, 0),
                world.spawn(EntityType.ZOMBIE, 6, 2));
        world.cast("bone_general");
        world.tick(20);
        assertEquals(List.of(12.0F, 12.0F, 12.0F), zombies.stream().map(Zombie::getHealth).toList());
    }

    @Test
    void aBlastSoulExplodesOnAMobAndSparesTheOwnerHisPetAndPlayers() {
        TestWorld world = new TestWorld();
        Zombie target = world.spawn(EntityType.ZOMBIE, 5, 0);
        // This zombie stands about 2.1 blocks from the target and takes the same 6 damage. The
        // wolf and the friend stand only 1.5 from it and are spared by who they are, not by
        // distance.
        Zombie beside = world.spawn(EntityType.ZOMBIE, 6.5, 1.5);
        TamableAnimal wolf = world.spawn(EntityType.WOLF, 5, 1.5);
        wolf.setOwnerUUID(world.player.getUUID());
        ServerPlayer friend = world.join("Friend");
        friend.setPos(5, 0, -1.5);
        world.cast("blast_soul");
        world.tick(20);
        assertEquals(List.of(14.0F, 14.0F, 20.0F, 20.0F, 20.0F), List.of(target.getHealth(), beside.getHealth(),
                wolf.getHealth(), friend.getHealth(), world.player.getHealth()));
        assertTrue(target.getDeltaMovement().x > 0.0, "knocked away from the owner");
        assertEquals(0, world.spirits(world.level));
    }

    @Test
    void aBlastSoulExplodesOnAPlacedBlock() {
        TestWorld world = new TestWorld();
        Zombie target = world.spawn(EntityType.ZOMBIE, 5, 1);
        // The altar at x=3 lies on the way to the target at x=5; the blast on the block still
        // costs the target 6 health, as a direct hit does.
        world.level.setBlock(new BlockPos(3, 1, 0), PrinoRex.SOUL_ALTAR.get().defaultBlockState(), 3);
        world.cast("blast_soul");
        world.tick(20);
        assertEquals(14.0F, target.getHealth());
        assertEquals(0, world.spirits(world.level));
    }

    @Test
    void aSpiritOnTheClientFliesOnThroughWhatItTouchesAndLeavesItsHitsToTheServer() {
        // Only the world is needed here; the test ticks the client level itself and never the
        // server.
        new TestWorld();
        ClientLevel client = Minecraft.getInstance().level;
        TamableAnimal wolf = EntityType.WOLF.create(client);
        wolf.setPos(2, 0, 0);
        client.addFreshEntity(wolf);
        SoulProjectileEntity spirit = PrinoRex.SOUL_PROJECTILE.get().create(client);
        spirit.setPos(0, 0.3, 0);
        spirit.setDeltaMovement(new Vec3(0.5, 0, 0));
        client.addFreshEntity(spirit);
        // At 0.5 a tick, ten ticks could carry the spirit to x=5. Passing x=4 while not removed
        // shows it went through the wolf at x=2 instead of stopping there.
        for (int tick = 0; tick < 10; tick++) {
            client.tick();
        }
        assertTrue(spirit.getX() > 4.0 && !spirit.isRemoved());
    }

    @Test
    void spiritsVanishAfterTheirLifetime() {
        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 11, 0);
        world.cast("bone_general");
        // With the only zombie gone, the spirits have nothing to hit and live out their whole
        // lifetime.
        zombie.discard();
        world.tick(100);
        assertEquals(3, world.spirits(world.level));
        // The three spirits last exactly 100 ticks: still present after 100, all gone at 101.
        world.tick(1);
        assertEquals(0, world.spirits(world.level));
    }

    @Test
    void aSpiritsKillOfAMarkedMobCapturesForItsOwner() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 4, 0);
        world.player.interactOn(zombie, HAND);
        zombie.setHealth(5.0F);
        // The first use switches to service mode and the second casts; the zombie's health was
        // lowered so the spirits can finish it.
        world.player.useItem(HAND);
        world.player.useItem(HAND);
        world.tick(60);
        assertFalse(zombie.isAlive());
        // The spirit made the kill, yet the two corpse souls go to the owner's banner because the
        // mob carried his mark.
        assertEquals(2, world.record(banner).familySouls(SoulFamily.CORPSE));
    }

    @Test
    void aSpiritReadFromTheSaveKeepsItsMasterAndLifetimeInRangeAndItsOwnersLevel() {
        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 11, 0);
        world.cast("bone_general");
        zombie.discard();
        world.tick(40);
        world.server.saveAllChunks();
        Map<String, CompoundTag> save = new HashMap<>(world.server.getWorldSave());
        ListTag saved = save.get("minecraft:overworld").getList("Entities", Tag.TAG_COMPOUND);
        // 9 lies outside the masters' range and 5000 far beyond the lifetime, so loading must
        // correct both.
        saved.getCompound(0).putInt("Master", 9);
        saved.getCompound(0).putInt("Lifetime", 5000);
        // Moving the second saved spirit into the nether's entity list puts it in a level where
        // its owner is absent.
        save.get("minecraft:the_nether").getList("Entities", Tag.TAG_COMPOUND).add(saved.remove(1));

        TestWorld reopened = new TestWorld(save);
        SoulProjectileEntity loaded = TestWorld.spiritEntities(reopened.level).getFirst();
        assertEquals(MasterSoul.BLAST_SOUL, loaded.master());
        assertEquals(1, TestWorld.spiritEntities(reopened.server.getLevel(Level.NETHER)).size());
        reopened.tick(1);
        assertEquals(0, TestWorld.spiritEntities(reopened.server.getLevel(Level.NETHER)).size(), "no owner in the nether");
        reopened.tick(99);
        // The saved lifetime of 5000 is not honoured: the spirit dies on the 101st tick after
        // reopening, the same bound a freshly cast spirit has.
        assertTrue(loaded.isAlive());
        reopened.tick(1);
        assertFalse(loaded.isAlive());
    }
}
