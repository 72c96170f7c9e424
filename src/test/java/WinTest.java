import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The end of the game: after stage 4's last boss part, the score is stored, the ending scrolls, then the win screen. */
class WinTest {

    @Test
    void stageFourEndsWithTheEndingTextAndTheWinScreen() {
        Phone.startToTitle(false);
        Phone.canvas.stage = 4;
        new StageLoader(Phone.canvas).load();
        Phone.choose(1);
        Phone.toPlay();
        Phone.skipToBoss();
        Player2[] parts = (Player2[]) Phone.get("bosses");
        assertEquals(4, parts.length);
        for (Player2 part : parts) {
            assertEquals(part, Phone.get("boss"));
            StageTest.destroyBoss();
        }
        Phone.set("score", 777);
        Phone.waitState(13, 15000);
        assertTrue((boolean) Phone.get("gameWon"));
        assertEquals(777, ((int[]) Phone.get("scores"))[0]);
        Phone.press(Phone.SELECT);
        Phone.waitState(6, 5000);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(1, 2000);
    }
}
