/*
 * Adds range crosshairs to CrosshairOverlay, each drawn against its own range axis of an XYPlot.
 * addRangeCrosshair stores the crosshair with its axis index and gives it a label generator that
 * reads selectedSeriesName when the label is drawn. paintOverlay first lets the base class paint,
 * then draws each stored crosshair as a horizontal line in the data area, using that axis to place
 * the value.
 */
package sbgc.bode_plot;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.CrosshairLabelGenerator;
import org.jfree.chart.panel.CrosshairOverlay;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

/*
 * Crosshair overlay with the range crosshairs bound to the given range axes (gain axis 0, phase axis 1).
 * The label of a range crosshair shows the name of the series it has snapped to (selectedSeriesName).
 */
public class MultiAxisCrosshairOverlay extends CrosshairOverlay {
	private static final long serialVersionUID = 1L;

	/**
	 * Indexed by range axis index and read at label time, so changing an entry renames the label
	 * without adding the crosshair again; crosshairs on axis 2 or higher show no name.
	 */
	public String[] selectedSeriesName = new String[2];

	/**
	 * Kept in step with rangeAxisIndexes: entry i of both lists belongs to the same crosshair.
	 */
	private final List<Crosshair> rangeCrosshairs = new ArrayList<Crosshair>();
	private final List<Integer> rangeAxisIndexes = new ArrayList<Integer>();

	public MultiAxisCrosshairOverlay() {
		super();
	}

	public void addRangeCrosshair(final int rangeAxisIndex, Crosshair crosshair) {
		rangeCrosshairs.add(crosshair);
		rangeAxisIndexes.add(rangeAxisIndex);
		crosshair.setLabelGenerator(new CrosshairLabelGenerator() {
			final DecimalFormat format = new DecimalFormat("0.##");
			@Override
			public String generateLabel(Crosshair c) {
				String name = rangeAxisIndex < selectedSeriesName.length ? selectedSeriesName[rangeAxisIndex] : null;
				String value = format.format(c.getValue());
				// A trailing "#digits" is removed and the value keeps up to two decimals, so
				// "Gain#2" at 1.234 shows "Gain: 1.23".
				return name == null ? value : name.replaceFirst("#\\d+$", "") + ": " + value;
			}
		});
		// The overlay listens to the crosshair so that later changes to its value or style repaint
		// it; fireOverlayChanged repaints now.
		crosshair.addPropertyChangeListener(this);
		fireOverlayChanged();
	}

	@Override
	public void paintOverlay(Graphics2D g2, ChartPanel chartPanel) {
		super.paintOverlay(g2, chartPanel);

		XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();
		Rectangle2D dataArea = chartPanel.getScreenDataArea();
		Shape savedClip = g2.getClip();
		// Clipping to the data area keeps lines off the axes; the old clip is put back after the
		// loop.
		g2.clip(dataArea);
		for (int i = 0; i < rangeCrosshairs.size(); i++) {
			Crosshair ch = rangeCrosshairs.get(i);
			int axisIndex = rangeAxisIndexes.get(i);
			ValueAxis axis = plot.getRangeAxis(axisIndex);
			// Skips a crosshair whose axis or dataset is missing at that index, that is hidden, or
			// whose value is NaN.
			if (axis == null || plot.getDataset(axisIndex) == null || !ch.isVisible() || Double.isNaN(ch.getValue())) {
				continue;
			}
			RectangleEdge edge = plot.getRangeAxisEdge(axisIndex);
			double yy = axis.valueToJava2D(ch.getValue(), dataArea, edge);
			drawHorizontalCrosshair(g2, dataArea, yy, ch);
		}
		g2.setClip(savedClip);
	}
}
