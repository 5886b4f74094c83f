package sbgc.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Vertical bars of a 3-axis sensor (X, Y, Z), drawn from the zero line towards the value,
 * with the labels of the range ends at the bottom (min) and top (max)
 */
public class SensorBarPanel extends JPanel {

	private static final Color[] BAR_COLORS = { new Color(0xDD, 0, 0), new Color(0, 0xAA, 0), new Color(0, 0, 0xDD) };
	private static final String[] AXIS_NAMES = { "X", "Y", "Z" };
	private static final Font LABEL_FONT = new Font("Verdana", Font.PLAIN, 10);

	private final int min, max;
	private final String minLabel, maxLabel;
	private final boolean showValues, showAxisNames;
	private int[] data = new int[3];

	public SensorBarPanel(int min, int max, String minLabel, String maxLabel, boolean showValues, boolean showAxisNames) {
		this.min = min;
		this.max = max;
		this.minLabel = minLabel;
		this.maxLabel = maxLabel;
		this.showValues = showValues;
		this.showAxisNames = showAxisNames;
	}

	/** Shows the values of the 3 axes */
	public void drawBars(int[] values) {
		data = values.clone();
		repaint();
	}

	int valToScreenY(int val, int y0, int height) {
		int v = Math.max(min, Math.min(max, val));
		return y0 + Math.round((float) height * (max - v) / (max - min));
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setFont(LABEL_FONT);
		FontMetrics fm = g2d.getFontMetrics();

		int x0 = getInsets().left;
		int width = getWidth() - getInsets().left - getInsets().right;
		// the labels take a text line at the top and at the bottom
		int y0 = getInsets().top + fm.getHeight();
		int height = getHeight() - getInsets().top - getInsets().bottom - 2 * fm.getHeight();
		if (width <= 0 || height <= 0) return;

		g2d.setColor(getForeground());
		if (maxLabel != null) g2d.drawString(maxLabel, x0 + (width - fm.stringWidth(maxLabel)) / 2, y0 - fm.getDescent());
		if (minLabel != null) g2d.drawString(minLabel, x0 + (width - fm.stringWidth(minLabel)) / 2, y0 + height + fm.getAscent());

		int yZero = valToScreenY(0, y0, height);
		g2d.drawLine(x0, yZero, x0 + width - 1, yZero);

		int barWidth = width / data.length;
		for (int i = 0; i < data.length && i < BAR_COLORS.length; i++) {
			int x = x0 + i * barWidth + 2;
			int y = valToScreenY(data[i], y0, height);
			g2d.setColor(BAR_COLORS[i]);
			g2d.fillRect(x, Math.min(y, yZero), barWidth - 4, Math.abs(y - yZero));
			g2d.setColor(getForeground());
			if (showAxisNames) g2d.drawString(AXIS_NAMES[i], x, yZero - fm.getDescent());
			if (showValues) g2d.drawString(Integer.toString(data[i]), x, yZero + fm.getAscent());
		}
	}
}
