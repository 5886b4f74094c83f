package sbgc.object;

import java.io.IOException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import callalin.CallaLinApp;
import sbgc.service.SerialCommand;

/**
 * Registry of the custom debug variables of the board.
 * Command 253 carries their descriptions: num u8, then for each variable name length u8,
 * name (ASCII), type u8 (DebugVar.TYPE_*), flags u8 (DebugVar.FLAG_*).
 * Command 254 carries their values in the same order, each in its own type.
 */
public class DebugVars {
    static final Logger logger = Logger.getLogger(DebugVars.class.getName());

    private static DebugVar[] vars = null;

    public static synchronized DebugVar[] getVars() {
        return vars;
    }

    public static synchronized void setVars(DebugVar[] v) {
        vars = v;
    }

    public static synchronized boolean hasInfo() {
        return vars != null;
    }

    public static void parseInfo(SerialCommand cmd) throws IOException {
        int num = cmd.readByte();
        final DebugVar[] list = new DebugVar[num];
        for (int i = 0; i < num; i++) {
            int len = cmd.readByte();
            String name = new String(cmd.readBytes(len), "US-ASCII").trim();
            int type = cmd.readByte();
            int flags = cmd.readByte();
            list[i] = new DebugVar(name, type, flags);
        }
        logger.info("Debug variables received: " + num);
        setVars(list);

        if (CallaLinApp.mainView != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    for (DebugVar v : list) {
                        CallaLinApp.mainView.panelMonitoring.addDebugVar(v);
                    }
                }
            });
        }
    }

    public static void parse(SerialCommand cmd) throws IOException {
        DebugVar[] list = getVars();
        if (list != null) {
            readValues(cmd, list);
        }
    }

    /**
     * Reads the values of the variables in their order and types and shows them on the monitoring chart
     */
    static void readValues(SerialCommand cmd, final DebugVar[] list) throws IOException {
        for (DebugVar v : list) {
            v.readValue(cmd);
        }

        if (CallaLinApp.mainView != null) {
            final long time = System.currentTimeMillis();
            final float[] values = new float[list.length];
            for (int i = 0; i < list.length; i++) {
                values[i] = list[i].value;
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.length; i++) {
                        CallaLinApp.mainView.panelMonitoring.setChartData(list[i].id, values[i], time);
                    }
                }
            });
        }
    }
}
