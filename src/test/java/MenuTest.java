/*
 * Runs in a fixed order on one phone that is back on the title menu after each test. Each test
 * picks an entry with Phone.choose, waits for that page's screenState and goes back with a soft
 * key, so a test that fails to get back leaves the next one on the wrong page. Sound ends up off
 * after test 3 and is turned on again in test 5. Test 7 leaves the MIDlet, so it has to stay last.
 */
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The title menu's pages: continue with no save, high scores, sound, help and about, a hidden
 * game, taps as soft keys and, last, more games. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {

    /**
     * Reads the state of the canvas's MIDI player through reflection, which lets a test tell
     * whether music is playing.
     */
    private static int musicState() {
        return ((Player) Phone.get("midiPlayer")).getState();
    }

    @Test
    @Order(1)
    void continueWithNoSaveSaysSo() {
        Phone.startToTitle(false);
        // Entry 1 is continue; the memory record store starts empty, so no save is read and the
        // stage stays 1.
        Phone.choose(1);
        Phone.waitState(18, 2000);
        // The pause and the second check make sure page 18 stays open and does not pass on into a
        // game.
        Phone.sleep(300);
        assertEquals(18, Phone.canvas.screenState);
        assertEquals(1, Phone.canvas.stage);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(1, 2000);
    }

    @Test
    @Order(2)
    void highScoresShowTheBestFiveFromTheRecordStore() throws Exception {
        // Six scores are stored as decimal text, one per record; only the five highest come back,
        // sorted downward, so 40 drops out.
        RecordStore store = RecordStore.openRecordStore("baiChi999", true);
        for (String s : new String[]{"5000", "300", "40", "1200", "700", "90"}) {
            store.addRecord(s.getBytes(), 0, s.length());
        }
        store.closeRecordStore();
        // The table is read from the store again here so that the records just added reach it
        // before the page opens.
        Phone.call("loadScores", new Class<?>[0]);
        Phone.choose(2);
        Phone.waitState(9, 2000);
        assertArrayEquals(new int[]{5000, 1200, 700, 300, 90}, (int[]) Phone.get("scores"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(1, 2000);
    }

    @Test
    @Order(3)
    void soundSettingsSwitchTheMusic() {
        Phone.choose(4);
        Phone.waitState(12, 2000);
        // Left soft turns sound on and right soft turns it off; each case is checked both on
        // soundOn and on the MIDI player's state.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(1, 2000);
        assertTrue(GameCanvas.soundOn);
        assertEquals(Player.STARTED, musicState());
        Phone.choose(4);
        Phone.waitState(12, 2000);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(1, 2000);
        assertFalse(GameCanvas.soundOn);
        assertNotEquals(Player.STARTED, musicState());
    }

    @Test
    @Order(4)
    void helpAndAboutScrollAndGoBack() {
        // Entries 5 and 6 open pages with states 4 and 2. Both scroll by lineHeight for each press
        // and stop at 0, so two presses up after one press down still read 0.
        for (int entry = 5; entry <= 6; entry++) {
            Phone.choose(entry);
            Phone.waitState(entry == 5 ? 4 : 2, 2000);
            int line = (int) Phone.get("lineHeight");
            Phone.press(Phone.DOWN);
            assertEquals(line, Phone.get("helpScroll"));
            Phone.press(Phone.UP);
            Phone.press(Phone.UP);
            assertEquals(0, Phone.get("helpScroll"));
            Phone.press(Phone.SOFT_RIGHT);
            Phone.waitState(1, 2000);
        }
    }

    @Test
    @Order(5)
    void hiddenGameWaitsForAKeyAndResumesItsMusic() {
        Phone.choose(4);
        Phone.waitState(12, 2000);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(1, 2000);
        Display display = Display.getDisplay(Phone.midlet);
        // Showing another Displayable hides the canvas; the canvas answers with state 15 and its
        // music stops. Once the canvas is shown again, a key takes it back to the title with the
        // music started.
        display.setCurrent(new Form("call"));
        Phone.waitState(15, 2000);
        Phone.waitFor(() -> musicState() != Player.STARTED, 2000);
        display.setCurrent(Phone.canvas);
        // The key must wait until the canvas is current again, or it could be read before the
        // canvas is back on screen.
        Phone.waitFor(() -> display.getCurrent() == Phone.canvas, 2000);
        Phone.press(Phone.SELECT);
        Phone.waitState(1, 2000);
        assertEquals(Player.STARTED, musicState());
    }

    @Test
    @Order(6)
    void tapsOnTheBottomCornersActAsSoftKeys() {
        Phone.choose(4);
        Phone.waitState(12, 2000);
        // Taps near the bottom at x 230 and x 10 act as the right and left soft keys. A tap at x
        // 120 between them leaves the page open.
        Phone.canvas.pointerPressed(230, 310);
        Phone.waitState(1, 2000);
        assertFalse(GameCanvas.soundOn);
        Phone.choose(4);
        Phone.waitState(12, 2000);
        Phone.canvas.pointerPressed(120, 310);
        Phone.sleep(300);
        assertEquals(12, Phone.canvas.screenState);
        Phone.canvas.pointerPressed(10, 310);
        Phone.waitState(1, 2000);
        assertTrue(GameCanvas.soundOn);
    }

    @Test
    @Order(7)
    void moreGamesAsksThePhoneToOpenTheAddressThenCloses() {
        List<String> messages = new ArrayList<>();
        // Collects MicroEmulator's messages; the request to open the download address shows up as
        // a message ending with downloadUrl.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        // Entry 3 ends the MIDlet, which is why this test runs last.
        Phone.choose(3);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Main), 5000);
        Phone.waitFor(() -> !messages.isEmpty(), 5000);
        assertTrue(messages.get(0).endsWith((String) Phone.get("downloadUrl")));
    }
}
