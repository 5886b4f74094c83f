/*
 * Holds a list of frequency-response results and renders them as a Bode chart whose flags are read
 * only when drawPlot rebuilds the whole chart. Gain and sensitivity curves go into dataset 0 on
 * the left axis, and phase goes into dataset 1 on a fixed ±185° right axis, all over a logarithmic
 * frequency axis. Mouse moves drive dashed crosshairs that snap to the nearest curve. optimize
 * collects the plant results, asks the tuning dialog for a configuration and starts a background
 * optimizer. Its results come back on the Swing thread as new list entries followed by a redraw,
 * while the optimizer field stays non-null for the whole run.
 */
package sbgc.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.panel.CrosshairOverlay;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;

import sbgc.bode_plot.BodeCalculation;
import sbgc.bode_plot.BodeConfig;
import sbgc.bode_plot.BodeData;
import sbgc.bode_plot.BodeRenderer;
import sbgc.bode_plot.BodeResult;
import sbgc.bode_plot.Complex;
import sbgc.bode_plot.ControllerOptimizer;
import sbgc.bode_plot.ControllerParams;
import sbgc.bode_plot.Extremum;
import sbgc.bode_plot.MultiAxisCrosshairOverlay;
import sbgc.bode_plot.TestDataReader;
import sbgc.bode_plot.TestDataReaderCSVImpl;
import sbgc.object.AutoPIDCfg2;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.BodeTest;
import sbgc.script_parser.utils.FileHelper;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.Log;

import callalin.DialogAutoPID2;
import callalin.CallaLinApp;

/**
 * BodePlotJPanel is for visualizing Bode Plot on a JPanel as well as selecting
 * options. A Bode plot is a graph of the frequency response of a system.
 */
public class BodePlotJPanel extends JPanel implements ChartMouseListener
{
  private static final Log logger = new Log(Logger.getLogger(BodePlotJPanel.class.getName()));
  
    /**
     * List order matters: each entry's index, taken modulo 5, picks its colours, so a sixth result
     * reuses the first result's colours.
     */
    private List<BodeResult> bodeDataList = new ArrayList<BodeResult>();
    private boolean isGainShown = false;
    private boolean isPhaseShown = false;
    private boolean isSensShown = false;
    private boolean isSmoothSelected = true;
    private boolean isAutoScaleSelected = true;
    /**
     * Rebuilt on every drawPlot; snapRangeValue writes the key of the snapped series into it for
     * each range axis.
     */
    private MultiAxisCrosshairOverlay crosshairOverlay = null;
    private ChartPanel chartPanel = null;
    /**
     * Crosshairs start at NaN so nothing is drawn until chartMouseMoved gives them values.
     */
    private Crosshair xCrosshair = null;
    private Crosshair yCrosshair = null;
    private Crosshair phaseCrosshair = null;
    
    /**
     * Non-null only while an optimization thread runs; the worker's finally block clears it, and
     * optimize refuses to start another run until then.
     */
    ControllerOptimizer optimizer = null;
    /**
     * Controller parameters filled from the loaded board profile by optimize, or null without a
     * profile; the result thread reads them to plot the "old" responses.
     */
    ControllerParams cp_cur = null;

    private TabbedPanelAnalyze panelAnalyze;
    
    /**
     * Created on the first optimize call and reused afterwards, so the dialog keeps its state
     * between runs.
     */
    DialogAutoPID2   dialogAutoPID2 = null;

    /**
     * The parent receives the optimized parameters once a run finishes.
     */
    public void setParent(TabbedPanelAnalyze parent) {
      panelAnalyze = parent;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    public void addBodeResult(BodeResult bodeResult)
    {
      // Null is ignored, and a result equal to one already in the list returns without changes.
      if (bodeResult == null) return;

      // check for unique name
      String origName = bodeResult.getName();
      // Names are compared case-insensitively and the counter keeps rising across passes. For
      // example, with "test" and "test(1)" present, adding "Test" becomes "Test(1)" on the first
      // pass, then "Test(2)" when it meets "test(1)". A second pass finds no match, so it is
      // stored as "Test(2)".
      int i = 0;
      boolean exists;
      do {
        exists = false;
        for (BodeResult b : bodeDataList) {
          // The equality check runs before the renaming, so an object already in the list is never
          // renamed.
          if (b.equals(bodeResult)) return; // ignore duplicate
          if (b.getName().equalsIgnoreCase(bodeResult.getName())) {
            exists = true;
            bodeResult.setName(origName+"("+(++i)+")");
          }
        }
      } while (exists);
      
        bodeDataList.add(bodeResult);
    }

    /**
     * Returns the list object itself, not a copy, so callers' changes show up on the next
     * drawPlot.
     */
    public List<BodeResult> getBodeDataList()
    {
        return bodeDataList;
    }

    public void drawPlot()
    {
        // Each call discards the old chart panel and builds a new one from the current list and
        // flags, so setters take effect only when this runs again.
        removeAll();
        setLayout(new BorderLayout());
        add(getChartPanel(), BorderLayout.CENTER);
        validate();
    }

    public void clearPlot()
    {
        bodeDataList.clear();
        drawPlot();
    }

    /**
     * Controls the gain curves only; sensitivity has its own flag but shares the same dataset and
     * axis.
     */
    public void setIsAmpShown(boolean isAmpShown)
    {
        this.isGainShown = isAmpShown;
    }

    public void setIsSensitivityShown(boolean is)
    {
      isSensShown = is;
    }
    
    public void setIsPhaseShown(boolean isPhaseShown)
    {
        this.isPhaseShown = isPhaseShown;
    }

    public void setIsSmoothSelected(boolean isSmoothSelected)
    {
        this.isSmoothSelected = isSmoothSelected;
    }

    public void setIsAutoScaleSelected(boolean isAutoScaleSelected)
    {
        this.isAutoScaleSelected = isAutoScaleSelected;
    }

    public boolean isGainShown()
    {
        return isGainShown;
    }

    public boolean isPhaseShown()
    {
        return isPhaseShown;
    }

    public boolean isSensShown()
    {
        return isSensShown;
    }

    private ChartPanel getChartPanel()
    {
        // The scatter-plot factory's default axes are replaced below: the domain axis becomes
        // logarithmic and the range axes are indexed 0 for gain and 1 for phase.
        JFreeChart chart = null;

        // Create plot
        chart = ChartFactory.createScatterPlot("", "dB", "Hz", (XYDataset) null, PlotOrientation.VERTICAL, true, true,
                true);
        chart.setBackgroundPaint(Color.WHITE);

        // The default legend is removed so that a line-style legend built from the collected items
        // can be added after the datasets exist.
        chart.removeLegend();

        BodeRenderer phaseRenderer = new BodeRenderer();
        NumberAxis phaseAxis = new NumberAxis("");
        phaseAxis.setRange(-185, 185);
        phaseAxis.setTickUnit(new NumberTickUnit(30));

        BodeRenderer gainRenderer = new BodeRenderer();
        NumberAxis gainAxis = new NumberAxis("dB");
        LogarithmicAxis logarithmicAxis = new LogarithmicAxis("");
        // With the strict flag off, the logarithmic axis does not throw on non-positive values.
        logarithmicAxis.setStrictValuesFlag(false);
        logarithmicAxis.setRange(2, 500);

        XYPlot plot = (XYPlot) chart.getXYPlot();
        plot.setRenderer(0, gainRenderer);
        plot.setRangeAxis(0, gainAxis);
        plot.setRenderer(1, phaseRenderer);
        plot.setRangeAxis(1, phaseAxis);
        plot.setDomainAxis(logarithmicAxis);

        // Create the legend, and annotations
        LegendItemCollection legendItemCollection = new LegendItemCollection();
        // Two collections: series names go into the bottom legend, and margin annotations go into
        // a second legend placed inside the plot.
        LegendItemCollection markerItemCollection = new LegendItemCollection();

        // Create crosshair overlay
        crosshairOverlay = new MultiAxisCrosshairOverlay();

        // Get XYSeries for plots
        if (isGainShown || isSensShown) {
            // The overlay must exist before this call, because the gain and phase builders add
            // their margin crosshairs to it. Dataset index equals range-axis index, and
            // snapRangeValue relies on that.
            plot.setDataset(0, getGainXYSeriesCollection(gainAxis, legendItemCollection, markerItemCollection,
                    crosshairOverlay, gainRenderer));
            plot.mapDatasetToRangeAxis(0, 0);
        }

        if (isPhaseShown) {
            plot.setDataset(1, getPhaseXYSeriesCollection(legendItemCollection, markerItemCollection, crosshairOverlay,
                    phaseRenderer));
            plot.mapDatasetToRangeAxis(1, 1);
        }

        chart.addLegend(createCustomLegend(legendItemCollection));

        // The marker legend is anchored at the plot's top-left corner (0, 1.0 in relative
        // coordinates) and limited to 48% of the plot width.
        XYTitleAnnotation xyTitleAnnotation = new XYTitleAnnotation(0, 1.0,
                createCustomLegend(markerItemCollection), RectangleAnchor.TOP_LEFT);
        xyTitleAnnotation.setMaxWidth(0.48);
        plot.addAnnotation(xyTitleAnnotation);

        // Create crosshairs
        xCrosshair = new Crosshair(Double.NaN, Color.GRAY, BodeConfig.CROSSCHAIR_DASHED_STROKE);
        // These crosshairs are added after the dotted margin crosshairs were registered, so both
        // sets are drawn by the same overlay.
        xCrosshair.setLabelVisible(true);
        yCrosshair = new Crosshair(Double.NaN, Color.GRAY, BodeConfig.CROSSCHAIR_DASHED_STROKE);
        yCrosshair.setLabelVisible(true);
        phaseCrosshair = new Crosshair(Double.NaN, Color.RED, BodeConfig.CROSSCHAIR_DASHED_STROKE);
        phaseCrosshair.setLabelVisible(true);
        phaseCrosshair.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);

        crosshairOverlay.addDomainCrosshair(xCrosshair);
        crosshairOverlay.addRangeCrosshair(1, phaseCrosshair);
        crosshairOverlay.addRangeCrosshair(0, yCrosshair);

        chartPanel = new ChartPanel(chart, true, true, true, false, true);
        chartPanel.addOverlay(crosshairOverlay);
        chartPanel.addChartMouseListener(this);

        return chartPanel;
    }

    private XYSeriesCollection getGainXYSeriesCollection(NumberAxis gainAxis,
            LegendItemCollection legendItemCollection, LegendItemCollection markerItemCollection,
            CrosshairOverlay crosshairOverlay, BodeRenderer gainRenderer)
    {
        // Without autoscale, or when no gain series is added, the axis keeps the default range of
        // -70 to 20 dB.
        XYSeriesCollection gainCollection = new XYSeriesCollection();
        int gainSeriesNum = 0;
        boolean maxMinSet = false;
        float gainMaxRange = 20;
        float gainMinRange = -70;
        for (BodeResult bodeResult : bodeDataList) {
            // indexOf gives the colour slot; it matches the loop position because addBodeResult
            // keeps equal objects out of the list.
            int num = bodeDataList.indexOf(bodeResult);
            if (isGainShown)
            {
            String gainName = "gain " + bodeResult.getName();
            legendItemCollection.add(new LegendItem(gainName, BodeConfig.colorGainList[num % 5]));

            Crosshair gainCrosshair = new Crosshair(Double.NaN, BodeConfig.colorPhaseList[num % 5],
                            BodeConfig.CROSSCHAIR_DOTTED_STROKE);
            gainCrosshair.setLabelVisible(false);
            // Gain
            float[] gainPoints = bodeResult.getGain();
            // The smoothed array is used for the curve, the 0 dB crossing and the autoscale
            // extremes alike.
            if (isSmoothSelected) {
                gainPoints = BodeResult.calcGaussSmooth(gainPoints);
            }

                // The phase margin is the glued phase at the 0 dB gain crossing plus 180. For
                // example, a phase of -135° at 12 Hz is reported as "Phase margin at freq. 12.00Hz
                // : 45.00 degree". The dotted marker uses the entry's phase colour.
                if (bodeResult.canGetPhaseGainMargin()) {
                    Float marginGainFreq = BodeResult.getCrossing(gainPoints, 0f);
            if (marginGainFreq != null) {
                gainCrosshair.setValue(marginGainFreq);
                crosshairOverlay.addDomainCrosshair(gainCrosshair);

                LegendItem phaseAnnotation = new LegendItem("Phase margin at freq. "
                                        + String.format("%.2f", marginGainFreq) + "Hz : "
                                        + String.format("%.2f", bodeResult.getGluePhaseAtFreq(marginGainFreq) + 180)
                                    + " degree", BodeConfig.colorPhaseList[num % 5]);
                phaseAnnotation.setLabelPaint(BodeConfig.colorPhaseList[num % 5]);
                markerItemCollection.add(phaseAnnotation);
            }
                }

                if (isAutoScaleSelected) {
                    Extremum extremum = BodeResult.calcExtremum(gainPoints);

                    // The range is the union of each gain series' extremes padded by 1 dB. For
                    // example, series spanning -40..8 and -30..12 give -41..13. Sensitivity curves
                    // are not included.
                    if (!maxMinSet) {
                        gainMinRange = extremum.getMin() - 1;
                        gainMaxRange = extremum.getMax() + 1;
                        maxMinSet = true;
                    } else {
                        if (extremum.getMin() - 1 < gainMinRange) {
                            gainMinRange = extremum.getMin() - 1;
                        }

                        if (extremum.getMax() + 1 > gainMaxRange) {
                            gainMaxRange = extremum.getMax() + 1;
                        }
                    }
                }
                gainCollection.addSeries(getXYSeries(gainPoints, gainName));
                // gainSeriesNum counts only the series actually added, so renderer paint indices
                // stay aligned with the collection order when some entries contribute no curve.
                gainRenderer.setSeriesPaint(gainSeriesNum, BodeConfig.colorGainList[num % 5]);
                gainSeriesNum++;
            }

            // Sensitivity is computed from the complex response and plotted only for results that
            // support margin calculation.
            if (isSensShown && bodeResult.canGetPhaseGainMargin()) {
              String sensName = "sens. " + bodeResult.getName();
              legendItemCollection.add(new LegendItem(sensName, BodeConfig.colorSensList[num % 5]));
              float[] sensPoints = BodeCalculation.calcSensitivity(bodeResult.getResponse());
              if (isSmoothSelected) {
                  sensPoints = BodeResult.calcGaussSmooth(sensPoints);
              }
              gainCollection.addSeries(getXYSeries(sensPoints, sensName));
              gainRenderer.setSeriesPaint(gainSeriesNum, BodeConfig.colorSensList[num % 5]);
              gainSeriesNum++;
            }
        }

        // This call mutates the axis passed in from getChartPanel, which is already installed on
        // the plot.
        gainAxis.setRange(gainMinRange, gainMaxRange);
        return gainCollection;

    }

    private XYSeriesCollection getPhaseXYSeriesCollection(LegendItemCollection legendItemCollection,
            LegendItemCollection markerItemCollection, CrosshairOverlay crosshairOverlay, BodeRenderer phaseRenderer)
    {
        XYSeriesCollection phaseCollection = new XYSeriesCollection();
        // The counter runs across all results because one entry can add several series after
        // splitting at phase jumps.
        int phaseSeriesNum = 0;
        for (BodeResult bodeResult : bodeDataList) {
            int num = bodeDataList.indexOf(bodeResult);
            String phaseName = "phase " + bodeResult.getName();
            legendItemCollection.add(new LegendItem(phaseName, BodeConfig.colorPhaseList[num % 5]));

            Crosshair phaseCrosshair = new Crosshair(Double.NaN, BodeConfig.colorGainList[num % 5],
                    BodeConfig.CROSSCHAIR_DOTTED_STROKE);
            phaseCrosshair.setLabelVisible(false);
            // Phase
        float[] phasePoints;
        // Smoothing for phase uses the result's own smoothPhase, not the Gaussian smoothing
        // applied to gain.
        if (isSmoothSelected) {
          phasePoints = bodeResult.smoothPhase();
        } else {
          phasePoints = bodeResult.getPhase();
        }
            // The gain margin is read at the frequency where the glued phase crosses -180°, and
            // the gain is taken from the unsmoothed data. The marker and annotation use the
            // entry's gain colour.
            if (bodeResult.canGetPhaseGainMargin()) {
                Float marginPhaseFreq = BodeResult.getCrossing(bodeResult.getGluePhase(), -180f);
        if (marginPhaseFreq != null) {
              phaseCrosshair.setValue(marginPhaseFreq);
              crosshairOverlay.addDomainCrosshair(phaseCrosshair);
            LegendItem gainAnnotation = new LegendItem("Gain margin at freq. "
                                    + String.format("%.2f", marginPhaseFreq) + "Hz : "
                                    + String.format("%.2f", BodeResult.getValAtFreq(marginPhaseFreq, bodeResult.getGain()))
                                    + " db", BodeConfig.colorGainList[num % 5]);
              gainAnnotation.setLabelPaint(BodeConfig.colorGainList[num % 5]);
              markerItemCollection.add(gainAnnotation);
            }
        }
            // Cycled phase points are split wherever consecutive values differ by more than 180°,
            // so a wrap is not drawn as a vertical line.
            List<Point2D.Float> pointsList = BodeResult.calcPhaseCycling(phasePoints);
            List<XYSeries> xySeriesList = getXYSeriesList(pointsList, phaseName);
            for (XYSeries xySeries : xySeriesList) {
                // Segments after the first come back keyed "", so each segment is given the key
                // "phase <name>#<counter>" to keep keys distinct within the collection.
                xySeries.setKey(phaseName + "#" + phaseSeriesNum); // make unique key
              phaseCollection.addSeries(xySeries);
              phaseRenderer.setSeriesPaint(phaseSeriesNum, BodeConfig.colorPhaseList[num % 5]);
              
              phaseSeriesNum++;
        }
        }
        return phaseCollection;
    }

    private XYSeries getXYSeries(float[] pointArray, String label)
    {
        XYSeries xySeries = new XYSeries(label);
        // Index 0 is skipped, so an array of n values yields n-1 points, each placed at the
        // frequency BodeResult maps its index to.
        int listSize = pointArray.length;
        for (int i = 1; i < listSize; i++) {
            xySeries.add(BodeResult.getFreqAtIndex(i), pointArray[i]);
        }
        return xySeries;
    }

    private List<XYSeries> getXYSeriesList(List<Point2D.Float> pointsList, String label)
    {
        List<XYSeries> xySeriesList = new ArrayList<XYSeries>();
        // The first point serves only as the previous value for the jump test and is never
        // plotted.
        int listSize = pointsList.size();

        XYSeries xySeries = new XYSeries(label);
        for (int i = 1; i < listSize; i++) {
            // For example, y values 170, 175, -178, -170 plot 175 in the first segment, then the
            // jump 175→-178 (353°) starts a new segment holding -178 and -170.
            float y2 = pointsList.get(i).y;
            float y1 = pointsList.get(i - 1).y;
            float x = pointsList.get(i).x;

            float diff = (float) Math.abs(y2 - y1);

            // a phase jump starts a new series
            if (diff > 180.0) {
                // A jump at the very first comparison would leave the initial segment empty; it is
                // dropped rather than added.
                if (xySeries.getItemCount() != 0) {
                    xySeriesList.add(xySeries);
                }
                // The later segments' key "" is overwritten by getPhaseXYSeriesCollection.
                xySeries = new XYSeries("");
            }

            // x holds a possibly fractional index, which getFreqAtIndex converts to a frequency.
            xySeries.add(BodeResult.getFreqAtIndex(x), y2);
        }
        // The last segment is always added, so input with fewer than two points still returns one
        // empty series.
        xySeriesList.add(xySeries);

        return xySeriesList;
    }

    private LegendTitle createCustomLegend(LegendItemCollection legendItemCollection)
    {
        // The source hands back the same collection object rather than a copy.
        LineLegendItemSource lineLegendItemSource = new LineLegendItemSource(legendItemCollection);
        LegendTitle legendTitle = new LegendTitle(lineLegendItemSource);
        legendTitle.setPosition(RectangleEdge.BOTTOM);

        return legendTitle;
    }

    private class LineLegendItemSource implements LegendItemSource
    {
        private LegendItemCollection legendItemCollection;

        public LineLegendItemSource(LegendItemCollection legendItemCollection)
        {
            this.legendItemCollection = legendItemCollection;
        }

        @Override
        public LegendItemCollection getLegendItems()
        {
            return legendItemCollection;
        }
    }

    public void plotDataFromFile(String filePath) throws Exception
    {
        TestDataReader reader = null;
        // The CSV reader feeds BodeData, and the file path without its extension becomes the
        // result name, renamed by addBodeResult if it clashes. Reading or calculation errors
        // propagate to the caller before anything is added.
        reader = new TestDataReaderCSVImpl(new FileReader(filePath));

        BodeData bodeData = new BodeData(FileHelper.removeExtention(filePath), reader);
        BodeCalculation bodeCalculation = new BodeCalculation(bodeData);
        bodeCalculation.calcBode(bodeData.getDataReader());
        addBodeResult(bodeData.getBodeResult());
        drawPlot();
    }

    // Snaps the range value to the nearest series within 10 pixels of the mouse position
    private double snapRangeValue(Rectangle2D dataArea, XYPlot plot, double x, int y_screen, int rangeIndex) {
      // For example, if one dB spans 4 pixels, lengthToJava2D(1) returns 4 and the snap threshold
      // is 10/4 = 2.5 dB. The value returned is the closest series value within that distance at
      // x, or the raw mouse value if none is that close.
      double y = plot.getRangeAxis(rangeIndex).java2DToValue(y_screen, dataArea, RectangleEdge.LEFT);
      double diff_min = 10/ plot.getRangeAxis(rangeIndex).lengthToJava2D(1, dataArea, RectangleEdge.LEFT);
      double y_min = y;
      // The selection is reset first, so it stays null when no series is within reach.
      crosshairOverlay.selectedSeriesName[rangeIndex] = null;
      
      // Relies on dataset i being mapped to range axis i in getChartPanel.
      XYDataset dataset = plot.getDataset(rangeIndex);
      if (dataset != null) {
        for (int series = 0; series < dataset.getSeriesCount(); series++) {
          // findYValue reads the series' y at x, interpolating between neighbouring points.
          double y2 = DatasetUtilities.findYValue(dataset, series, x);
          if (y2 != Double.NaN) {
            double diff = Math.abs(y - y2);
            if (diff < diff_min) {
              y_min = y2;
              diff_min = diff;
              crosshairOverlay.selectedSeriesName[rangeIndex] = dataset.getSeriesKey(series).toString();
            }
          }
        }
      }
      
      return y_min; 
    }

    /* (non-Javadoc)
     * @see org.jfree.chart.ChartMouseListener#chartMouseMoved(org.jfree.chart.ChartMouseEvent)
     */
    @Override
    public void chartMouseMoved(ChartMouseEvent event) {
        // Events can arrive only after getChartPanel has assigned chartPanel, but the guard keeps
        // an early call harmless.
        if (chartPanel != null) { 
          Rectangle2D dataArea = chartPanel.getScreenDataArea();
          JFreeChart chart = event.getChart();
          XYPlot plot = (XYPlot) chart.getPlot();
          
          double x = plot.getDomainAxis().java2DToValue(event.getTrigger().getX(),  dataArea, RectangleEdge.BOTTOM);
          // The gain/sensitivity crosshair always snaps on axis 0; the phase crosshair snaps on
          // axis 1 only while phase curves are plotted.
          double y = snapRangeValue(dataArea, plot, x, event.getTrigger().getY(), 0);
          
          xCrosshair.setValue(x);
          yCrosshair.setValue(y);
          if (isPhaseShown) {
            y = snapRangeValue(dataArea, plot, x, event.getTrigger().getY(), 1);
            phaseCrosshair.setValue(y);          
          }
        }
    }

    /* (non-Javadoc)
     * @see org.jfree.chart.ChartMouseListener#chartMouseClicked(org.jfree.chart.ChartMouseEvent)
     */
    @Override
    public void chartMouseClicked(ChartMouseEvent event) {
    }

    public void optimize() throws Exception {

      // Find all plant results; they must belong to a single axis
      ArrayList<BodeResult> G_list = new ArrayList<BodeResult>(10);
      // axis stays -1 until the first plant result is seen. isDataFiltered is null until then,
      // true once any plant was captured with filters, and false for no-filter data.
      int axis = -1;
      Boolean isDataFiltered = null;
      for (BodeResult b : bodeDataList) {
        if (b.isPlant()) {
          // Every plant result must share one axis; a second axis aborts with a message for the
          // user.
          if (axis != -1 && b.axis != axis) {
            throw new Exception("Please load the plant responses for a single axis only!");
          }
          if ((b.system & BodeTest.BT_SYS_FLAG_NO_FILTERS) == 0) {
            isDataFiltered = true;
          } else {
            // Mixing is rejected only when no-filter data follows filtered data.
            if (isDataFiltered != null && isDataFiltered) {
              throw new Exception("Can't mix data captured with- and without filters!");
            } else {
              isDataFiltered = false;
            }
          }
          G_list.add(b);
          axis = b.axis;
        }
      }
      
      // Because this throws on an empty list, isDataFiltered is non-null below and unboxing it
      // cannot fail.
      if (G_list.isEmpty()) {
        throw new Exception("Please capture the plant response(s) first or load from file(s).");
      }
      
      if (dialogAutoPID2 == null) {
        dialogAutoPID2 = new DialogAutoPID2(CallaLinApp.mainView.getFrame(), true);
      }
      
      dialogAutoPID2.setActiveAxis(axis);
      dialogAutoPID2.setTestData(G_list);
      // Any return value other than 1 from the dialog cancels without changing state.
      if (dialogAutoPID2.showDialog() != 1) {
        return;
      }
      
      AutoPIDCfg2 cfg = dialogAutoPID2.getCurrentConfig();
      // Notch tuning needs data captured without filters, because the filter's effect would
      // already be baked into the measured response.
      for (BodeResult b : G_list) {
        // if filters loaded (even with empty data), we can't tune a notch for it 
        if (isDataFiltered && cfg.getNotchTunedNum(axis) > 0) {
          throw new Exception("To be able to tune notch filters, please load test data captured without filters!");
        }
      }
      int ctrlVer = BoardInfo.getPIDControllerVer();
      // Without loaded board parameters there is no current controller, so "start from current"
      // and the old-response plots are skipped.
      BoardProfile p = (BoardParams.isLoaded()) ? BoardParams.getCurProfile() : null;
      
      ControllerParams cp_zero = new ControllerParams(ctrlVer, axis);
      cp_zero.setTunedParams(getParamsToTune(cfg, axis, ctrlVer));
      if (p != null) {
        cp_cur = new ControllerParams(ctrlVer, axis);
        cp_cur.setTunedParams(getParamsToTune(cfg, axis, ctrlVer));
        // The unfiltered-data flag is passed to fillFromProfile.
        cp_cur.fillFromProfile(p, !isDataFiltered);
        if (ctrlVer == 1) cp_cur.setKi(0); // Ki is not beeing used in v1.x controller
        // configure only those notches that are _not_ doing filtering of the input data
        for (int idx = 0; idx < 3; idx++) {
          // Enabled profile notches are copied into the starting parameters only when the data is
          // unfiltered and no notch is being tuned. This way the optimizer models notches that did
          // not act on the measured data.
          if (p.isNotchEnabled(axis, idx) && !isDataFiltered && cfg.getNotchTunedNum(axis) == 0) {
            cp_zero.configureNotchFromProfile(p, axis, idx);
          }
        }
      } else {
        cp_cur = null;
      }

      BodeResult[] G_arr;
      // Unless several systems are optimized together, only the last plant result in list order is
      // used.
      if (!cfg.multiple_systems) {
        G_arr = new BodeResult[1];
        G_arr[0] = G_list.get(G_list.size()-1);
      } else {
        G_arr = G_list.toArray(new BodeResult[G_list.size()]);
      }

      // A run still in progress makes this call return after the dialog, without starting a second
      // optimizer.
      if (optimizer != null) return;
      
      optimizer = new ControllerOptimizer(ctrlVer, G_arr, cfg, axis);
      // run optimization
      startOptimizeThread((cfg.isStartFromCurrent() && cp_cur != null) ? cp_cur.clone() : cp_zero);
    }
    
    // Parameter indices: 0..2 PID terms (1 is Ki), 3 gain, 4..6 LPFs, 7..15 notch parameters
    private boolean[] getParamsToTune(AutoPIDCfg2 cfg, int axis, int ctrlVer) {
      // For example, with controller version 1, not gain-only, LPF tuning on and no notch tuning,
      // the flags set are 0, 2, 4 and 5. Index 3, the gain, is tuned only in gain-only mode, which
      // tunes nothing else.
      boolean[] is_tuned = new boolean[16];
      
      for (int i = 0; i < 16; i++) {
        is_tuned[i] = false;
        if (cfg.isGainOnly()) {
          if (i == 3)
            is_tuned[i] = true;
        } else if (i <= 2) {
          if (i == 1) {
            is_tuned[i] = (ctrlVer >= 2);
          } else 
            is_tuned[i] = true;
        } else if (i >= 4 && i <= 6) {
          is_tuned[i] = cfg.isTuneLPF(axis);
          if (i == 6 && ctrlVer == 1)
            is_tuned[i] = false; // LPF#3 exists only in PIDv2
        } else if (i >= 7 && i <= 15) {
          // getNotchIdx maps a parameter index from 7 to 15 onto its notch number, and the
          // configuration decides per axis and notch.
          int idx = ControllerParams.getNotchIdx(i);
          is_tuned[i] = cfg.isTuneNotch(axis, idx);
        }
      }
      
      return is_tuned;
    }

    public void startOptimizeThread(final ControllerParams optimizedParams) throws Exception
    {
      // The optimization runs off the Swing thread. optimizedParams is updated in place and later
      // handed to the result display and panelAnalyze.
      new Thread(new Runnable() {
        
        @Override
        public void run() {
          IProgressListener progressListener = CallaLinApp.mainView;
          progressListener.onProgressStart("Processing optimization..", true);

          try {
            // random search optimization
            optimizer.optimize_random(optimizedParams, progressListener);
            
            // check if notch enabled really affects our system's response (otherwise we should disable it)
            for (int idx = 0; idx < 3; idx++) {
              // A notch is kept only if switching it off changes the cost by more than 10% of the
              // summed magnitudes. For example, costs 1.0 and 1.3 give 0.3/2.3 ≈ 0.13, so the
              // notch is kept. Costs 1.0 and 1.1 give 0.048, so its gain stays at 0. If both costs
              // are 0 the ratio is NaN, the test fails and the notch is disabled.
              if (!optimizedParams.isNotchTuned(idx) || !optimizedParams.isNotchEffective(idx))
                continue;
              
              float gain = optimizedParams.getNotchGain(idx);
              float cost1 = optimizer.cost_function(optimizedParams);
              optimizedParams.setNotchGain(idx, 0); // disable it 
              float cost2 = optimizer.cost_function(optimizedParams);
              if ((Math.abs(cost1-cost2) / (Math.abs(cost1)+Math.abs(cost2))) > 0.1f) {
                optimizedParams.setNotchGain(idx, gain); // enable back
              } else { // if the difference is small - just disable
                logger.debug(String.format("Disable notch#%d as not effective: on %.4f / off %.4f", idx+1, cost1, cost2)); 
              }
            }
            
            // the field is cleared in the finally block before the UI update runs
            final ControllerOptimizer finishedOptimizer = optimizer;
          // Chart and list updates are queued to the Swing thread. Exceptions thrown there do not
          // reach the catch block below.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              ControllerOptimizer optimizer = finishedOptimizer;
                // plot the responses
              if (optimizer.cfg.show_response != 0) {
                  // The current controller response is computed once and reused for every plant.
                  Complex[] C_cur = null;
                if (cp_cur != null)
                  C_cur = optimizer.getControllerResp(cp_cur);
                for (int i=0; i < optimizer.getBodeResultArr().length; i++) {
                  // Each plant's result is cloned as a template, and after every addBodeResult the
                  // template is cloned again so the stored entry is not changed by the next
                  // setResponseAtFreq.
                  BodeResult b = optimizer.getBodeResultArr()[i].clone();
                  Complex[] C = optimizer.getControllerResp(optimizedParams);
                  Complex[] GC = optimizer.applyController(i, C, optimizedParams.getGain());
                  b.startFreq = optimizer.startFreq;
                  // new controller response
                  if (i == 0 && (optimizer.cfg.show_response & AutoPIDCfg2.RESPONSE_C_NEW) > 0) {
                    // Controller responses are added only for the first plant, since the
                    // controller is the same for all of them.
                    b.setResponseAtFreq(C, optimizer.freqLUT);
                    b.setName("C_new");
                    b.system = BodeTest.SYS_CTRL;
                    addBodeResult(b);
                    b = b.clone();
                  }
                  // new open-loop response
                  if ((optimizer.cfg.show_response & AutoPIDCfg2.RESPONSE_GC_NEW) > 0) {
                    b.setResponseAtFreq(GC, optimizer.freqLUT);
                    // Names repeat across runs, so later runs get suffixes such as "GC1_new(1)"
                    // from addBodeResult.
                    b.setName("GC" + (i+1) + "_new");
                    b.system = BodeTest.SYS_CTRL_PLANT;
                    addBodeResult(b);
                    b = b.clone();
                  }
                  
                  // current controller response
                  if (i == 0 && (optimizer.cfg.show_response & AutoPIDCfg2.RESPONSE_C_OLD) > 0 && C_cur != null) {
                    b.setResponseAtFreq(C_cur, optimizer.freqLUT);
                    b.setName("C_old");
                    b.system = BodeTest.SYS_CTRL;
                        addBodeResult(b);
                        b = b.clone();
                    }
                  // current open-loop response
                  if ((optimizer.cfg.show_response & AutoPIDCfg2.RESPONSE_GC_OLD) > 0 && C_cur != null && cp_cur != null) {
                    Complex[] GC_cur = optimizer.applyController(i, C_cur, cp_cur.getGain());
                    b.setResponseAtFreq(GC_cur, optimizer.freqLUT);
                    b.setName("GC" + (i+1) + "_old");
                    b.system = BodeTest.SYS_CTRL_PLANT;
                    addBodeResult(b);
                    b = b.clone();
                    }
                  }
                  // Only runs when some response was requested; otherwise the chart is left as it
                  // was.
                  drawPlot();
                }
                logger.info("Optimized parameters: "+optimizedParams.toParamsString());
                if (panelAnalyze != null) {
                  panelAnalyze.setOptimizedParams(optimizedParams);
                }
              }
            });
          } catch (Exception e) {
            // Only exceptions raised on the worker thread, such as from optimize_random or
            // cost_function, end up here and are shown to the user.
            logger.stackTrace(e);
            CallaLinApp.mainView.showErrorMessage("Optimization failed: " + e.getMessage());
          } finally {              
            // Runs after every outcome, so the progress indicator is closed and clearing optimizer
            // lets optimize start a new run.
            progressListener.onProgressFinish(true);
            optimizer = null;
          }
        }
      }).start();
    }
}
