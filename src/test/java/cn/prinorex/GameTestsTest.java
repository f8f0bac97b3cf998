/*
 * Boots the mod through the launcher and checks that SoulGameTests is the only game-test holder.
 * It then runs that holder against a newly opened world and expects eight results, all passing.
 */
package cn.prinorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.prinorex.gametest.SoulGameTests;

import java.util.List;

import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.gametest.GameTestRunner;
import org.junit.jupiter.api.Test;

class GameTestsTest {
    @Test
    void theModsGameTestsAllPassThroughTheRunner() {
        Launcher launcher = Launcher.boot();
        assertEquals(List.of(SoulGameTests.class), launcher.gameTestHolders());
        List<GameTestRunner.Result> results = GameTestRunner.run(Launcher.openWorld(), launcher.gameTestHolders());
        assertEquals(8, results.size());
        // The supplier builds the result list only if the assertion fails, so a failure message
        // shows every result.
        assertTrue(results.stream().allMatch(GameTestRunner.Result::passed), results::toString);
    }
}
