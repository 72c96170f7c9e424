/*
 * Starts the MIDlet in the emulator and walks through the start-up sound question, the title menu
 * cursor and the exit confirmation. The ordered tests share one session, and each starts where the
 * previous one stopped.
 */
import javax.microedition.media.Player;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The start, the title menu and exit. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

    @Test
    @Order(1)
    void startGoesStraightToTheSoundQuestionThenTheTitle() {
        GameCanvas canvas = Phone.start();
        // Until the sound question shows, the intro stays at its loading step: no logo is painted.
        Phone.waitFor(() -> {
            byte step = (byte) Phone.get("menuState");
            assertTrue(step == 3 || canvas.screenState == 10, "a logo step showed");
            return canvas.screenState == 10;
        }, 10000);
        // Answering the question with the left soft key turns sound on, so the MIDI player must be
        // started once the title shows.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(1, 5000);
        assertTrue(GameCanvas.soundOn);
        assertEquals(Player.STARTED, ((Player) Phone.get("midiPlayer")).getState());
    }

    @Test
    @Order(2)
    void titleMenuMovesThroughEightEntriesAndWraps() {
        // The cursor wraps both ways: UP from 0 gives 7 and DOWN from 7 gives 0, then key code 56
        // steps to 1 and 50 steps back to 0.
        assertEquals(0, Phone.get("cursor"));
        Phone.press(Phone.UP);
        assertEquals(7, Phone.get("cursor"));
        Phone.press(Phone.DOWN);
        Phone.press(56);
        assertEquals(1, Phone.get("cursor"));
        Phone.press(50);
        assertEquals(0, Phone.get("cursor"));
    }

    @Test
    @Order(3)
    void exitAsksThenQuitsTheMidlet() {
        Phone.choose(7);
        Phone.waitState(17, 2000);
        // The right soft key declines and returns to the title, and the second ask is answered by
        // calling keyPressed directly.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(1, 2000);
        Phone.choose(7);
        Phone.waitState(17, 2000);
        Phone.canvas.keyPressed(Phone.SOFT_LEFT);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Main), 5000);
        assertFalse(Phone.canvas.running);
    }
}
