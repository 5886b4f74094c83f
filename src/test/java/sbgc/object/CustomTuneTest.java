/*
 * Checks that melody text converts to two bytes per note and back to the same text, and that
 * malformed notes throw.
 */
package sbgc.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CustomTuneTest {

    @Test
    public void melodyToBytesAndBack() throws Exception {
        String melody = "C5 E5/8 G#5/8 P/2 A0 B8/16";
        byte[] bytes = CustomTune.stringToBytes(melody);
        // Six notes, two bytes each.
        assertEquals(12, bytes.length);
        assertEquals(72, bytes[0]); // C5
        assertEquals(4, bytes[1]);
        // P/2 is the fourth note, so its code sits at index 6.
        assertEquals(0, bytes[6]); // pause
        assertEquals(melody, CustomTune.bytesToString(bytes));
        // A flat name in lower case is accepted and comes back as the sharp of the note below.
        assertEquals("C#4/8", CustomTune.bytesToString(CustomTune.stringToBytes("db4/8")));
        assertNull(CustomTune.stringToBytes("  "));
    }

    @Test
    public void wrongNoteIsRefused() {
        // An unknown letter, octave 9, a zero divisor and a note without an octave.
        for (String m : new String[] {"C5 H5", "C9", "C5/0", "E"}) {
            try {
                CustomTune.stringToBytes(m);
                fail(m + " accepted");
            } catch (Exception expected) {
            }
        }
    }
}
