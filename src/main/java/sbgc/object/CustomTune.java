package sbgc.object;

import java.util.Locale;

/**
 * Custom melody codec. The text is a list of notes separated by spaces or commas; a note is a
 * name C, C#, Db, D, ... B followed by the octave 0..8, or P for a pause, optionally followed
 * by /N for a 1/N duration (default 1/4). Example: "C5 E5/8 G5/8 P/2".
 * Each note takes 2 bytes: note number u8 (12 * (octave + 1) + semitone, 0 = pause), then the
 * duration divider N u8.
 */
public class CustomTune {

    public static final int DEFAULT_DURATION = 4;
    public static final int MAX_NOTES = 126;

    private static final String[] NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private static final String[] FLAT_NAMES = {null, "DB", null, "EB", null, null, "GB", null, "AB", null, "BB", null};

    /**
     * Encodes the melody, or returns null for an empty one.
     */
    public static byte[] stringToBytes(String melody) throws Exception {
        if (melody == null || melody.trim().isEmpty())
            return null;

        String[] tokens = melody.trim().toUpperCase(Locale.ROOT).split("[\\s,]+");
        if (tokens.length > MAX_NOTES)
            throw new Exception("Melody is too long: " + tokens.length + " notes, max. " + MAX_NOTES);

        byte[] res = new byte[tokens.length * 2];
        for (int i = 0; i < tokens.length; i++) {
            String t = tokens[i];
            int duration = DEFAULT_DURATION;
            int slash = t.indexOf('/');
            try {
                if (slash >= 0) {
                    duration = Integer.parseInt(t.substring(slash + 1));
                    t = t.substring(0, slash);
                }
                if (duration < 1 || duration > 255)
                    throw new NumberFormatException();

                int note;
                if (t.equals("P")) {
                    note = 0;
                } else {
                    String name = t.substring(0, t.length() - 1);
                    int octave = Integer.parseInt(t.substring(t.length() - 1));
                    int semitone = indexOf(NOTE_NAMES, name);
                    if (semitone < 0) semitone = indexOf(FLAT_NAMES, name);
                    if (semitone < 0 || octave > 8) throw new NumberFormatException();
                    note = 12 * (octave + 1) + semitone;
                }
                res[i * 2] = (byte) note;
                res[i * 2 + 1] = (byte) duration;
            } catch (RuntimeException e) {
                throw new Exception("Wrong note \"" + tokens[i] + "\" in melody");
            }
        }
        return res;
    }

    public static String bytesToString(byte[] data) throws Exception {
        if (data == null)
            return "";
        if (data.length % 2 != 0)
            throw new Exception("Wrong melody data size (" + data.length + ")");

        StringBuilder s = new StringBuilder();
        for (int i = 0; i < data.length; i += 2) {
            int note = data[i] & 0xFF;
            int duration = data[i + 1] & 0xFF;
            if (i > 0) s.append(' ');
            if (note == 0) {
                s.append('P');
            } else {
                if (note < 12 || note >= 120)
                    throw new Exception("Wrong note code " + note + " in melody data");
                s.append(NOTE_NAMES[note % 12]).append(note / 12 - 1);
            }
            if (duration != DEFAULT_DURATION)
                s.append('/').append(duration);
        }
        return s.toString();
    }

    private static int indexOf(String[] arr, String s) {
        for (int i = 0; i < arr.length; i++)
            if (s.equals(arr[i])) return i;
        return -1;
    }
}
