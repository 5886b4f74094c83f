package sbgc.bode_plot;

import java.awt.BasicStroke;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/*
 * Draws the gain, phase and sensitivity series as lines without shapes.
 */
public class BodeRenderer extends XYLineAndShapeRenderer {
	private static final long serialVersionUID = 1L;

	public BodeRenderer() {
		super(true, false);
		setBaseStroke(new BasicStroke(BodeConfig.PLOT_WIDTH));
		setAutoPopulateSeriesStroke(false);
	}
}
