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
	private String name;
	private String hint;
	private boolean enabled = true;
	private float scale;
	private DecimalFormat df;
	private int lastDisplayedPos = 0;

	public int id = 0;
	
	/** Default buffer size = 100 elements */
	public static final int DEFAULT_BUF_SIZE = 100;

	public static final Color[] DEFAULT_COLORS = { 
		new Color(77, 77, 77),      new Color(247, 148, 32),    new Color(236, 27, 59),    new Color(92, 47, 9),      new Color(6, 115, 186),     new Color(43, 179, 75),     new Color(252, 184, 21),
		new Color(243, 110, 36),    new Color(162, 36, 142),    new Color(16, 91, 170),    new Color(25, 171, 173),   new Color(165, 206, 58),    new Color(127, 127, 127),   new Color(165, 64, 80),
		new Color(84, 63, 110),     new Color(81, 151, 152),    new Color(88, 154, 104),   new Color(219, 186, 108),  new Color(192, 129, 92),    new Color(126, 65, 116),    new Color(51, 87, 126),
		new Color(173, 192, 122),   new Color(255,132, 5),      new Color(255, 5, 23),     new Color(120, 23, 234),   new Color(5,147, 255),      new Color(5, 243, 19),      new Color(27, 27, 27),
		new Color(201, 145, 0),     new Color(201, 43, 0),      new Color(201, 0, 201),    new Color(0, 94, 201),     new Color(0, 201, 201),     new Color(108, 201, 0)
	};
	
	public static final Stroke DEFAULT_STROKE = new BasicStroke(1f);
	
	/**
	 * Trace constructor (default buffer size is used)
	 * @param name - display name of trace
	 * @param enabled - if not enabled, trace is not shown
	 */
	public JRealTrace(String name, boolean enabled) {
		this(name, enabled, null, 1);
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
		this.df = new DecimalFormat(scale < 100 ? (scale < 10 ? "0" : "0.0") : "0.00");
		this.data = new float[DEFAULT_BUF_SIZE]; 
		this.timeStamp = new long[DEFAULT_BUF_SIZE];

		this.color = getNextColor();
		this.stroke = DEFAULT_STROKE;
	}
	
	public static Color getNextColor() {
		return DEFAULT_COLORS[colorCnt++ % DEFAULT_COLORS.length];
	}

	/**
	 * Sets buffer size to remember values. When the buffer is full, the oldest values are overwritten.
	 * Size can not be reduced! It can only be increased. Provided new size will be compared with curent size, and if it larger, it will be set.
	 * If data array is missing, new size will be assigned
	 * @param size - required buffer size
	*/
	public synchronized void setBufSize(int size) {
		if (data == null || data.length < size) {
			final float[] prevData = this.data;
			final long[] prevTimeStamp = this.timeStamp;
			this.data = new float[size]; 
			this.timeStamp = new long[size];
			if (prevData != null && prevTimeStamp != null) {
				// copy all values from previous arrays to new ones
				int newPos = Math.min(this.data.length, prevData.length) - 1;
				for (int i = newPos; i >= 0; --i) {
					this.data[i] = prevData[curPos];
					this.timeStamp[i] = prevTimeStamp[curPos];
					--curPos;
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
		++curPos;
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
		TraceDataPoint curPoint = null;
		if (lastDisplayedPos != curPos) {
			++lastDisplayedPos;
			lastDisplayedPos %= data.length;
			final int pos1 = (lastDisplayedPos + data.length - 1) % data.length;
			final int pos2 = lastDisplayedPos;
			curPoint = new TraceDataPoint(timeStamp[pos1], data[pos1] * scale, timeStamp[pos2], data[pos2] * scale);
		}
		return curPoint;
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
		return new Iterator<TraceDataPoint>() {
			private int pos = JRealTrace.this.curPos;

			@Override
			public boolean hasNext() {
				return (pos + data.length - curPos - 2) % data.length > 0;
			}
			@Override
			public TraceDataPoint next() {
				final int pos1 = (pos + data.length - 1) % data.length;
				final int pos2 = pos;
				if (pos > 0)
					--pos;
				else
					pos = data.length - 1;
				return new TraceDataPoint(JRealTrace.this.timeStamp[pos1], JRealTrace.this.data[pos1] * scale, 
									JRealTrace.this.timeStamp[pos2], JRealTrace.this.data[pos2] * scale);
			}
			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
	
}
