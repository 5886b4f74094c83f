/*
 * Swing panel that paints angle-monitoring data: a main image rotated to the current angle; RC and
 * setpoint markers whose rotation is scaled by ANG_METER_SCALE; an optional frame-angle arrow; a
 * balance marker; ticks for debug variables; numeric readouts; an error bar with peak ticks; and a
 * power bar. The setters only store values and paintComponent reads them, so a caller must trigger
 * a repaint to show changes. setRotationAngle also feeds the angle-minus-RC difference through an
 * averaging filter and a peak meter, and that drives the error readout and the error bar.
 */
package sbgc.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import sbgc.object.DebugVar;
import sbgc.utils.AvgFilter;
import sbgc.utils.PeakMeter;

/**
* Class which draws rotating image for monitoring.
*
*/
public class AnglePanel extends JPanel{
	
	/**
	 * The format is static and shared by every panel; each constructor sets its separator to '.'
	 * again.
	 */
	private static final DecimalFormat df = new DecimalFormat("0.00");
	private static final Color colorBar = new Color(0xCC, 0xCC, 0xCC);
	private static final Color colorPeak = new Color(0x00, 0x99, 0xFF);
	private static final Color colorPowerBarBorder = new Color(0, 0, 0);
	private static final Color colorPowerBar = new Color(0xAA, 0, 0);

	private static final Stroke debugVarStroke = new BasicStroke(3);

	/**
	 * Scales the error bar (1 unit gives 10 px) and also multiplies the rotation of the RC and
	 * setpoint markers.
	 */
	private static final int ANG_METER_SCALE = 10;
	private static final int powerBarHeight = 40;
	private static final int powerBarWidth = 10;
	
	private BufferedImage img = null;
	private BufferedImage bgImg = null;
	private BufferedImage markerImg = null;
	private BufferedImage markerRCImg = null;
	private BufferedImage balanceImg = null;
	private BufferedImage frameImg = null;
	private BufferedImage pausedImg = null;
	
	/// rotation angle in degrees
	private float rotationAngle = 0;
	private float RCAngle = 0;
	private PeakMeter peakMeter;
	private AvgFilter avgFilter;

	/// power value (0..255)
	private int power;
	/**
	 * A null frameAngle or balanceError means that indicator is not drawn.
	 */
	private Float frameAngle = null;
	private Integer balanceError = null;
	private HashMap<Integer, DebugVar> debugVars = new HashMap<>();
	private boolean isPaused = false;
	
	/**
	 * Constructor.
	 * 
	 * @throws IOException
	 *             Image load files.
	 */
	public AnglePanel(URL imgURL, URL bgImgURL) throws IOException {
		img = ImageIO.read(imgURL);
		if (bgImgURL!=null)
			bgImg = ImageIO.read(bgImgURL);
				
		// All marker images come from the classpath when the panel is built; a read failure
		// surfaces as the constructor's IOException.
		markerImg = ImageIO.read(getClass().getResource("/callalin/resources/marker.png"));
		markerRCImg = ImageIO.read(getClass().getResource("/callalin/resources/marker_rc3.png"));
		balanceImg = ImageIO.read(getClass().getResource("/callalin/resources/marker_balance.png"));
		frameImg = ImageIO.read(getClass().getResource("/callalin/resources/frame_arrow.png"));
		pausedImg = ImageIO.read(getClass().getResource("/callalin/resources/paused.png"));
		
		setVisible(true);
		
		// getDecimalFormatSymbols returns a copy, so the changed symbols have to be set back for
		// the '.' separator to take effect.
		DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(symbols);
		
		peakMeter = new PeakMeter(70);
		avgFilter = new AvgFilter(50);
	}
	
	/**
	 * Clamps to the inclusive range; for example, constrain(73, -50, 50) gives 50 and
	 * constrain(-8, -50, 0) gives -8.
	 */
	public static int constrain(int val, int min, int max){
		return val < min ? min : val > max ? max : val;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR );
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					        RenderingHints.VALUE_ANTIALIAS_ON);
		AffineTransform oldTransform = g2d.getTransform();
		
		// The main image is centred horizontally, and the same margin is reused as the vertical
		// offset; centerX/centerY is the pivot for every rotation below.
		int spanX = (getWidth() - img.getWidth()) / 2;
		int spanY = spanX;
		int centerX = getWidth() / 2;
		int centerY = img.getHeight() / 2 + spanY;
		
		// draw frame rotation indicator
		if(frameAngle!=null){
			// The arrow is drawn first so the background and main image paint over it; rotating
			// back by the same angle restores the transform for what follows.
			double angle = Math.toRadians(frameAngle);
			g2d.rotate(angle, centerX, centerY);
			g2d.drawImage(frameImg, centerX - frameImg.getWidth()/2, centerY - frameImg.getHeight()/2, this);
			g2d.rotate(-angle, centerX, centerY);
		}
		
		if (bgImg!=null){
			// With a background, the main image is offset vertically to sit centred inside it.
			spanY = (bgImg.getHeight() - img.getHeight()) / 2;
			int bgSpan = (getWidth() - bgImg.getWidth()) / 2;
			g2d.drawImage(bgImg, bgSpan, 0, this);
		}
		
		// Texts
		int y = getHeight() - 30;
		g2d.setFont(new Font("Arial", Font.BOLD, 12));
		g2d.setColor(colorBar);
		
		// draw setpoint value
		g2d.drawString(df.format(rotationAngle), (centerX-25), y);
		// draw error value (peaks)
		g2d.setColor(colorPeak);
		g2d.drawString(df.format(getError()), (centerX+15), y);
		
		// draw error meter
		y+=5;
		g2d.setColor(colorBar);
		
		// The current peak-meter value times 10, clamped to ±50 px, is drawn right of centre when
		// positive and left when negative; for example, 2.3 gives a 23 px bar to the right.
		int size = constrain((int)(peakMeter.getCur()*ANG_METER_SCALE), -50, 50);
		if(size > 0){
			g2d.fillRect(centerX, y, size, 10);
		}else if(size < 0){
			g2d.fillRect(centerX+size, y, -size, 10);
		}
		
		// draw peak markers
		g2d.setColor(colorPeak);
		// Minimum and maximum ticks are clamped to their own half of the bar and drawn 2 px wide,
		// centred on the scaled value.
		int min = constrain((int)(peakMeter.getMin()*ANG_METER_SCALE), -50, 0);
		g2d.fillRect(centerX + min - 1, y, 2, 10);
		int max = constrain((int)(peakMeter.getMax()*ANG_METER_SCALE), 0, 50);
		g2d.fillRect(centerX + max - 1, y, 2, 10);
		
		// draw power meter
		g2d.setColor(colorPowerBarBorder);
		y = getHeight() - powerBarHeight - 2;
		int x = getWidth() - powerBarWidth - 1;
		g2d.drawRect(x, y, powerBarWidth, powerBarHeight);
		g2d.setColor(colorPowerBar);
		// Power 0..255 fills 0..39 px from the bottom up; for example, 128 gives 39*128/255 = 19
		// px.
		int powerHeight = (powerBarHeight-1) * power / 255;
		g2d.fillRect(x + 1, y + powerBarHeight - powerHeight, powerBarWidth-1, powerHeight);
		
		// Balance offset
		if(balanceError!=null){
			// The multiply happens before the integer divide, so 512 shifts the marker 50 px and
			// 100 shifts it 9 px; the marker's vertical position is fixed at 105.
			g2d.drawImage(balanceImg, centerX - balanceImg.getWidth()/2 + balanceError*50/512, 105, this);
		}
		
		// draw markers
		// Current angle
		double angle;
		double delta;
		// The main image turns by the unscaled angle, while the markers below use 10 times their
		// angle. Each step rotates only by the difference from the running total in angle, because
		// Graphics2D rotations accumulate.
		angle = Math.toRadians(rotationAngle);
		g2d.rotate(angle, centerX, centerY);
		g2d.drawImage(img, spanX, spanY, this);
		
		// RC input
		delta = Math.toRadians(RCAngle*ANG_METER_SCALE) - angle;
		// After this rotation the total is 10*RCAngle radians-converted, and the RC marker is
		// drawn at the top of the pivot.
		g2d.rotate(delta, centerX, centerY);
		g2d.drawImage(markerRCImg, centerX - markerRCImg.getWidth()/2, 0, this);
		angle += delta;
		
		// draw setpoint rect
		// setpoint angle
		delta = Math.toRadians(rotationAngle*ANG_METER_SCALE) - angle;
		// The setpoint marker uses the same angle as the image but magnified 10 times, so small
		// deviations are visible.
		g2d.rotate(delta, centerX, centerY);
		g2d.drawImage(markerImg, centerX - markerImg.getWidth()/2, 0, this);
		angle += delta;
		
		// debug vars
		g2d.setStroke(debugVarStroke);
		for(DebugVar v : debugVars.values()){
			// value is in units of 1/16384 of a full turn
			float a = v.value * 0.0003834952f;
			// 0.0003834952 is 2π/16384, so a value of 4096 gives about 1.571 rad, a quarter turn,
			// with a 20 px tick at the top.
			delta = a - angle;
			g2d.rotate(delta, centerX, centerY);
			g2d.setColor(v.color);
			g2d.drawLine(centerX, 0, centerX, 20);
			angle += delta;
		}
		
		// Restoring the saved transform undoes all marker rotations, so the paused image is drawn
		// upright.
		g2d.setTransform(oldTransform);
		// draw paused mark
		if(isPaused){
			g2d.drawImage(pausedImg, 0, 10, this);
		}
	}
	
	/**
	 * err is the angle minus the RC angle; the peak meter receives that error minus the filter's
	 * current average. For example, 10.5 and 10.0 give 0.5, and with an average of 0.4 the meter
	 * gets 0.1.
	 */
	public void setRotationAngle(float angle, float rc_angle) {
		this.rotationAngle = angle;
		this.RCAngle = rc_angle;
		float err = angle - rc_angle;
		avgFilter.addData(err);
		peakMeter.addData(err - avgFilter.res());
	}
	
	/**
	 * The spread between the peaks; for example, max 0.3 and min -0.2 give 0.5.
	 */
	public final float getError(){
		return peakMeter.getMax() - peakMeter.getMin();
	}
	
	public void setPower(int power){
		this.power = power;
	}
	
	public void setBalanceError(int error){
		balanceError = error;
	}
	
	public void setFrameAngle(float frameAngle){
		this.frameAngle = frameAngle;
	}
	
	public void setDebugVar(DebugVar v){
		// Variables are keyed by id, so a new value with the same id replaces the previous one and
		// each id draws one tick.
		debugVars.put(v.id, v);
	}
	
	public void setPaused(boolean isPaused){
		this.isPaused = isPaused;
	}
}
