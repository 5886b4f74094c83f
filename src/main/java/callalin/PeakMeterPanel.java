/*
 * Vertical level meter that draws coloured bands for value ranges, shades the part above the
 * current value, and can mark a tracked peak and print the value. addData clamps and stores a
 * value, feeds the peak tracker and repaints. paintComponent recomputes the geometry from the
 * insets on each paint before it maps values to rows.
 */
package callalin;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import sbgc.utils.PeakMeter;

class PeakMeterPanel extends JPanel {

    /**
     * Indexed by limit, so the meter supports at most three limits.
     */
    private static final Color limitColors[] = { new Color(0, 187, 0), new Color(0xCC, 0xCC, 0), new Color(0xDD, 0, 0) };
    private static final Color shadeColor = new Color(0, 0, 0, 153);
    private static final Color peakColor = new Color(255, 255, 255);
    private static final Color labelColor = new Color(255, 255, 255);
    private static final Font labelFont = new Font("Verdana", Font.BOLD, 10);

    private int width, height;
    private int x0,y0;
    private float data = 0;
    private PeakMeter peakMeter = null;
    private final float limits[];
    private final float MAX_VAL;
    private String labelTemplate = null;

    /**
     * limitValues should ascend and hold at least one value, the last being full scale. A length
     * above zero creates a peak tracker of that length; otherwise no peak line is drawn.
     * labelTemplate is a format string given the float value.
     */
    PeakMeterPanel(float[] limitValues, int length, String labelTemplate) {
        limits = limitValues;
        this.labelTemplate = labelTemplate;
        MAX_VAL = limits[limits.length - 1];
        if (length > 0) {
            peakMeter = new PeakMeter(length);
        }

        setVisible(true);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g;

        x0 = getInsets().left;
        y0 = getInsets().top;
        width = getWidth() - getInsets().left - getInsets().right;
        height = getHeight() - getInsets().top - getInsets().bottom;

        for (int i = 0; i < limits.length; i++) {
            g2d.setPaint(limitColors[i]);
            // Band i runs from the previous limit, or 0 for the first band, up to limits[i].
            int y1 = valToScreenY(i == 0 ? 0 : limits[i - 1]);
            int y2 = valToScreenY(limits[i]);
            g2d.fillRect(x0, y2, width,y1-y2);
        }

        // data shade
        g2d.setPaint(shadeColor);
        // Darkens everything from the top edge down to the current value, leaving the reached part
        // of the bands bright.
        g2d.fillRect(x0,y0, width, valToScreenY(data)-y0);

        // peak value
        if (peakMeter != null) {
            g2d.setPaint(peakColor);
            // A 2-pixel line just above the peak's row, clamped so it never rises past the top
            // inset.
            g2d.fillRect(x0, Math.max(valToScreenY(peakMeter.getMax()) - 2,y0), width, 2);
        }

        // value label
        if (labelTemplate != null) {
            String label = String.format(labelTemplate, data);
            g2d.setFont(labelFont);
            FontMetrics fm = g2d.getFontMetrics();
            g2d.setColor(labelColor);
            g2d.setPaint(labelColor);
            g2d.drawString(label, x0 + (width - fm.stringWidth(label)) / 2, y0 + fm.getHeight() + 5);
        }
    }

    int valToScreenY(float val) {
        // Linear map with MAX_VAL at y0 and 0 at y0+height. With height 100 and MAX_VAL 50, a
        // value of 20 maps to y0+60.
        return y0 + Math.round(height * (MAX_VAL - val) / MAX_VAL);
    }

    public void addData(float data) {
        // Only the top is clamped, and the peak tracker receives the unclamped value; a negative
        // value maps below the bottom edge.
        this.data = Math.min(data, MAX_VAL);
        if (peakMeter != null) {
            peakMeter.addData(data);
        }
        repaint();
    }
}
