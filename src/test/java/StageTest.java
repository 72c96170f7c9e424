/*
 * Drives a running game through the Phone helper to check stage clear, the saved stage and
 * continue. The ordered tests share one MIDlet session, so the second test starts from the stage-2
 * play that the first leaves behind.
 */
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Stage clear, the save, and continue. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StageTest {

    /** Destroys the current boss part as the ship's shots would, and waits for its explosion. */
    static void destroyBoss() {
        Player2 boss = (Player2) Phone.get("boss");
        Phone.waitFor(() -> boss.alive, 5000);
        // Deals one more damage than the part's remaining hp, so the part dies in a single hit.
        Player2.award(boss, boss.hp + 1);
        // Returns once the next part has replaced this one or the boss fight has ended.
        Phone.waitFor(() -> Phone.get("boss") != boss || !(boolean) Phone.get("bossStarted"), 5000);
    }

    @Test
    @Order(1)
    void destroyingTheLastBossPartClearsTheStageAndSavesTheNext() {
        Phone.startToTitle(false);
        Phone.newGame(1);
        Phone.waitState(14, 5000);
        Phone.press(Phone.SOFT_LEFT);
        Phone.skipToBoss();
        // Score is read before the kill so the assertion below can require at least the part's
        // points on top of it.
        int score = (int) Phone.get("score");
        destroyBoss();
        assertTrue((int) Phone.get("score") >= score + ((Player2) Phone.get("boss")).points);
        Phone.waitState(13, 15000);
        assertEquals(2, Phone.canvas.stage);
        Phone.toPlay();
        assertEquals(2, Phone.canvas.stage);
        assertEquals(2, ((Player2) Phone.get("boss")).type);
    }

    @Test
    @Order(2)
    void continueReadsTheSavedStageAndPlaneBack() {
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(8, 2000);
        Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
        Phone.waitState(16, 2000);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(1, 2000);
        // Cleared first, so reading 1 back proves the plane came from the save.
        Phone.canvas.planeType = 0;
        Phone.choose(1);
        Phone.toPlay();
        assertEquals(2, Phone.canvas.stage);
        assertEquals(1, Phone.canvas.planeType);
    }
}
