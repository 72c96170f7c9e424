import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved game: the stage reached and the chosen plane, kept in a record store of its own.
 */
public final class StageLoader {

    private final GameCanvas canvas;

    public StageLoader(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** Saves the canvas's stage and plane, replacing the earlier save. */
    public void load() {
        RecordStore recordstore = null;
        try {
            recordstore = RecordStore.openRecordStore("save", true);
            byte[] data = {(byte) canvas.stage, (byte) canvas.planeType};
            if (recordstore.getNumRecords() == 0) {
                recordstore.addRecord(data, 0, data.length);
            } else {
                recordstore.setRecord(1, data, 0, data.length);
            }
        } catch (RecordStoreException recordstoreexception) {
        } finally {
            if (recordstore != null) {
                try {
                    recordstore.closeRecordStore();
                } catch (RecordStoreException recordstoreexception2) {
                }
            }
        }
    }

    /** Reads the save back into the canvas; with no save the stage is 1. */
    public void start() {
        canvas.stage = 1;
        RecordStore recordstore = null;
        try {
            recordstore = RecordStore.openRecordStore("save", true);
            if (recordstore.getNumRecords() > 0) {
                byte[] data = recordstore.getRecord(1);
                canvas.stage = data[0];
                canvas.planeType = data[1];
            }
        } catch (RecordStoreException recordstoreexception) {
        } finally {
            if (recordstore != null) {
                try {
                    recordstore.closeRecordStore();
                } catch (RecordStoreException recordstoreexception2) {
                }
            }
        }
    }
}
