// Stand-in for Minecraft 1.21.1 (stubs/): what a game test sees of its run: its level and origin,
// spawning, scheduling by ticks counted from the test's start, assertions and success.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private long tick;
    private boolean succeeded;

    private record Scheduled(long tick, Runnable task) {
    }

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative);
    }

    /** Mobs here run no AI, so every spawned mob has no free will. */
    public <E extends Mob> E spawnWithNoFreeWill(EntityType<E> type, BlockPos pos) {
        E mob = type.create(level);
        Vec3 at = absolutePos(pos).getCenter();
        mob.setPos(at.x, absolutePos(pos).y(), at.z);
        level.addFreshEntity(mob);
        return mob;
    }

    public void runAtTickTime(long tickTime, Runnable task) {
        scheduled.add(new Scheduled(tickTime, task));
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }

    public <N> void assertValueEqual(N actual, N expected, String name) {
        assertTrue(Objects.equals(actual, expected), "Expected " + name + " to be " + expected + ", but was " + actual);
    }

    public void succeed() {
        succeeded = true;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }

    public long getTick() {
        return tick;
    }

    /** Counts a tick of the test and runs what was scheduled for it. */
    public void tick() {
        tick++;
        for (Scheduled task : List.copyOf(scheduled)) {
            if (task.tick() == tick) {
                task.task().run();
            }
        }
    }
}
