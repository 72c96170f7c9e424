import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It makes the one game canvas and shows it.
 */
public final class Main extends MIDlet {

    private GameCanvas canvas;

    protected void startApp() {
        // A second start after a pause shows the same canvas again.
        if (canvas == null) {
            canvas = new GameCanvas(this);
            // MicroEmulator calls showNotify before it makes the first screen current, and the
            // canvas repaints the current screen there, so a blank screen is shown first.
            Display.getDisplay(this).setCurrent(new Form(""));
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
