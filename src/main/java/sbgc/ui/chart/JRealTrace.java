package sbgc.ui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.util.Iterator;

public class JRealTrace implements Iterable<TraceDataPoint> {

    private static int colorCnt = 0;
    private Color color = null;
    private Stroke stroke = null;
    private float[] data;
    private long[] timeStamp;
    protected int curPos = 0;
    private String name, hint;
    private boolean enabled = true;
    private float scale;
    private DecimalFormat df;
    private int lastDisplayedPos = 0;
    public int id = 0;

    /** Default buffer size = 100 elements */
    public static final int DEFAULT_BUF_SIZE = 100;

    public static final Color[] DEFAULT_COLORS = new Color[]{
            new Color(0x4d, 0x4d, 0x4d),
            new Color(0xf7, 0x94, 0x20),
            new Color(0xec, 0x1b, 0x3b),
            new Color(0x5c, 0x2f, 0x09),
            new Color(0x06, 0x73, 0xba),
            new Color(0x2b, 0xb3, 0x4b),
            new Color(0xfc, 0xb8, 0x15),
            new Color(0xf3, 0x6e, 0x24),
            new Color(0xa2, 0x24, 0x8e),
            new Color(0x10, 0x5b, 0xaa),
            new Color(0x19, 0xab, 0xad),
            new Color(0xa5, 0xce, 0x3a),
            new Color(0x7f, 0x7f, 0x7f),
            new Color(0xa5, 0x40, 0x50),
            new Color(0x54, 0x3f, 0x6e),
            new Color(0x51, 0x97, 0x98),
            new Color(0x58, 0x9a, 0x68),
            new Color(0xdb, 0xba, 0x6c),
            new Color(0xc0, 0x81, 0x5c),
            new Color(0x7e, 0x41, 0x74),
            new Color(0x33, 0x57, 0x7e),
            new Color(0xad, 0xc0, 0x7a),
            new Color(0xff, 0x84, 0x05),
            new Color(0xff, 0x05, 0x17),
            new Color(0x78, 0x17, 0xea),
            new Color(0x05, 0x93, 0xff),
            new Color(0x05, 0xf3, 0x13),
            new Color(0x1b, 0x1b, 0x1b),
            new Color(0xc9, 0x91, 0x00),
            new Color(0xc9, 0x2b, 0x00),
            new Color(0xc9, 0x00, 0xc9),
            new Color(0x00, 0x5e, 0xc9),
            new Color(0x00, 0xc9, 0xc9),
            new Color(0x6c, 0xc9, 0x00),
    };

    public static final Stroke DEFAULT_STROKE = new BasicStroke(1.0f);

    /**
     * Trace constructor (default buffer size is used)
     * @param name - display name of trace
     * @param enabled - if not enabled, trace is not shown
     */
    public JRealTrace(String name, boolean enabled) {
        this(name, enabled, null, 1.0f);
    }

    /**
     * Trace constructor (default buffer size is used)
     * @param name - display name of trace
     * @param enabled - if not enabled, trace is not shown
     * @param scale - scaling coefficient, stored values are multiplied by it when returned for display
     */
    public JRealTrace(String name, boolean enabled, float scale) {
        this(name, enabled, null, scale);
    }

    /**
     * Trace constructor (default buffer size is used)
     * @param name - display name of trace
     * @param enabled - if not enabled, trace is not shown
     * @param hint - hint of trace
     * @param scale - scaling coefficient, stored values are multiplied by it when returned for display
     */
    public JRealTrace(String name, boolean enabled, String hint, float scale) {
        this.name = name;
        this.enabled = enabled;
        this.hint = hint;
        this.scale = scale;
        df = new DecimalFormat(scale < 100 ? (scale < 10 ? "0" : "0.0") : "0.00");
        data = new float[DEFAULT_BUF_SIZE];
        timeStamp = new long[DEFAULT_BUF_SIZE];
        color = getNextColor();
        stroke = DEFAULT_STROKE;
    }

    public static Color getNextColor() {
        return DEFAULT_COLORS[(colorCnt++) % DEFAULT_COLORS.length];
    }

    /**
     * Sets buffer size to remember values. When the buffer is full, the oldest values are overwritten.
     * Size can not be reduced! It can only be increased. Provided new size will be compared with curent size, and if it larger, it will be set.
     * If data array is missing, new size will be assigned
     * @param size - required buffer size
     */
    public synchronized void setBufSize(int size) {
        if (data == null || data.length < size) {
            float[] prevData = data;
            long[] prevTimeStamp = timeStamp;
            data = new float[size];
            timeStamp = new long[size];
            if (prevData != null && prevTimeStamp != null) {
                int newPos = Math.min(data.length, prevData.length) - 1;
                for (int i = newPos; i >= 0; i--) {
                    data[i] = prevData[curPos];
                    timeStamp[i] = prevTimeStamp[curPos];
                    curPos--;
                    curPos = (curPos + prevData.length) % prevData.length;
                }
                curPos = newPos;
                resetLastDisplayPos();
            }
        }
    }

    /**
     * Adds a new data point to trace
     * @param x - value to add to trace buffer
     */
    public synchronized void addData(float x, long time) {
        curPos++;
        curPos %= data.length;
        timeStamp[curPos] = time;
        data[curPos] = x;
    }

    public synchronized float getLastData() {
        return data[curPos];
    }

    public String formatData(float val) {
        return df.format(val);
    }

    public synchronized TraceDataPoint displayLastData() {
        if (lastDisplayedPos != curPos) {
            lastDisplayedPos++;
            lastDisplayedPos %= data.length;
            int pos1 = (lastDisplayedPos + data.length - 1) % data.length;
            int pos2 = lastDisplayedPos;
            return new TraceDataPoint(timeStamp[pos1], data[pos1] * scale, timeStamp[pos2], data[pos2] * scale);
        }
        return null;
    }

    public synchronized void resetLastDisplayPos() {
        lastDisplayedPos = curPos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public synchronized Iterator<TraceDataPoint> iterator() {
        // walks the ring buffer backwards from the newest point
        return new Iterator<TraceDataPoint>() {

            private int pos = curPos;

            @Override
            public boolean hasNext() {
                return (pos + data.length - curPos - 2) % data.length > 0;
            }

            @Override
            public TraceDataPoint next() {
                int pos1 = (pos + data.length - 1) % data.length;
                int pos2 = pos;
                if (pos > 0)
                    pos--;
                else
                    pos = data.length - 1;
                return new TraceDataPoint(timeStamp[pos1], data[pos1] * scale, timeStamp[pos2], data[pos2] * scale);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
