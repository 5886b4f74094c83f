/*
 * Draws a horizontal gauge: a bar whose length is proportional to a value within min..max, an
 * optional translucent alert fill, marker ticks, a label on the left and the formatted value on
 * the right. Callers push values through setData and the marker methods; when autoScale is on,
 * these widen the range first. syncScale gives a group of panels one shared range. Data, alert and
 * markers are all mapped with (v - min) * w / (max - min), so min and max set the scale for every
 * element.
 */
package sbgc.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public class RCDataPanel extends JPanel {
    private static final Color backgroundColor = new Color(0x44, 0x44, 0x44);
    private static final Color barColor  = new Color(0x00, 0x55, 0x99);
    private static final Color barCapColor = new Color(0x00, 0x33, 0x66);
    private static final Color markerColor = new Color(0xFF, 0xFF, 0xFF, 100);
    private static final Color labelColor = new Color(0xFF, 0xFF, 0xFF, 150);
    private static final Color valueColor = new Color(0xFF, 0xFF, 0xFF);
    private static final Font labelFont = new Font("Arial", Font.BOLD, 11);
    private static final Color alertColor = new Color(255, 51, 0, 100);
    
    Float data = null;
    String label = null;
    ArrayList<Float> markers = new ArrayList<Float>();
    
    /**
     * The default range is 1000..2000. A value below min gives a negative width, and fillRect
     * draws nothing for it.
     */
    float min = 1000;
    float max = 2000;
    Float alert = null;
    String valueFormat = "%.0f";
    
    boolean autoScale = false;
    
    public RCDataPanel(String label) {
        setVisible(true);
        this.label = label;
    }
    
    public RCDataPanel(String label, String valueFormat) {
        this(label);
        this.valueFormat = valueFormat;
    }
    
    public RCDataPanel(String label, String valueFormat, float min, float max, boolean autoScale) {
        this(label, valueFormat);
        this.min = min; this.max = max;
        this.autoScale = autoScale;
    }
    
    public RCDataPanel(String label, int width, int height) {
        this(label);
        setPreferredSize(new Dimension(width, height));
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = ((Graphics2D) g);
        int x0 = getInsets().left, y0 = getInsets().top;
        int w = getWidth() - getInsets().left - getInsets().right;
        int h = getHeight() - getInsets().top - getInsets().bottom;
        int x;
        
        g2d.setPaint(backgroundColor);
        g2d.fillRect(x0, y0, w, h);
        
        if (data != null) {
            // For example, with min 1000, max 2000, w 200 and data 1500, x = 500 * 200 / 1000 =
            // 100. The bar fills half the inner width, and the 3-pixel cap starts at x0 + 100.
            x = (int)((data - min) * w / (max - min));
            g2d.setPaint(barColor);
            g2d.fillRect(x0, y0, x, h);
            
            g2d.setColor(barCapColor);
            g2d.fillRect(x0 + x, y0, 3, h);
        }
        
        if (alert != null) {
            // The alert fill is drawn after the bar, so its translucent colour tints whatever part
            // of the bar it covers.
            x = (int)((alert - min) * w / (max - min));
            g2d.setPaint(alertColor);
            g2d.fillRect(x0, y0, x, h);
        }
        
        for (Float marker : markers) {
            g2d.setPaint(markerColor);
            // Each tick is inset 3 pixels from the top and bottom and starts at the marker's
            // mapped position.
            g2d.fillRect(x0 + (int)((marker - min) * w / (max - min)), y0 + 3, 5, h - 6);
        }
        
        g2d.setFont(labelFont);
        FontMetrics fm = g2d.getFontMetrics();
        // The text box is centred vertically, and the ascent is added because drawString takes a
        // baseline rather than a top edge.
        int labelY = y0 + (h - fm.getHeight()) / 2 + fm.getAscent();
        if (label != null) {
            g2d.setColor(labelColor);
            g2d.drawString(label, x0+10, labelY);
        }
        
        if (data != null) {
            g2d.setColor(valueColor);
            String dataStr = String.format(valueFormat, data);
            // The value is measured first so that its right edge sits 10 pixels inside the panel.
            g2d.drawString(dataStr, x0 + w - fm.stringWidth(dataStr) - 10, labelY);
        }
        
    }
    
    public void setData(Integer data) {
        // A null Integer is passed on as a null Float, which hides both the bar and the value
        // text.
        setData((data != null) ? (new Float((float)data)) : null);
    }
    
    public void setData(Float data) {
        this.data = data;
        if (autoScale) {
            updateAutoScale();
        }
        repaint();
    }
    
    public Float getData() {
        return this.data;
    }
    
    public void addMarker(Integer marker) {
        if (marker != null) {
            addMarker(new Float((float)marker));
        }
    }

    public void addMarker(Float marker) {
        // This does not repaint, so a new marker appears on the next paint.
        markers.add(marker);
        if (autoScale) {
            updateAutoScale();
        }
    }
    
    public void setMarker(int idx, float val) {
        // An index at or past the list size leaves the markers unchanged, but autoScale still
        // rechecks the range.
        if (idx < markers.size()) {
            markers.set(idx, val);
        }
        if (autoScale) {
            updateAutoScale();
        }
    }
    
    public void setMax(float max) {
        this.max = max;
    }
    
    public void setMin(float min) {
        this.min = min;
    }
    
    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }
    
    public void setAlert(Float alert) {
        this.alert = alert;
    }
    
    /**
     * The range only ever widens. If data or any marker lies outside a bound, that bound moves
     * past the extreme by 30% of the combined span. For example, with min 1000, max 2000 and data
     * 2200, the span is 1200 and max becomes 2200 + 360 = 2560, while min stays 1000.
     */
    public void updateAutoScale() {
        float new_min, new_max;
        new_min = min;
        new_max = max;
        if (data != null) {
            new_max = Math.max(new_max, data);
            new_min = Math.min(new_min, data);
        }
        for (Float marker : markers) {
            if (marker > new_max) {
                new_max = marker;
            }
            if (marker < new_min) {
                new_min = marker;
            }
        }
        if (new_max > max) {
            max = new_max + (new_max - new_min) * 0.3f;
        }
        if (new_min < min) {
            min = new_min - (new_max - new_min) * 0.3f;
        }
    }
    
    /**
     * Widens every panel in the list to the common min/max range.
     */
    public static void syncScale(RCDataPanel[] list) {
        // The shared range is seeded from the first panel, then each panel can push it outward.
        float maxx = list[0].max, minn = list[0].min;
        for (RCDataPanel p : list) {
            if (maxx < p.max) {
                maxx = p.max;
            }
            if (minn > p.min) {
                minn = p.min;
            }
        }
        for (RCDataPanel p : list) {
            // Only panels whose range actually changes are updated and repainted.
            if (p.max != maxx || p.min != minn) {
                p.max = maxx;
                p.min = minn;
                p.repaint();
            }
        }
    }
    
}
