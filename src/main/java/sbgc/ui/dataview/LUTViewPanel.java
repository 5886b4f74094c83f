package sbgc.ui.dataview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Plot of look-up tables and of the live samples that build them (the cogging correction table):
 * the enabled series on one pair of axes, with grid lines and labels
 */
public class LUTViewPanel extends JPanel {

	public static final Color[] PRIMARY_COLORS = { new Color(0, 90, 200), new Color(200, 0, 0), new Color(0, 150, 0) };
	public static final Color[] SECONDARY_COLORS = { new Color(255, 150, 0), new Color(140, 0, 160), new Color(0, 170, 170) };

	private static final Color GRID_COLOR = new Color(128, 128, 128, 80);
	private static final Color ZERO_COLOR = new Color(128, 128, 128, 200);
	private static final int MAX_GRID_LINES = 12;

	private final ArrayList<DataViewSeries> series = new ArrayList<DataViewSeries>();
	private final float[] gridStep = { 0f, 0f };
	private final String[] gridUnit = { "", "" };
	private final boolean[] gridAutoStep = new boolean[2];

	public LUTViewPanel() {
		setPreferredSize(new Dimension(690, 120));
	}

	public void addSeries(DataViewSeries s) {
		series.add(s);
	}

	/** Grid lines every step on the axis, labelled with unit; with autoStep the step doubles until the lines fit */
	public void setGrid(int axis, float step, String unit, boolean autoStep) {
		gridStep[axis] = step;
		gridUnit[axis] = unit;
		gridAutoStep[axis] = autoStep;
		repaint();
	}

	/** Redraws the panel after the series changed */
	public void onUpdate() {
		repaint();
	}

	/** Range shown on the axis: that of all enabled series together */
	float[] getViewRange(int axis) {
		float[] r = null;
		for (DataViewSeries s : series) {
			if (!s.isEnabled()) continue;
			float[] sr = s.getRange(axis);
			if (r == null) r = sr;
			else {
				r[0] = Math.min(r[0], sr[0]);
				r[1] = Math.max(r[1], sr[1]);
			}
		}
		if (r == null || r[1] <= r[0]) r = new float[] { 0f, 1f };
		return r;
	}

	float getViewStep(int axis, float[] r) {
		float step = gridStep[axis];
		// without a grid of its own the panel uses that of the first series
		if (step <= 0 && !series.isEmpty()) step = series.get(0).getGridStep(axis);
		if (step <= 0) return 0;
		if (gridAutoStep[axis]) {
			while ((r[1] - r[0]) / step > MAX_GRID_LINES) step *= 2;
		}
		return step;
	}

	static String formatLabel(float v, float step, String unit) {
		String s = step == Math.round(step) ? Integer.toString(Math.round(v)) : String.format(Locale.US, "%.1f", v);
		return s + unit;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g2d.getFontMetrics();

		float[] rx = getViewRange(0), ry = getViewRange(1);
		float stepX = getViewStep(0, rx), stepY = getViewStep(1, ry);

		// room for the labels: y on the left, x at the bottom
		int left = getInsets().left + fm.stringWidth(formatLabel(-Math.max(Math.abs(ry[0]), Math.abs(ry[1])), stepY, gridUnit[1])) + 4;
		int top = getInsets().top + fm.getAscent() / 2;
		int w = getWidth() - left - getInsets().right - 4;
		int h = getHeight() - top - getInsets().bottom - fm.getHeight() - 2;
		if (w <= 0 || h <= 0) return;

		float sx = w / (rx[1] - rx[0]), sy = h / (ry[1] - ry[0]);

		// grid
		g2d.setStroke(new BasicStroke(1f));
		if (stepX > 0) {
			for (float v = (float) Math.ceil(rx[0] / stepX) * stepX; v <= rx[1]; v += stepX) {
				int x = left + Math.round((v - rx[0]) * sx);
				g2d.setColor(Math.abs(v) < stepX / 2 ? ZERO_COLOR : GRID_COLOR);
				g2d.drawLine(x, top, x, top + h);
				String label = formatLabel(v, stepX, gridUnit[0]);
				g2d.setColor(getForeground());
				g2d.drawString(label, x - fm.stringWidth(label) / 2, top + h + fm.getAscent() + 1);
			}
		}
		if (stepY > 0) {
			for (float v = (float) Math.ceil(ry[0] / stepY) * stepY; v <= ry[1]; v += stepY) {
				int y = top + h - Math.round((v - ry[0]) * sy);
				g2d.setColor(Math.abs(v) < stepY / 2 ? ZERO_COLOR : GRID_COLOR);
				g2d.drawLine(left, y, left + w, y);
				String label = formatLabel(v, stepY, gridUnit[1]);
				g2d.setColor(getForeground());
				g2d.drawString(label, left - fm.stringWidth(label) - 2, y + fm.getAscent() / 2);
			}
		}

		// series
		for (DataViewSeries s : series) {
			if (!s.isEnabled()) continue;
			ArrayList<float[]> points = s.getSamples();
			if (points.isEmpty()) continue;
			Path2D.Float path = new Path2D.Float();
			for (int i = 0; i < points.size(); i++) {
				float x = left + (points.get(i)[0] - rx[0]) * sx;
				float y = top + h - (points.get(i)[1] - ry[0]) * sy;
				if (i == 0) path.moveTo(x, y);
				else path.lineTo(x, y);
			}
			g2d.setColor(s.getColor());
			g2d.setStroke(new BasicStroke(s.getLineWidth()));
			g2d.draw(path);
		}
	}
}
