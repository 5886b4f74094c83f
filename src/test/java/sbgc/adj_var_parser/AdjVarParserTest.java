/*
 * Checks that an adjustable-variable script parses into per-source data that survives a trip to
 * bytes and back, and that malformed scripts raise AdjVarParseException carrying the 1-based line
 * of the fault.
 */
package sbgc.adj_var_parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AdjVarParserTest {

    private static final String SCRIPT =
        "# LUT\n" +
        "SOURCE RC_ROLL_PWM\n" +
        "P_ROLL: -500=10, 0=50, 500=100\n" +
        "\n" +
        "SOURCE ADC1\n" +
        "I_PITCH: -250=-3, 250=30000\n";

    @Test
    public void validScriptRoundTripsThroughBytes() throws Exception {
        AdjVarData data = AdjVarParser.parseFromString(SCRIPT);
        assertEquals(2, data.sources.size());
        byte[] bytes = data.toByteArray();

        // The comment line and the blank line are not kept, so the rebuilt text holds only SOURCE
        // lines and their points, and parsing that text again must give the same text.
        String text = AdjVarParser.dataToText(AdjVarData.fromByteArray(bytes));
        assertEquals("SOURCE RC_ROLL_PWM\nP_ROLL: -500=10, 0=50, 500=100\n"
            + "SOURCE ADC1\nI_PITCH: -250=-3, 250=30000\n", text);
        assertEquals(text, AdjVarParser.dataToText(AdjVarParser.parseFromString(text)));
    }

    @Test
    public void syntaxSlipIsRefusedWithItsLine() {
        String[][] cases = {
            {"SOURCE RC_ROLL_PWM\nP_ROLL: -500=10, 0=50 500=100\nP_PITCH -500=1, 500=2\n", "3"},
            {"SOURCE RC_ROLL_PWM\nP_ROLL: -500=10; 500=100\n", "2"},
            {"SOURCE NO_SUCH_SIGNAL\nP_ROLL: -500=10, 500=100\n", "1"},
            {"SOURCE RC_ROLL_PWM\nP_ROLL: 0=10, -500=100\n", "2"},
            {"P_ROLL: -500=10, 500=100\n", "1"},
            {"SOURCE ADC1\n\nSOURCE ADC2\nP_ROLL: -500=10, 500=100\n", "1"},
        };
        for (String[] c : cases) {
            try {
                AdjVarParser.parseFromString(c[0]);
                fail("accepted: " + c[0]);
            } catch (AdjVarParseException e) {
                assertEquals(c[0], Integer.parseInt(c[1]), e.lineNum);
            }
        }
    }
}
