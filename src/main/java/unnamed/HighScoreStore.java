/*
 * Persists the player's cash and best total across runs in one record store. The constructor reads
 * both back and marks whether a saved game exists. saveScore replaces the single record with fresh
 * values. IntroCanvas calls isNewGame to pick its menu and copies both values into BlackjackCanvas
 * when continuing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps one record in "BlackJack Score" holding two ints, the score, then the high score.
 */
public final class HighScoreStore {

    public boolean newGame;
    public int score,highScore;

    /**
     * Any failure, such as no store or no record, leaves newGame true. score may already be read
     * when reading highScore fails.
     */
    public HighScoreStore() {
        newGame = true;
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        try {
            rs = RecordStore.openRecordStore("BlackJack Score", false);
            RecordEnumeration re = rs.enumerateRecords(null, null, true);
            // Only the first record the enumeration yields is read. With no record, nextRecordId
            // throws and the catch marks a new game.
            bais = new ByteArrayInputStream(rs.getRecord(re.nextRecordId()));
            DataInputStream dis = new DataInputStream(bais);
            score = dis.readInt();
            highScore = dis.readInt();
            rs.closeRecordStore();
            newGame = false;
        } catch (Exception e) {
        	newGame = true;
        	try { rs.closeRecordStore(); } catch (Exception e2) { }
        }
    }

    public final boolean isNewGame() {
    	// A saved score of zero counts as no saved game, so the menu leaves out Continue even when
    	// a record exists.
    	if (score == 0) newGame = true;
		return newGame;
    }

    public final void saveScore(int score, int highScore) {
    	RecordStore rs = null;
    	RecordEnumeration re = null;
    	ByteArrayOutputStream baos = null;
    	DataOutputStream dos = null;
    	int id = 0;
    	
        try {
            rs = RecordStore.openRecordStore("BlackJack Score", true);
            re = rs.enumerateRecords(null, null, true);
            // id stays 0 when the store holds no record yet. Record ids start at 1, so 0 means
            // there is nothing to delete.
            id = re.nextRecordId();
        } catch (Exception e) { }
        
        // The fields are updated even when the store fails to open, so this object holds the
        // latest values for the rest of the run.
        this.score = score;
        this.highScore = highScore;
        newGame = false;
        baos = new ByteArrayOutputStream();
        dos = new DataOutputStream(baos);
        
        try {
            // Deleting before adding keeps the store at one record, which the constructor relies
            // on when it reads only the first.
            if (id != 0) rs.deleteRecord(id);
            dos.writeInt(this.score);
            dos.writeInt(this.highScore);
            byte[] b = baos.toByteArray();
            rs.addRecord(b, 0, b.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            try { rs.closeRecordStore(); } catch (Exception e2) { }
        }
    }
}
