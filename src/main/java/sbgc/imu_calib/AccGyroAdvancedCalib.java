/*
 * Calibrates the accelerometer and gyroscope together from one recording, in which the device is
 * held still in many orientations and rotated between them. While samples arrive, onSampleAdded
 * follows how long the current still phase has lasted, using the windowed variance of ext_data,
 * and prompts the user to move on. Afterwards, process splits the recording into static and motion
 * periods with the same hysteresis thresholds. It fits the accelerometer so that each static
 * average has magnitude SBGC32_ACC_1G, then fits the gyroscope so that integrating each motion
 * period turns one static gravity vector into the next. Results are written into imuCalib when one
 * was given.
 */
package sbgc.imu_calib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sbgc.object.IMUCalib;
import sbgc.optimizer.IOptimizable;
import sbgc.optimizer.IOptimizedParams;
import sbgc.optimizer.Optimizer;
import sbgc.optimizer.SimplexOptimizerImpl;
import sbgc.utils.ArrayIterator;
import sbgc.utils.MathUtils;

// accelerometer, gyroscope calibration
public class AccGyroAdvancedCalib extends AdvancedCalibBase {
	/**
	 * At 125 Hz each sample is about 8000 us apart, so the 15000-sample buffer holds about 120 s
	 * of data.
	 */
	public static final int SBGC32_ADVANCED_CALIB_SAMPLERATE = 125; // Hz
	public static final int DATA_SAMPLES_ACC_TO_GYRO_ALIGN_MAX = 15000;
	// for calculation of sensor variance, for static/motion segmentation
	public static final int VARIANCE_NUM_SAMPLES = SBGC32_ADVANCED_CALIB_SAMPLERATE;
	// number of samples used for the initial variance
	public static final int INITIAL_VARIANCE_NUM_SAMPLES = 2*VARIANCE_NUM_SAMPLES;  	
	public static final float GYRO_VARIANCE_STATIC_MIN = 5f; // lower bound of the initial variance
	public static final float GYRO_VARIANCE_STATIC_MAX = 10f; // upper bound of the initial variance for a static start

	public static final float VARIANCE_MULT_STATIC_TO_MOTION = 5.0f; // during static period, minimal variance level multiplier for motion period detection
	public static final float VARIANCE_MULT_MOTION_TO_STATIC = 3.0f; // during motion period, maximal variance level multiplier for static period detection
	
	public static final int STATIC_DETECTOR_STEP_MS = 20; // step for static position detector 
	/**
	 * 20*125/1000 = 2500/1000, which integer division truncates to 2 samples per detector step.
	 */
	public static final int STATIC_DETECTOR_STEP_SAMPLES = STATIC_DETECTOR_STEP_MS*SBGC32_ADVANCED_CALIB_SAMPLERATE/1000; 
	public static final int STATIC_MIN_TIME_MS = 1500; // minimal time for static position detection
	public static final int STATIC_POSITION_MIN_NUM = 12; // minimal number of static positions required
	public static final int MOTION_POSITION_MIN_NUM = 12; // minimal number of motion positions required
	public static final float SBGC32_ACC_1G = 512.0f;
	public static final float SBGC32_GYRO_FULL_RANGE = 2000.0f; // deg/s
	/**
	 * Multiplier for a corrected gyro reading times dt_us in the gyro cost, giving that sample's
	 * rotation angle in radians.
	 */
	public static final float SBGC32_GYRO_RAD_US_SCALE = 1.065297e-09f;
	public static final float ACC_OPTIMIZE_MAX_ALLOWED_RESIDUAL = 5.0f; 
	public static final float GYRO_OPTIMIZE_MAX_ALLOWED_RESIDUAL = 20.0f;  
	public static final float ACC_TO_GYRO_ALIGN_CORR_RAD_MAX = 0.05235988f; // 3deg

	/**
	 * Reference noise level from the first samples, clamped below at GYRO_VARIANCE_STATIC_MIN; the
	 * motion and static thresholds are multiples of it.
	 */
	float initVariance;
	/**
	 * Microseconds spent in the current still phase during live collection; the value 0 also marks
	 * being in motion.
	 */
	int progressStaticTime_us;
	
	public AccGyroAdvancedCalib(IExtRefSensorCalib extRefSensorCalibListener, IMUCalib imuCalib, int calibMode) {
		super(extRefSensorCalibListener, imuCalib, calibMode, DATA_SAMPLES_ACC_TO_GYRO_ALIGN_MAX);
		progressDialog.showState(true);
	}

	@Override
	List<String> getDataFields() {
		return Arrays.asList("gyro_x","gyro_y","gyro_z","acc_x","acc_y","acc_z","dt_us");
	}
	
	
	/**
	 * Averages ext_data over the window centred on atIdx with half of length on each side. It then
	 * returns the summed squared deviation over all three axes divided by the sample count, which
	 * is the sum of the per-axis variances rather than the variance of one axis.
	 */
	float calcSquareVariance(int atIdx, int length) {
		ArrayIterator<ExtRefDataSample> range = 
				new ArrayIterator<ExtRefDataSample>(samples, (atIdx-(length/2)), (atIdx + (length/2)));
		float mean[] = new float[3];
		for(ExtRefDataSample s : range) 
			MathUtils.vector_inc(mean, s.ext_data);
		MathUtils.vector_mult_var(mean, 1/((float)range.size()));
		
		float variance = 0;
		for (ExtRefDataSample s : range) 
			for (int j = 0; j < 3; j++) {
				float d = (s.ext_data[j] - mean[j]);
				variance += d*d;
			}
		return variance / range.size();
	}
	
	/**
	 * Flips the signs of two axes into the board frame; process applies it to the accelerometer
	 * averages only after they are calibrated.
	 */
	public void acc_sens_raw_map_to_sbgc32(float accRaw[]) {
		accRaw[0] = -accRaw[0];
		accRaw[1] = -accRaw[1];
	}
	
	/**
	 * Called in the gyro cost on every corrected sample before the sample becomes a rotation.
	 */
	public void gyro_sens_raw_map_to_sbgc32(float gyroRaw[]) {
		gyroRaw[2] = -gyroRaw[2];
	}

	public void mag_sens_raw_map_to_sbgc32(float magRaw[]) {
		magRaw[2] = -magRaw[2];
	}

	@Override
	protected void onSampleAdded(int sampleIdx) throws Exception {
		// The first 250 samples only accumulate still time, because a full window is needed before
		// the variance means anything.
		if (sampleIdx < INITIAL_VARIANCE_NUM_SAMPLES) {
			if (sampleIdx == 0) { // first sample, initial step
				progressDialog.setState(false, "initializing, do not move..");
				progressStaticTime_us = 0;
			}
			progressStaticTime_us += samples[sampleIdx].dt_us;
		} else if (sampleIdx == INITIAL_VARIANCE_NUM_SAMPLES) {
			// A centre of sampleIdx-125 with length 250 covers the initial samples that have just
			// been collected.
			initVariance = calcSquareVariance(sampleIdx-(INITIAL_VARIANCE_NUM_SAMPLES/2), INITIAL_VARIANCE_NUM_SAMPLES);
			logger.debug(String.format("Initial variance: %.4f", initVariance));
			// Example: a measured 2 becomes 5, which gives a motion threshold of 25 and a static
			// threshold of 15; a value above 10 after clamping aborts collection.
			initVariance = Math.max(initVariance, GYRO_VARIANCE_STATIC_MIN);
			if (initVariance > GYRO_VARIANCE_STATIC_MAX) {
				throw new Exception("Initialization phase was not static! Please, restart calibration in absolutely static conditions!");
			}
		} else {
			float variance = calcSquareVariance(sampleIdx-(VARIANCE_NUM_SAMPLES/2), VARIANCE_NUM_SAMPLES);
			if (sampleIdx % 10 == 0) logger.debug(String.format("variance: %.4f", variance));
			// The two multipliers form a hysteresis: entering the still state needs variance below
			// 3x and leaving it needs variance above 5x, so noise near one threshold does not
			// toggle the state.
			if (progressStaticTime_us == 0) { // currently in motion period
				if (variance < VARIANCE_MULT_MOTION_TO_STATIC*initVariance) {
					progressDialog.setState(false, "calibrating, do not move..");
					progressStaticTime_us += samples[sampleIdx].dt_us;
				}
			} else { // currently in static period
				if (variance > VARIANCE_MULT_STATIC_TO_MOTION*initVariance) {
					progressStaticTime_us = 0;
					progressDialog.setState(true, "moving to new position..");
				} else {
					progressStaticTime_us += samples[sampleIdx].dt_us;
					// 1000*1500 us is 1.5 s of stillness, the same limit process applies when
					// deciding whether to keep a period.
					if (progressStaticTime_us > (1000*STATIC_MIN_TIME_MS)) {
						progressDialog.setState(true, "move to new position");
					}
				}
			}
		}
	}
	
	/**
	 * Segments the whole recording again offline instead of reusing the live state, so it also
	 * works on samples loaded from a file, where onSampleAdded is never called.
	 */
	@Override
	void process() throws Exception {
		int idx;
		boolean isStatic = true;
		int phaseStartIdx = 0;
		CalibPeriod curPeriod = null;
		ArrayList<CalibPeriod> periodList = new ArrayList<CalibPeriod>();
		int motionCnt = 0;

		// initial variance (for static/motion segmentation) is measured over the first
		//   INITIAL_VARIANCE_NUM_SAMPLES samples
		initVariance = calcSquareVariance(INITIAL_VARIANCE_NUM_SAMPLES/2, INITIAL_VARIANCE_NUM_SAMPLES);
		logger.debug(String.format("Initial variance: %.4f", initVariance));
		// Unlike onSampleAdded, this pass only clamps the initial variance and never rejects a
		// noisy start.
		initVariance = Math.max(initVariance, GYRO_VARIANCE_STATIC_MIN);
		
		// Starts half a window in (62) and advances 2 samples per step, classifying each position
		// by the variance of the window around it.
		for (idx = VARIANCE_NUM_SAMPLES/2; idx < samples.length; idx += STATIC_DETECTOR_STEP_SAMPLES) {
			float variance = calcSquareVariance(idx, VARIANCE_NUM_SAMPLES);
			// On the last step a still phase in progress is closed, so the final position is not
			// lost.
			boolean isFinished = (idx+STATIC_DETECTOR_STEP_SAMPLES) >= samples.length;

			// find static segments 
			if (isStatic && (variance > VARIANCE_MULT_STATIC_TO_MOTION*initVariance || isFinished)) {
				// motion phase started
				// zero-motion phase finished
				CalibPeriod p = new CalibPeriod();
				// The static period spans phaseStartIdx up to but excluding idx; the ext_data sums
				// give the accelerometer average and the int_data sums give the gyro bias.
				int numSamples = idx - phaseStartIdx;
				for (int i = phaseStartIdx; i < idx; i++) {
					MathUtils.vector_inc(p.accAvg, samples[i].ext_data);
					MathUtils.vector_inc(p.gyroBias, samples[i].int_data);
					p.static_time_ms += samples[i].dt_us;
				}
				// The summed microseconds are divided by 1000; for example, 200 samples at 8000 us
				// give 1600 ms, which passes the 1500 ms limit.
				p.static_time_ms /= 1000;
				if (p.static_time_ms > STATIC_MIN_TIME_MS) {
					MathUtils.vector_mult_var(p.accAvg, 1/((float)numSamples));
					MathUtils.vector_mult_var(p.gyroBias, 1/((float)numSamples));
					periodList.add(p);
					// Stores a reference to this period's average, not a copy, so when accAvg is
					// later calibrated in place, the previous period's accAvgNext holds the
					// corrected values too.
					if (curPeriod != null) curPeriod.accAvgNext = p.accAvg;
				} else {
					logger.debug(String.format("Period is too short: %d ms", p.static_time_ms));
				}

				phaseStartIdx = idx;
				// curPeriod is set even when the period was too short and was dropped, so the
				// following motion attaches to that dropped period and still counts in motionCnt.
				isStatic = false; curPeriod = p;
			} 
			// detect motion segments
			else if (!isStatic && variance < VARIANCE_MULT_MOTION_TO_STATIC*initVariance) {  
				if (curPeriod != null) {
					// The motion samples run from the end of the still phase to idx; the gyro cost
					// integrates exactly these.
					curPeriod.gyroSamples = new ArrayIterator<ExtRefDataSample>(samples, phaseStartIdx, idx);
					motionCnt++;
					for (ExtRefDataSample s : curPeriod.gyroSamples)
						curPeriod.motion_time_ms += s.dt_us;
					curPeriod.motion_time_ms /= 1000;
				}
				logger.debug(String.format("Period %d: static time=%d ms, motion time=%d ms", 
						periodList.size(), curPeriod.static_time_ms, curPeriod.motion_time_ms));
				phaseStartIdx = idx; 
				isStatic = true;
			}
		}
		
		// At least 12 kept static periods and 12 completed motions are required before any
		// fitting.
		if (periodList.size() < STATIC_POSITION_MIN_NUM) throw new Exception(
			String.format("Not enoguh static positions: %d of %d", periodList.size(), STATIC_POSITION_MIN_NUM));
		if (motionCnt < MOTION_POSITION_MIN_NUM) throw new Exception(
			String.format("Not enought motion positions: %d of %d", motionCnt, MOTION_POSITION_MIN_NUM));
		
		
		// calibrate Accelerometer using collected data points
		logger.debug("Calibrating accelerometer..");
		SensorCalibOptimized accCalib = new SensorCalibOptimized(SensorCalib.SensorType.ACC, 
				0.1f, 100, 0.08726646f /* 5deg */, 0);
		
		// The cost is the mean squared difference between the length of each calibrated static
		// average and 512, so a perfect fit puts every orientation on the 1 g sphere.
		Optimizer accOptimizer = new SimplexOptimizerImpl(new IOptimizable() {
			float[] acc_calibrated = new float[3];
			public float cost_function(IOptimizedParams p) throws Exception {
				 SensorCalib c = (SensorCalib) p;
				 float err = 0;
				 for(CalibPeriod period : periodList) {
					 c.apply(period.accAvg, acc_calibrated);
					 float diff = MathUtils.vector_mod(acc_calibrated) - SBGC32_ACC_1G; 
					 err += diff*diff;
				 }
				 return err/periodList.size();
			}
		}, this);
		
		float cost = accOptimizer.optimize(accCalib);
		if (cost > ACC_OPTIMIZE_MAX_ALLOWED_RESIDUAL && 
				!confirmWarningAndContinue(String.format("Accelerometer calibration did not find a good solution.\nError is %.4f", cost))) 
			throw new Exception("Cancelled by user."); 
		
		// Replaces accAvg with calibrated board-frame values, which the gyro cost needs. Because
		// the arrays are shared, every accAvgNext is updated as well.
		for (CalibPeriod period : periodList) {
			accCalib.apply(period.accAvg, period.accAvg);
			acc_sens_raw_map_to_sbgc32(period.accAvg);
		}
		
		// calibrate gyro
		logger.debug("Calibrating gyroscope..");
		SensorCalibOptimized gyroCalib = new SensorCalibOptimized(SensorCalib.SensorType.GYRO, 
				0.05f, 0 , 0.08726646f /* 5deg */, ACC_TO_GYRO_ALIGN_CORR_RAD_MAX);
		
		Optimizer gyroOptimizer = new SimplexOptimizerImpl(new IOptimizable() {
			// temporary variables
			float[] tmp_f = new float[3];
			float[] acc_f = new float[3];

			// For each period that has motion samples and a following static average, it seeds the
			// bias, rotates the current gravity vector by each corrected sample's angle, and takes
			// the squared distance to the next static average. The cost is the mean over these
			// periods.
			public float cost_function(IOptimizedParams p) throws Exception {
				 SensorCalib gyroCalib = (SensorCalib) p;
				 float err = 0;
				 float errCnt = 0;
				 
				 // calculate transform error
				 for(CalibPeriod period : periodList) {
					 if (period.gyroSamples != null && period.accAvgNext != null) {
						 // Overwrites the candidate's bias with this period's measured static gyro
						 // average before any sample is corrected.
						 MathUtils.vector_copy(gyroCalib.bias, period.gyroBias); // assume correct bias
						 MathUtils.vector_copy(acc_f, period.accAvg); // accelerometer is already OK and corrected
						 // correct, map accelerometer values, rotate vector using gyro data
						 for (ExtRefDataSample s : period.gyroSamples) {
							 gyroCalib.apply(s.int_data, tmp_f); // correct gyro
							 gyro_sens_raw_map_to_sbgc32(tmp_f);
							 // Scaling by dt_us*SBGC32_GYRO_RAD_US_SCALE turns the corrected rate
							 // into the small angle in radians that vector_rotate applies.
							 MathUtils.vector_mult_var(tmp_f, s.dt_us*SBGC32_GYRO_RAD_US_SCALE);
							 MathUtils.vector_rotate(acc_f, tmp_f);
						 }
						 MathUtils.vector_dec(acc_f, period.accAvgNext); // V1 = Rot*V0, E = |V1-V1c|^2 
						 
						 float d = MathUtils.vector_pow2(acc_f);
						 err += d; errCnt++;
					 }
				 }
				 return err/errCnt;
			}
		}, this);
		cost = gyroOptimizer.optimize(gyroCalib); 
		if (cost > GYRO_OPTIMIZE_MAX_ALLOWED_RESIDUAL && 
				!confirmWarningAndContinue(String.format("Gyroscope calibration did not find a good solution.\nError is %.4f", cost))) 
			throw new Exception("Cancelled by the user.");
			
		if (imuCalib != null) {
			for (int i = 0; i < 3; i++) {
				// The alignment found by the gyro fit is negated when it moves to the
				// accelerometer.
				accCalib.align_corr[i] = -gyroCalib.align_corr[i];  // align correction is saved in accelerometer
				gyroCalib.align_corr[i] = 0;
			}
			
			// The final gyro bias is the plain mean of the per-period static biases, replacing the
			// value the optimizer left.
			MathUtils.vector_set_zero(gyroCalib.bias);
			for(CalibPeriod period : periodList) MathUtils.vector_inc(gyroCalib.bias, period.gyroBias);
			MathUtils.vector_mult_var(gyroCalib.bias, 1.0f / ((float)periodList.size()));
			accCalib.saveIMUCalib(imuCalib);
			gyroCalib.saveIMUCalib(imuCalib);
		}		
		// Passes null, so the listener receives no SensorCalib; results reach the device only
		// through imuCalib.
		onCalibrationFinished(null);
	}
}
