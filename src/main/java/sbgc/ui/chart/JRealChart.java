/*
 * Draws a scrolling real-time chart of several traces on a Swing panel, using two offscreen images
 * that take turns as the current frame. Each update() copies the previous frame shifted left by
 * the pixels that elapsed time covers, redraws the horizontal grid in the exposed right strip, and
 * appends only trace segments not yet drawn. redraw() rebuilds the whole frame from each trace's
 * stored history and runs on start, resize and zoom change. Times are milliseconds relative to
 * startTime, turned into pixels by x_pos_time_scale, which stays zero until setUpdateRate is
 * called. Nothing is drawn until the panel has a positive size and onResize has created the
 * images.
 */
package sbgc.ui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JPanel;

public class JRealChart extends JPanel {

  /**
   * buf1 and buf2 take turns as curBuf, and prevBuf is the other one, so update can copy the old
   * frame into the new one.
   */
  private Image buf1, buf2, curBuf, prevBuf;
  Image gridSideBuf;

  /**
   * At the configured update rate, each update scrolls the image by this many pixels; trace buffer
   * size is also derived from it.
   */
  private static final double SHIFT_STEP_PER_UPDATE = 3.0; // pixels
  private static final int GRID_X_INTERVAL_MS = 1000; // millisec

  private double x_pos_time_scale;
  private long prevUpdateTime = 0;
  private long startTime = 0;
  /**
   * Chart time at which the next vertical grid line is due; update sets it one interval past the
   * line it just drew.
   */
  private long lastGridXTime = 0;

  double x_pos = 0;
  double x_pos_prev = 0;
  /**
   * Fractional pixels lost when the shift is rounded; added to trace x coordinates so new segments
   * line up with the rounded image shift.
   */
  double shiftErr = 0;

  private int centerY; // pixels
  private float zoomY = 0.1f; // pixels per unit
  private int width, height;
  private Color gridColor = null;
  private Stroke gridStroke = null, gridStrokeZero = null;
  private Color backgroundColor = null;

  public static final Color DEFAULT_BACKGROUND_COLOR = new Color(0xff, 0xff, 0xff);
  public static final Color DEFAULT_GRID_COLOR = new Color(0xcc, 0xcc, 0xcc);
  public static final Stroke DEFAULT_GRID_STROKE = new BasicStroke(1.0f);
  public static final Stroke DEFAULT_GRID_STROKE_ZERO = new BasicStroke(2.0f);

  public static final int GRID_SIDE_WIDTH = 50;
  public static final Font labelFont = new Font("Arial", Font.BOLD, 9);
  public static final Color labelColor = new Color(0x99, 0x99, 0x99);
  public static final DecimalFormat labelFormatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));

  public ArrayList<JRealTrace> traces;
  private boolean needUpdate = false;
  private int bufSize = 0;

  public JRealChart() {
    super();
    setVisible(true);

    backgroundColor = DEFAULT_BACKGROUND_COLOR;
    gridColor = DEFAULT_GRID_COLOR;
    gridStroke = DEFAULT_GRID_STROKE;
    gridStrokeZero = DEFAULT_GRID_STROKE_ZERO;

    traces = new ArrayList<JRealTrace>();

    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        onResize();
      }
    });
  }

  void onResize() {
    // Samples needed to span the panel plus the label strip at 3 px each, e.g. width 550 gives
    // (550 + 50) / 3 = 200.
    bufSize = (int) ((getWidth() + GRID_SIDE_WIDTH) / SHIFT_STEP_PER_UPDATE);
    for (JRealTrace trace : traces) {
      trace.setBufSize(bufSize);
    }
    createBuffers();
    redraw();
  }

  void createBuffers() {
    // A panel with no size leaves curBuf null, which makes update and redraw return early.
    if (getWidth() <= 0 || getHeight() <= 0) {
      curBuf = null;
      return;
    }
    buf1 = createImage(getWidth(), getHeight());
    if (buf1 == null) {
      curBuf = null;
      return;
    }
    width = buf1.getWidth(JRealChart.this);
    height = buf1.getHeight(JRealChart.this);
    centerY = height / 2;
    curBuf = buf2 = createImage(getWidth(), getHeight());
    gridSideBuf = new BufferedImage(GRID_SIDE_WIDTH, getHeight(), BufferedImage.TYPE_INT_ARGB);
  }

  public void start() {
    // Subtracting prevUpdateTime lets chart time carry on from its last value after a restart; on
    // the first call it is 0, so chart time starts at zero.
    startTime = System.currentTimeMillis() - prevUpdateTime;
    redraw();
  }

  // samples per second
  public void setUpdateRate(int updateRate) {
    // E.g. 100 samples per second gives 3 * 100 / 1000 = 0.3 px per ms, so 10 ms between updates
    // scrolls 3 px; rates below 1 count as 1.
    x_pos_time_scale = SHIFT_STEP_PER_UPDATE * Math.max(updateRate, 1) / 1000.0; // pixels per millisec
  }

  public void addTrace(JRealTrace trace) {
    trace.id = traces.size();
    traces.add(trace);
    if (bufSize > 0) {
      trace.setBufSize(bufSize);
    }
  }

  /**
   * Returns the value step between horizontal grid lines, starting from the power of ten at or
   * below 10 / viewScale and then multiplying by 5 and 2 in turn until lines are more than 10 px
   * apart. E.g. zoom 0.1 starts at 100 (10 px, too close), then 500 (50 px), which is returned.
   */
  float gridAutoStep(float viewScale) {
    float[] steps = {5, 2};
    float v_step = (float) Math.pow(10, Math.floor(Math.log10(10 / viewScale)));
    for (int i = 0; ; ) {
      int step = (int) (v_step * viewScale);
      if (step > 10) return v_step;
      v_step *= steps[i++];
      i %= steps.length;
    }
  }

  private void drawGridYLine(Graphics2D bufG, Graphics2D sideBufG, int x1, int x2) {
    // clear for prev
    bufG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    bufG.setBackground(backgroundColor);
    // Only columns x1..x2 are cleared, so the rest of the shifted image keeps its content.
    bufG.clearRect(x1, 0, x2 - x1 + 1, height);
    bufG.setColor(gridColor);

    if (sideBufG != null) {
      // The label strip is cleared to transparent so it overlays the chart when painted.
      sideBufG.setBackground(new Color(0x00ffffff, true));
      sideBufG.clearRect(0, 0, GRID_SIDE_WIDTH, height);
    }
    final float valStep = gridAutoStep(zoomY);
    // Steps outward from the zero line in both directions; i == 0 is drawn once, with the thicker
    // stroke. The break leaves only the inner direction loop.
    for (int i = 0; i < centerY / zoomY / valStep; i++) {
      for (int dir = -1; dir <= 1; dir += 2) {
        if (i == 0 && dir == -1) continue;
        bufG.setStroke(i == 0 ? gridStrokeZero : gridStroke);
        float val = dir * i * valStep;
        int viewVal = Math.round(val * zoomY);
        int y1 = centerY - viewVal;
        if (y1 > height || y1 < 0) break;
        bufG.drawLine(x1, y1, x2, y1);

        if (sideBufG != null) {
          sideBufG.setFont(labelFont);
          sideBufG.setColor(labelColor);
          FontMetrics fm = sideBufG.getFontMetrics();
          String s = labelFormatter.format(val);
          int label_h = fm.getHeight() - fm.getAscent();
          // Labels sit just above their line and are skipped when they would start more than 2 px
          // above the top.
          int label_y = y1 - label_h + 1;
          if (label_y >= -2)
            sideBufG.drawString(s, 1, label_y);
        }
      }
    }
  }

  private void drawGrid() {
    Graphics2D bufG = (Graphics2D) curBuf.getGraphics();
    Graphics2D sideBufG = (Graphics2D) gridSideBuf.getGraphics();
    drawGridYLine(bufG, sideBufG, 0, width - 1);

    // Grid X
    if (startTime == 0 || x_pos_time_scale == 0) return;
    // Works back from the last drawn line (lastGridXTime minus one interval) and draws one
    // vertical line per second until x reaches the left edge.
    long deltaT = prevUpdateTime - lastGridXTime;
    int x;
    do {
      int gridX = (int) (((deltaT - GRID_X_INTERVAL_MS) * x_pos_time_scale));
      x = width - 1 - gridX;
      bufG.drawLine(x, 0, x, height);
      deltaT += GRID_X_INTERVAL_MS;
    } while (x > 0);
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Images are created lazily on the first paint if no resize event has done so yet.
    if (curBuf == null) onResize();
    if (curBuf != null) {
      g.drawImage(curBuf, 0, 0, this);
      g.drawImage(gridSideBuf, 0, 0, this);
    }
  }

  public synchronized void update() {
    if (curBuf == null || !(isShowing())) return;

    long curTime = System.currentTimeMillis() - startTime;

    int deltaTime = (int) (curTime - prevUpdateTime);
    prevUpdateTime = curTime;
    // x_pos keeps the exact pixel position; only the rounded part is shifted. E.g. x_pos_prev 10
    // and x_pos 13.4 give shiftStep 3, shiftErr 0.4, and x_pos_prev becomes 13.
    x_pos += deltaTime * x_pos_time_scale;
    double shiftStep_d = x_pos - x_pos_prev;
    int shiftStep = (int) Math.round(shiftStep_d);
    shiftErr = shiftStep_d - shiftStep;

    x_pos_prev += shiftStep;
    if (curBuf == buf1) {
      curBuf = buf2;
      prevBuf = buf1;
    } else {
      curBuf = buf1;
      prevBuf = buf2;
    }

    Graphics2D bufG = (Graphics2D) curBuf.getGraphics();
    // The copy leaves the rightmost shiftStep columns stale; drawGridYLine clears and redraws
    // them.
    bufG.drawImage(prevBuf, -shiftStep, 0, this);

    // Grid Y
    int x1 = width - shiftStep;
    int x2 = width - 1;
    drawGridYLine(bufG, null, x1, x2);

    //Grid X
    int gridX = x2 - (int) ((curTime - lastGridXTime) * x_pos_time_scale);
    // Drawn once its due time reaches the right edge, then the next line is scheduled a second
    // later.
    if (gridX < width) {
      bufG.drawLine(gridX, 0, gridX, height);
      lastGridXTime = curTime + GRID_X_INTERVAL_MS;
    }

    bufG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    bufG.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    for (JRealTrace trace : traces) {
      if (!trace.isEnabled())
        continue;
      TraceDataPoint p;
      // Returns only the segments added since the last draw, so each one is drawn once.
      while ((p = trace.displayLastData()) != null) {
        double xx1 = x2 - (curTime - p.t0) * x_pos_time_scale + shiftErr;
        double xx2 = x2 - (curTime - p.t1) * x_pos_time_scale + shiftErr;
        // Segments ending off the left edge, or wider than 60 px because of a gap in the data, are
        // skipped.
        if (xx2 >= 0 && xx2 - xx1 < 60) {
          bufG.setColor(trace.getColor());
          bufG.setStroke(trace.getStroke());
          bufG.draw(new Line2D.Double(xx1, centerY - (p.val0) * zoomY, xx2, centerY - (p.val1) * zoomY));
        }
      }
    }
    needUpdate = false;
    repaint();
  }

  public synchronized void redraw() {
    if (curBuf == null) return;
    Graphics2D bufG = (Graphics2D) curBuf.getGraphics();
    drawGrid();
    bufG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    for (JRealTrace trace : traces) {
      if (!trace.isEnabled()) continue;
      bufG.setColor(trace.getColor());
      bufG.setStroke(trace.getStroke());
      // Holding the trace lock keeps addData from moving the ring buffer during the walk, which
      // goes from newest to oldest and stops at the left edge.
      synchronized (trace) {
        for (Iterator<TraceDataPoint> it = trace.iterator(); it.hasNext(); ) {
          TraceDataPoint p = it.next();
          double x1 = width - (prevUpdateTime - p.t0) * x_pos_time_scale + shiftErr;
          double x2 = width - (prevUpdateTime - p.t1) * x_pos_time_scale + shiftErr;
          if (x2 < 0) break;
          bufG.draw(new Line2D.Double(x1, centerY - (p.val0) * zoomY, x2, centerY - (p.val1) * zoomY));
        }
        // Marks everything as drawn so the next update does not draw it again.
        trace.resetLastDisplayPos();
      }
    }
    repaint();
  }

  public Color getGridColor() {
    return gridColor;
  }

  public void setGridColor(Color gridColor) {
    this.gridColor = gridColor;
  }

  public Stroke getGridStroke() {
    return gridStroke;
  }

  public void setGridStroke(Stroke gridStroke) {
    this.gridStroke = gridStroke;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public float getZoomY() {
    return zoomY;
  }

  public void setZoomY(float zoomY) {
    // The lower bound keeps gridAutoStep's logarithm and its loop finite.
    this.zoomY = Math.max(zoomY, 0.001f);
    redraw();
  }

  public void addData(int chartId, float data, long time) {
    // The absolute time is stored relative to startTime, matching the chart time that update and
    // redraw use.
    traces.get(chartId).addData(data, time - startTime);
    needUpdate = true;
  }
}
