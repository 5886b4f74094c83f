/*
 * Checks the static error registry: flags combine by OR, setBoardError also sets flag 1, titles
 * and an extra text are joined into the error string, and clearing removes them.
 */
package sbgc.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class ErrorInfoTest {

    @After
    public void tearDown() {
        // The registry is static, so it is cleared after each test.
        ErrorInfo.clearAllErrors();
    }

    @Test
    public void flagsAddClearAndTitles() {
        ErrorInfo.clearAllErrors();
        assertEquals("", ErrorInfo.getCurErrors());

        ErrorInfo.addError(32);
        ErrorInfo.addError(256);
        ErrorInfo.setBoardError(1, 3);
        // setBoardError(1, 3) adds flag 1 and sub-error 3 beside the two flags added directly.
        assertEquals(1 | 32 | 256, ErrorInfo.getCurError());
        String titles = ErrorInfo.getCurErrors();
        assertTrue(titles.contains("Serial error"));
        assertTrue(titles.contains("Unknown command"));
        assertTrue(titles.contains("No IMU sensor"));
        assertTrue(titles.contains(ErrorInfo.getSubErrorTitle(3)));
        assertTrue(ErrorInfo.getCurErrorsDescr().contains("<br>"));

        ErrorInfo.clearError(32);
        assertFalse(ErrorInfo.getCurErrors().contains("Serial error"));
        assertEquals(1 | 256, ErrorInfo.getCurError());

        ErrorInfo.setErrorText("Missed data: 5");
        assertTrue(ErrorInfo.getCurErrors().endsWith("Missed data: 5"));
        // null removes the extra text.
        ErrorInfo.setErrorText(null);
        assertFalse(ErrorInfo.getCurErrors().contains("Missed"));

        assertEquals("", ErrorInfo.getSubErrorTitle(0));
        assertEquals("Sub-error #200", ErrorInfo.getSubErrorTitle(200));
    }
}
