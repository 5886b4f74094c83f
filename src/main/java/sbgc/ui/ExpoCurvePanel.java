/*
 * Draws an input-to-output response curve: a small lookup table blends a linear and a cubic curve
 * by a rate of 0–100, and calculate interpolates between table points. setRate rebuilds the table
 * and setDeadband sets a flat zero zone at the start; both repaint. paintComponent samples
 * calculate once per pixel column, scaling both axes to max_val.
 */
package sbgc.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class ExpoCurvePanel extends JPanel {
    private static final Color backgroundColor = new Color(85, 85, 85);
    private static final Color strokeColor = new Color(0, 153, 204);
    private static final int strokeWidth = 2;
    private static final Color labelColor = new Color(255, 255, 255, 150);
    private static final Font labelFont = new Font("Arial", Font.BOLD, 10);
        
    private int max_val = 0;
    private int deadband = 0;
    private int lookup[];
    
    public ExpoCurvePanel(int lookup_size, int max_val) {
        super();
        
        lookup = new int[lookup_size];
        // Rounds max_val down to a multiple of the table size, so the step in calculate divides
        // evenly; for example, 505 with 10 entries becomes 500. It must run after lookup is
        // allocated and before setRate, which reads both.
        this.max_val = (max_val / lookup.length) * lookup.length;
        
        setRate(0);        
        setVisible(true);
    }
    
    public ExpoCurvePanel() {
        this(10, 500);
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        final Graphics2D g2d = (Graphics2D) g;
        
        g2d.setRenderingHint(
            RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        
        g2d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        
        final int x0 = this.getInsets().left;
        final int y0 = this.getInsets().top;
        final int width = this.getWidth() - this.getInsets().left - this.getInsets().right - 1;
        final int height = this.getHeight() - this.getInsets().top - this.getInsets().bottom - 1;
        
        // Заполним фон
        g2d.setPaint(backgroundColor);
        g2d.fillRect(x0, y0, width, height);
        
        g2d.setStroke(new BasicStroke(strokeWidth));
        g2d.setColor(strokeColor);
        
        int py_prev = y0 + height; // значение y для px = 0
        for (int px = 0; px < width; px++) {
            // Maps the pixel column onto the input range 0..max_val.
            int x = px * max_val / width;
            int y;
            if (x < deadband) {
                y = 0;
            } else {
                // Inputs past the deadband are shifted so the curve starts from zero at the
                // deadband edge.
                y = calculate(x - deadband);
            }
            // Screen y grows downward, so output is subtracted from the bottom edge.
            int py = y0 + height - y * height / max_val;
            
            g2d.drawLine(x0 + px, py_prev, x0 + px + 1, py);
            
            py_prev = py;
        }
    }
    
    public static int constrain(int val, int min, int max) {
        return val < min ? min : val > max ? max : val;
    }
    
    public void setRate(int rate) {
        rate = constrain(rate, 0, 100);        
                
        for (int i = 0; i < lookup.length; i++) {
            // Entry i is max_val·(i/n)·((rate/100)(i/n)² + (1−rate/100)). With n=10, max_val=500
            // and i=5, rate 0 gives 250 (linear) and rate 100 gives 62 (cubic).
            lookup[i] = (i * i * rate + (100 - rate) * (lookup.length * lookup.length)) * i * max_val
                     / (100 * (lookup.length * lookup.length) * lookup.length);
        }
        repaint();
    }
    
    public void setDeadband(int deadband) {
        this.deadband = deadband;
        repaint();
    }
    
    public int calculate(int x) {
        int step = max_val / lookup.length;
        int ax = Math.abs(x);
        int ind = ax / step;
        int res;
        // Past the last entry, interpolates from it toward max_val, which is reached when |x| =
        // max_val.
        if (ind >= lookup.length - 1) {
            int last_ind = lookup.length - 1;
            res = lookup[last_ind] + (max_val - lookup[last_ind]) * (ax - step * last_ind) / step;
        } else {
            // Linear interpolation. For example, with step 50, rate 0 and x=275: ind=5, 250 +
            // (300−250)·25/50 = 275.
            res = lookup[ind] + (lookup[ind+1] - lookup[ind]) * (ax % step) / step;            
        }
        // The curve is odd-symmetric, so negative inputs mirror the positive result.
        return x < 0 ? -res : res;
    }    	
}
