/*
 * Calls the canvas's private rule methods directly through reflection on one phone parked at the
 * title menu. BeforeAll loads the game and stage 1 image groups that these methods use. BeforeEach
 * clears enemies, items and wingmen and readies the ship, so each test starts from an empty field
 * whatever order the tests run in. Most tests set fields, call one method and check fields. With
 * the arrays empty, a new enemy lands in slot 19 and the first drop in item slot 9, which is why
 * those indices recur.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The game's rules, run on a canvas that waits on the title menu. */
class RulesTest {

    /**
     * Parameter type lists for Phone.call, for methods that take no arguments or a single int.
     */
    private static final Class<?>[] NONE = {};
    private static final Class<?>[] INT = {int.class};

    @BeforeAll
    static void phone() {
        Phone.startToTitle(false);
        // the game and stage 1 images, as the loading screen loads them
        Class<?>[] types = {int.class, boolean.class, int.class};
        // Steps 0 to 18 of groups 1 and 2 are loaded one call at a time, in the order the loading
        // screen uses.
        for (int step = 0; step <= 18; step++) {
            Phone.call("loadGroup", types, 1, true, step);
            Phone.call("loadGroup", types, 2, true, step);
        }
    }

    /** Empty slots and a ready ship, as a stage start leaves them. */
    @BeforeEach
    void stageStart() {
        Arrays.fill((boolean[]) Phone.get("enemyActive"), false);
        Arrays.fill((int[]) Phone.get("enemyBlastFrame"), 99);
        Arrays.fill((boolean[]) Phone.get("itemActive"), false);
        Arrays.fill((boolean[]) Phone.get("wingmanAlive"), false);
        Phone.set("playerActive", true);
        Phone.set("invincibleTimer", 0);
        Phone.set("form", 0);
        Phone.set("wingmanMode", 0);
    }

    /**
     * Counts the set flags in the named boolean slot array.
     */
    private static int count(String flags) {
        int n = 0;
        for (boolean b : (boolean[]) Phone.get(flags)) {
            n += b ? 1 : 0;
        }
        return n;
    }

    @Test
    void velocityPutsFourOnTheLongerAxisAndScalesTheOther() {
        // As the three cases show, the longer axis gets speed times 4, and the shorter gets short
        // times 4 over long, truncated, times the speed. For (30,10) at speed 4: x is 16, and
        // 40/30 = 1, times 4, gives 4 for y.
        assertArrayEquals(new int[]{16, 4}, GameCanvas.computeVelocity(0, 0, 30, 10, 4));
        assertArrayEquals(new int[]{-1, -4}, GameCanvas.computeVelocity(30, 40, 20, 0, 1));
        assertArrayEquals(new int[]{-8, 8}, GameCanvas.computeVelocity(5, 5, 0, 10, 2));
    }

    @Test
    void splitTextBreaksAtTheWidthAtNewlinesAndAtAmpersands() {
        Class<?>[] types = {String.class, int.class};
        // A newline and an ampersand both start a new line, and an empty string still gives one
        // empty line.
        String[] lines = (String[]) Phone.call("splitText", types, "ab\ncd&ef", 1000);
        assertArrayEquals(new String[]{"ab", "cd", "ef"}, lines);
        assertEquals(1, Phone.get("highlightLine"));
        assertArrayEquals(new String[]{""}, (String[]) Phone.call("splitText", types, "", 1000));
        String text = "一二三四五六七八九十一二三四五六七八九十";
        // Twenty wide characters do not fit in 100 pixels, so the text must wrap, and joining the
        // lines must give back the text with nothing lost or added.
        lines = (String[]) Phone.call("splitText", types, text, 100);
        assertTrue(lines.length > 1);
        assertEquals(text, String.join("", lines));
    }

    @Test
    void scoreGrantsOneHealthPerThresholdAndRestartsBelowTheFirst() {
        Phone.set("score", 0);
        Phone.set("thresholdIndex", (byte) 0);
        Phone.set("health", 5);
        // 19999 grants nothing. Reaching 109999 grants one health, and each of the next two calls
        // with 0 grants one more, so each call grants at most one while the score stays past the
        // thresholds; after that a further call grants nothing. Dropping the score to 999 puts
        // thresholdIndex back to 0.
        Phone.call("addScore", INT, 19999);
        assertEquals(5, Phone.get("health"));
        Phone.call("addScore", INT, 90000);
        assertEquals(6, Phone.get("health"));
        Phone.call("addScore", INT, 0);
        assertEquals(7, Phone.get("health"));
        Phone.call("addScore", INT, 0);
        assertEquals(8, Phone.get("health"));
        Phone.call("addScore", INT, 0);
        assertEquals(8, Phone.get("health"));
        Phone.call("addScore", INT, -109000);
        assertEquals((byte) 0, Phone.get("thresholdIndex"));
    }

    @Test
    void newScoreTakesItsPlaceAndTiesDoNotPlace() throws Exception {
        // A score that only ties the last entry changes nothing. 450 goes in between 500 and 400
        // and pushes 100 off, and a placed score is also added to baiChi999 as decimal text.
        Phone.set("scores", new int[]{500, 400, 300, 200, 100});
        Phone.set("score", 100);
        Phone.call("insertScore", NONE);
        assertArrayEquals(new int[]{500, 400, 300, 200, 100}, (int[]) Phone.get("scores"));
        Phone.set("score", 450);
        Phone.call("insertScore", NONE);
        assertArrayEquals(new int[]{500, 450, 400, 300, 200}, (int[]) Phone.get("scores"));
        RecordStore store = RecordStore.openRecordStore("baiChi999", false);
        assertEquals("450", new String(store.getRecord(store.getNextRecordID() - 1)));
        store.closeRecordStore();
    }

    @Test
    void hitCostsOnePlusFormUnlessInvincibleAndTheLastHealthEndsTheShip() {
        Phone.set("health", 10);
        Phone.set("form", 1);
        Phone.set("weaponLevel", 3);
        Phone.set("invincibleTimer", 5);
        Phone.call("takeHit", NONE);
        assertEquals(10, Phone.get("health"));
        Phone.set("invincibleTimer", 0);
        Phone.call("takeHit", NONE);
        assertEquals(8, Phone.get("health"));
        assertEquals(2, Phone.get("weaponLevel"));
        assertEquals(60, Phone.get("invincibleTimer"));
        Phone.set("invincibleTimer", 0);
        Phone.set("health", 3);
        Phone.call("takeHit", NONE);
        assertEquals(0, Phone.get("health"));
        assertFalse((boolean) Phone.get("playerActive"));
    }

    @Test
    void enemiesTouchingTheShipOrAWingmanCollide() {
        Phone.set("health", 10);
        Phone.set("boss", new Player2(Phone.canvas, 1));
        Phone.set("playerX", 120);
        Phone.set("playerY", 200);
        // An enemy of type 10 at y 169, 31 pixels above the ship, misses; moved to 170, it touches
        // the ship and costs one health at form 0.
        Phone.call("spawnObject", new Class<?>[]{int.class, int.class, int.class, int.class, int.class}, 10, 120, 200 - 31, 0, 99);
        Phone.call("checkCollisions", NONE);
        assertEquals(10, Phone.get("health"));
        ((int[]) Phone.get("enemyY"))[19] = 200 - 30;
        ((int[]) Phone.get("wingmanX"))[0] = 60;
        ((int[]) Phone.get("wingmanY"))[0] = 100;
        ((boolean[]) Phone.get("wingmanAlive"))[0] = true;
        ((int[]) Phone.get("wingmanDelay"))[0] = 0;
        // A second enemy placed on the wingman at (60,100) ends that wingman in the same pass and
        // starts its blast, while health drops only once.
        Phone.call("spawnObject", new Class<?>[]{int.class, int.class, int.class, int.class, int.class}, 10, 60, 100, 0, 99);
        Phone.call("checkCollisions", NONE);
        assertEquals(9, Phone.get("health"));
        assertFalse(((boolean[]) Phone.get("wingmanAlive"))[0]);
        assertTrue(((boolean[]) Phone.get("wingmanBlasting"))[0]);
    }

    @Test
    void waveStepSpawnsItsEnemiesWithTheirHealthAndAFullTableDropsMore() {
        // a pickup carrier of wave 59 (a stage 3 enemy) flies in
        ((Image[][]) Phone.get("enemyImages"))[50][0] = Image.createImage(20, 20);
        // Wave 59 brings an enemy that draws image 50, given a blank image here. One updateObjects
        // moves it below -18, so it is flying in, and its slot is then freed.
        Phone.call("runWaveScript", INT, 59);
        Phone.call("updateObjects", NONE);
        assertTrue(((int[]) Phone.get("enemyY"))[19] > -18);
        ((boolean[]) Phone.get("enemyActive"))[19] = false;
        int before = count("enemyActive");
        // Each wave 10 step spawns five type 10 enemies with 40 health each. Four more steps ask
        // for more than the 20 slots hold, so the table ends up full.
        Phone.call("runWaveScript", INT, 10);
        assertEquals(before + 5, count("enemyActive"));
        int[] types = (int[]) Phone.get("enemyType");
        int[] health = (int[]) Phone.get("enemyHealth");
        assertEquals(10, types[19]);
        assertEquals(40, health[19]);
        for (int i = 0; i < 4; i++) {
            Phone.call("runWaveScript", INT, 10);
        }
        assertEquals(20, count("enemyActive"));
    }

    @Test
    void destroyedEnemyScoresAndItsDropBecomesAPickup() {
        // Type 10 at (100,100) with 3 as the last argument; releasing the slot scores 40 and puts
        // a pickup into item slot 9.
        Phone.call("spawnObject", new Class<?>[]{int.class, int.class, int.class, int.class, int.class}, 10, 100, 100, 0, 3);
        Phone.set("score", 0);
        int ammo = (int) Phone.get("wingmanStock");
        Phone.call("releaseEnemy", INT, 19);
        assertEquals(40, Phone.get("score"));
        assertEquals(1, count("itemActive"));
        int[] itemX = (int[]) Phone.get("itemX");
        int[] itemY = (int[]) Phone.get("itemY");
        Phone.set("bannerTimer", 0);
        Phone.set("playerX", itemX[9]);
        Phone.set("playerY", itemY[9]);
        // Collecting that pickup with the ship on top of it adds one to wingmanStock and frees the
        // item slot.
        Phone.call("collectItems", NONE);
        assertEquals(ammo + 1, Phone.get("wingmanStock"));
        assertEquals(0, count("itemActive"));
    }

    @Test
    void pickupsRaiseTheWeaponOrRestoreHealth() {
        Phone.set("attackPhase", 0);
        Phone.set("weaponLevel", 1);
        int[] kinds = (int[]) Phone.get("itemType");
        boolean[] items = (boolean[]) Phone.get("itemActive");
        // Kind 0 raises weaponLevel from 1 to 2 and kind 1 does not change it. Kind 1's effect
        // only shows after an updateGame step, which raises health from 3 to maxHealth while
        // attackPhase stays 0.
        for (int kind : new int[]{0, 1}) {
            items[0] = true;
            kinds[0] = kind;
            ((int[]) Phone.get("itemX"))[0] = (int) Phone.get("playerX");
            ((int[]) Phone.get("itemY"))[0] = (int) Phone.get("playerY");
            Phone.call("collectItems", NONE);
        }
        assertEquals(2, Phone.get("weaponLevel"));
        Phone.set("health", 3);
        Phone.set("fireDelay", 0);
        Phone.call("updateGame", NONE);
        assertEquals(Phone.get("maxHealth"), Phone.get("health"));
        assertEquals(0, Phone.get("attackPhase"));
    }

    @Test
    void stageLoaderSavesOneGameAndReadsItBack() {
        // start on an empty store gives stage 1. The two load calls leave one record holding the
        // later values, stage 3 and plane 0, which a new loader reads back over the values set
        // just before.
        StageLoader loader = new StageLoader(Phone.canvas);
        loader.start();
        assertEquals(1, Phone.canvas.stage);
        Phone.canvas.stage = 2;
        Phone.canvas.planeType = 1;
        loader.load();
        Phone.canvas.stage = 3;
        Phone.canvas.planeType = 0;
        loader.load();
        Phone.canvas.stage = 1;
        Phone.canvas.planeType = 1;
        new StageLoader(Phone.canvas).start();
        assertEquals(3, Phone.canvas.stage);
        assertEquals(0, Phone.canvas.planeType);
    }

    @Test
    void bossEntersTakesDamageFiresAndExplodes() {
        // Type 3 comes down 3 pixels per move until y reaches 50, then takes state 1 and sets
        // bossPhase to 1; the -1 set beforehand shows that change. award subtracts the damage
        // directly.
        Player2 boss = new Player2(Phone.canvas, 3);
        Phone.set("bossPhase", (byte) -1);
        int y = boss.y;
        Player2.move(boss);
        assertEquals(0, boss.state);
        assertTrue(boss.y > y);
        for (int i = 0; i < 100 && boss.state == 0; i++) {
            Player2.move(boss);
        }
        assertEquals(1, boss.state);
        assertEquals((byte) 1, Phone.get("bossPhase"));
        int hp = boss.hp;
        Player2.award(boss, 25);
        assertEquals(hp - 25, boss.hp);
        // After another 100 moves its timer is 100, so phase = 100 / 100 % 2 = 1 and shoot fires
        // the type's own pattern. frameCounter 0 is a multiple of 40, so the shell goes out on
        // this call.
        for (int i = 0; i < 100; i++) {
            Player2.move(boss);
        }
        Phone.set("frameCounter", 0);
        int bullets = count("enemyBulletActive");
        Player2.shoot(boss);
        assertTrue(count("enemyBulletActive") > bullets);
        Graphics g = Image.createImage(240, 320).getGraphics();
        // The first call sets state 2 and restarts the timer. With 8 parts, the last blast ends
        // once the timer reaches 21 + 14 = 35, so the loop counts 35 frames, and the test asks
        // only for more than 20.
        int frames = 1;
        while (!Player2.drawDeath(boss, g)) {
            frames++;
        }
        assertTrue(frames > 20);
        assertEquals(2, boss.state);
    }
}
