/*
 * Plays one game to its end on a fresh phone: a new game with plane 0, one shot that takes the
 * last health, the ship's death animation, the game-over panel, and a left soft key back to the
 * title, where the score must head the table.
 */
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Health at 0 plays the ship's death, then the "game lost" panel; left soft goes to the title with the score. */
class GameOverTest {

    @Test
    void lastHitEndsTheGameAndTheScoreGoesIntoTheTable() {
        Phone.startToTitle(false);
        Phone.newGame(0);
        Phone.waitState(14, 5000);
        Phone.press(Phone.SOFT_LEFT);
        // The shot must land after invincibility runs out, because takeHit leaves health alone
        // while invincibleTimer is above zero.
        Phone.waitFor(() -> (int) Phone.get("invincibleTimer") == 0, 10000);
        // Health is set low so that this single hit is the last one, and the test then expects it
        // to read exactly 0.
        Phone.set("health", 2);
        GameCanvas.spawnBulletFrom(Phone.canvas, 0, (int) Phone.get("playerX"), (int) Phone.get("playerY"), 0, 0, 0);
        Phone.waitFor(() -> !(boolean) Phone.get("playerActive"), 2000);
        assertEquals(0, Phone.get("health"));
        Phone.waitFor(() -> (int) Phone.get("deathFrame") >= 40, 10000);
        Phone.waitFor(() -> (int) Phone.get("gameOverTimer") >= 18, 10000);
        assertEquals("游戏失败！", Phone.get("gameOverText"));
        Phone.set("score", 900);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(1, 2000);
        assertFalse((boolean) Phone.get("inGame"));
        assertEquals(900, ((int[]) Phone.get("scores"))[0]);
    }
}
