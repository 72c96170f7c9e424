/*
 * Plays through one game in order on a single phone. Test 1 starts stage 1 with plane 1 and clears
 * the hint, and each later test carries on from the state the earlier ones left, including the
 * ship's form, its wingmen and the boss. The run ends in the pause menu with a quit that saves the
 * score. The canvas keeps its objects in parallel slot arrays, such as bulletActive beside
 * bulletType, which are read here through reflection.
 */
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A new game, play and the pause menu. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayTest {

    /**
     * True when any slot in the named boolean flag array is set.
     */
    private static boolean any(String flags) {
        for (boolean b : (boolean[]) Phone.get(flags)) {
            if (b) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Order(1)
    void newGameReachesPlayWithTheChosenPlaneAndShowsTheHintOnce() {
        Phone.startToTitle(false);
        Phone.newGame(1);
        assertEquals(1, Phone.canvas.stage);
        assertEquals(1, Phone.canvas.planeType);
        Phone.waitState(14, 5000);
        // State 14 is the hint shown when play starts; left soft closes it into play (state 3),
        // and the pause afterwards checks that it does not come back.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(3, 2000);
        Phone.sleep(500);
        assertEquals(3, Phone.canvas.screenState);
    }

    @Test
    @Order(2)
    void shipMovesFiresByItsPlaneAndCyclesItsForm() {
        int x = (int) Phone.get("playerX");
        // LEFT is held by hand rather than through press, so the ship keeps moving during the 300
        // ms sleep; leftHeld shows that the loop has seen the key.
        Phone.canvas.keyPressed(Phone.LEFT);
        Phone.waitFor(() -> (boolean) Phone.get("leftHeld"), 2000);
        Phone.sleep(300);
        Phone.canvas.keyReleased(Phone.LEFT);
        assertTrue((int) Phone.get("playerX") < x);
        Phone.waitFor(() -> any("bulletActive"), 2000);
        // Plane 1 fires bullets of type 2, so every active bullet must be of that type.
        int[] types = (int[]) Phone.get("bulletType");
        boolean[] active = (boolean[]) Phone.get("bulletActive");
        for (int i = 0; i < active.length; i++) {
            if (active[i]) {
                assertEquals(2, types[i]);
            }
        }
        // Key code 48 is the 0 key; one press moves the form from 0 to 1, and that form is kept
        // for the later tests.
        Phone.press(48);
        assertEquals(1, Phone.get("form"));
    }

    @Test
    @Order(3)
    void fiveSendsTheWingmenAndFiveAgainSetsOffTheirBomb() {
        // Key code 53 is the 5 key. The first press launches all four wingmen and leaves
        // wingmanStock at 2, and the second sets off their bomb, which shows as event slot 0 going
        // active.
        Phone.press(53);
        boolean[] wingmen = (boolean[]) Phone.get("wingmanAlive");
        assertTrue(wingmen[0] && wingmen[1] && wingmen[2] && wingmen[3]);
        assertEquals(2, Phone.get("wingmanStock"));
        Phone.press(53);
        Phone.waitFor(() -> ((boolean[]) Phone.get("eventActive"))[0], 5000);
    }

    @Test
    @Order(4)
    void theScriptSendsEnemiesAndAHitCostsHealth() {
        Phone.waitFor(() -> any("enemyActive"), 10000);
        // The shot has to wait for invincibility to run out. With form 1 left by the earlier test,
        // the hit costs 2 health, which is one plus the form.
        Phone.waitFor(() -> (int) Phone.get("invincibleTimer") == 0, 10000);
        int health = (int) Phone.get("health");
        GameCanvas.spawnBulletFrom(Phone.canvas, 0, (int) Phone.get("playerX"), (int) Phone.get("playerY"), 0, 0, 0);
        Phone.waitFor(() -> (int) Phone.get("health") < health, 2000);
        assertEquals(health - 2, Phone.get("health"));
    }

    @Test
    @Order(5)
    void theBossComesWithAWarningMovesShootsAndTakesDamage() {
        Phone.skipToBoss();
        Player2 boss = (Player2) Phone.get("boss");
        assertTrue(boss.alive);
        Phone.waitFor(() -> (int) Phone.get("bossBlinkTimer") > 0, 2000);
        assertNotNull(Phone.get("bossImages"));
        Phone.waitFor(() -> boss.state == 1, 5000);
        int x = boss.x;
        Phone.waitFor(() -> boss.x != x, 5000);
        Phone.waitFor(() -> any("enemyBulletActive"), 5000);
        int hp = boss.hp;
        // A long invincibility keeps the ship alive while each poll moves it under the boss, until
        // the boss's hp drops.
        Phone.set("invincibleTimer", 1000);
        Phone.waitFor(() -> {
            Phone.set("playerX", boss.x);
            return boss.hp < hp;
        }, 5000);
    }

    @Test
    @Order(6)
    void pauseMenuResumesHelpsSwitchesSoundAndQuitsToTheTitle() throws Exception {
        // The pause menu is state 8. The test resumes play, opens help (state 4) and goes back,
        // turns sound on, then opens the quit page (state 16), leaves it with right soft, reopens
        // it and confirms with left soft.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(8, 2000);
        Phone.press(Phone.SELECT);
        Phone.waitState(3, 2000);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(8, 2000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        Phone.waitState(4, 2000);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(8, 2000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertTrue(GameCanvas.soundOn);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        Phone.waitState(16, 2000);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(8, 2000);
        Phone.press(Phone.SELECT);
        Phone.waitState(16, 2000);
        // The score is set just before the quit is confirmed, so it can be found both at the top
        // of the table and as the newest record in baiChi999.
        Phone.set("score", 4321);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(1, 2000);
        assertEquals(4321, ((int[]) Phone.get("scores"))[0]);
        RecordStore store = RecordStore.openRecordStore("baiChi999", false);
        // Record IDs go up by one for each record added, so getNextRecordID minus one is the
        // newest record.
        assertEquals("4321", new String(store.getRecord(store.getNextRecordID() - 1)));
        store.closeRecordStore();
    }
}
