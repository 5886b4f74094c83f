/*
 * Tunes controller parameters against one or more measured plant frequency responses using a
 * random coordinate search. The constructor resamples each measured response onto a shared
 * 256-point logarithmic frequency grid. fillTestFrequencies builds per-frequency weight,
 * sensitivity-threshold and phase-trust tables from the config for one axis. optimize_random
 * perturbs each normalized parameter and scores it with cost_function, which multiplies the
 * controller response into every plant response, scores the loop's distance from the -1 point, and
 * keeps the best result. The grid and tables must exist before any response is converted or any
 * cost is computed, which is why the constructor calls fillTestFrequencies first.
 */
package sbgc.bode_plot;

import java.util.Arrays;

import org.apache.log4j.Logger;

import sbgc.object.AutoPIDCfg2;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.Log;
import sbgc.utils.LogScale;
import sbgc.utils.MathUtils;

public class ControllerOptimizer {

	private static final Log logger = new Log(Logger.getLogger(ControllerOptimizer.class.getName()));
	
	/**
	 * Number of grid points; freqLUT, every table and every G_resp entry have this length.
	 */
	public static final int FREQ_RESP_SIZE = 256;
	/**
	 * Sensitivity below this level keeps only 30% of any further reward in cost_function.
	 */
	static final float SENS_GOOD_VALUE = -10; // dB
	static final float DC_FREQ = 3; // Hz
	static final float DC_WEIGHT = 5;
	static final int PARAM_RND_SAMPLES = 5;
	
	static final int ITERATIONS_NUM_MAX_FROM_ZERO = 800;
	static final int ITERATIONS_NUM_MAX_FROM_CURRENT = 400;
	static final int ITERATIONS_NUM_MAX_GAIN_ONLY = 100;
	
	static final int CNT_NO_IMPROVEMENT_TO_RESTART_FROM_ZERO = 50;
	static final int CNT_NO_IMPROVEMENT_TO_RESTART_FROM_CURRENT = 30;

	static final float RND_STEP_SIZE_INIT_ZERO = 0.5f;
	static final float RND_STEP_SIZE_INIT_CURRENT = 0.3f;
	
	static final float RND_STEP_SIZE_DECAY_ON_RESTART_ZERO = 0.8f;
	static final float RND_STEP_SIZE_DECAY_ON_RESTART_CURRENT = 0.9f;
	
	/**
	 * Sentinel cost for an unstable or disallowed loop; it is tested by equality, so it also marks
	 * "nothing found yet".
	 */
	static final float ERROR_RESTRICTED = 1e+10f;

	
	// Initialized by constructor
	private BodeResult[] bodeResultArr;
	private IProgressListener progressListener;
	public final AutoPIDCfg2 cfg; 
	/**
	 * One resampled response per BodeResult, in the same order as bodeResultArr.
	 */
	public Complex[][] G_resp;
	public float[] expol_ab;
	
	public float[] freqLUT; // frequencies on log scale
	private LogScale freqLogScale;
	/**
	 * Per-response multiplier that starts at 1; after each gain-tuning pass the array is rescaled
	 * so its smallest entry is 1.
	 */
	float[] G_extra_gain;
	float[] weightLUT; 
	float[] thresholdLUT; 
	float[] phaseTrustLUT;
	public float startFreq, endFreq; 
	final int ctrlVer, axis;

	
	public ControllerOptimizer(int ctrlVer,
			BodeResult[] bodeResultArr, AutoPIDCfg2 cfg, int axis) throws Exception{
		this.ctrlVer = ctrlVer;
		this.bodeResultArr = bodeResultArr;
		this.progressListener = progressListener;
		this.cfg = cfg;
		this.axis = axis;
		startFreq = cfg.freqFrom;
		endFreq = cfg.freqTo;
		// This must run before the conversion below, because responseToLogScaleConversion reads
		// freqLUT.
		fillTestFrequencies();
		
		G_resp = new Complex[bodeResultArr.length][];
		G_extra_gain = new float[bodeResultArr.length];
		for (int i=0; i < bodeResultArr.length; i++) {
			G_resp[i] = responseToLogScaleConversion(bodeResultArr[i].getResponse());
			G_extra_gain[i] =  1;
		}

	}

    
	public BodeResult[] getBodeResultArr() {
		return bodeResultArr;
	}

	
	/**
	 * Steps val by a uniform random amount that cannot leave [0,1]: downward steps are scaled by
	 * min(size, val), upward ones by min(size, 1-val). For example, val=0.9, size=0.5 and rnd1=0.6
	 * give a step of 0.06 and a result of 0.96.
	 */
	private float make_rnd_step(float val, float rnd_step_size){
		float rnd0 = (float) Math.random(); // 0--1
		float rnd1 = rnd0*2-1; // -1--1
		float step = ( rnd1 < 0) ? rnd1 * Math.min(rnd_step_size, val) : rnd1 * Math.min(rnd_step_size, 1-val);
		val += step;
		val = MathUtils.constrain(val, 0, 1);
		return val;
	}
	
	/*
	 * We use a simple random search algorithm.
	 */
	public void optimize_random(ControllerParams p, IProgressListener progressListener) throws Exception{
		boolean isActive = true;
		
		float cost_best = cost_function(p);
		logger.debug(String.format("Initial cost=%.4f (%s)", cost_best, p.toString()));
		
		p.applyConstraints();
		
		float[] n_params = new float[p.getTunedParamsNum()]; // normalized current params
		p.getNormalizedParams(n_params);
		float[] n_params_best = Arrays.copyOf(n_params, n_params.length);
		// the Ki, Kd scales follow Kp: keep the ones n_params_best was made with
		LogScale[] log_scale_best = Arrays.copyOf(p.params_log_scale, p.params_log_scale.length);
		int no_best_cnt = 0;
		int iterNumMax, no_best_cnt_to_restart;
		float rnd_step_size, rnd_step_size_decay;
		
		// Picks the schedule: gain-only runs 100 iterations, starting from current runs 400,
		// otherwise 800 with a larger initial step (0.5) that shrinks faster on restart (×0.8).
		if (cfg.isGainOnly()) {
			iterNumMax = ITERATIONS_NUM_MAX_GAIN_ONLY;
			no_best_cnt_to_restart = CNT_NO_IMPROVEMENT_TO_RESTART_FROM_CURRENT; 
			rnd_step_size = RND_STEP_SIZE_INIT_CURRENT;
			rnd_step_size_decay = RND_STEP_SIZE_DECAY_ON_RESTART_CURRENT;
		} else if (cfg.isStartFromCurrent()) {
			iterNumMax = ITERATIONS_NUM_MAX_FROM_CURRENT;
			no_best_cnt_to_restart = CNT_NO_IMPROVEMENT_TO_RESTART_FROM_CURRENT; 
			rnd_step_size = RND_STEP_SIZE_INIT_CURRENT;
			rnd_step_size_decay = RND_STEP_SIZE_DECAY_ON_RESTART_CURRENT;
		} else {
			iterNumMax = ITERATIONS_NUM_MAX_FROM_ZERO;
			no_best_cnt_to_restart = CNT_NO_IMPROVEMENT_TO_RESTART_FROM_ZERO; 
			rnd_step_size = RND_STEP_SIZE_INIT_ZERO;
			rnd_step_size_decay = RND_STEP_SIZE_DECAY_ON_RESTART_ZERO;
		}
		
		int iterCnt = 0;
		int iterRestartCnt = 0;

		while (iterCnt < iterNumMax && isActive) {
			boolean is_improved = false;
			
			for (int n_idx = 0; n_idx < p.getTunedParamsNum(); n_idx++) {
				// n_idx indexes the normalized vector; p_idx is the parameter index that p uses
				// for setting, effectiveness and validity checks.
				int p_idx = p.n_to_p_idx(n_idx);
				
				if (!p.isParamEffective(p_idx)) continue;
				float cost_local_best = ERROR_RESTRICTED;
				float val_local_best = 0;
				float val_orig = n_params[n_idx];
				
				// Each sample steps from the previous sample, not from val_orig, so the samples
				// form a short random walk; a disallowed sample is undone and skipped.
				for (int n = 0; n < PARAM_RND_SAMPLES; n++) {
					
					float val_bac = n_params[n_idx];
					n_params[n_idx] = make_rnd_step(n_params[n_idx], rnd_step_size);
					p.setNormalizedParams(n_params, p_idx);
					if (!p.isValueAllowed(p_idx)) {
						n_params[n_idx] = val_bac;
						continue;
					}
					
					float cost = cost_function(p);
					
					if (cost < cost_local_best) {
						val_local_best = n_params[n_idx];
						cost_local_best = cost;
					}
				}
				// Return to the best value for the current parameter:
				
				if (cost_local_best != ERROR_RESTRICTED) {
					// The best allowed sample is kept even when it is worse than cost_best. If no
					// sample scored below the sentinel, the value returns to val_orig only once a
					// stable best exists.
					n_params[n_idx] = val_local_best;
				} else {
					if (cost_best != ERROR_RESTRICTED) {
						n_params[n_idx] = val_orig;
					}
				}
				// Passing -1 pushes the whole vector into p, so p matches n_params before the next
				// parameter is sampled.
				p.setNormalizedParams(n_params, -1);
					
				// cost_best only drops here, so n_params_best and log_scale_best always hold the
				// state that produced it.
				if (cost_local_best < cost_best) {
					is_improved = true;
					
					cost_best = cost_local_best;
					n_params_best = Arrays.copyOf(n_params, n_params.length);
					log_scale_best = Arrays.copyOf(p.params_log_scale, p.params_log_scale.length);
				}
				
				if (iterCnt % 10 == 0) {
					logger.debug(String.format("iter %d(%d), idx %d: no_best=%d cost=%.4f rnd=%.4f \n\t(%s)", 
								iterCnt, iterRestartCnt, n_idx, no_best_cnt, cost_local_best, rnd_step_size, p.toString()));
					if (cfg.allow_gain_variation) {
						StringBuffer s = new StringBuffer("gains: ");
						for (float f : G_extra_gain) {
							s.append(f);
							s.append(", ");
						}
						logger.debug(s.toString());
					}
				}
			}
						
			// Tune extra gains if enabled:
			if (cfg.allow_gain_variation && G_resp.length > 1 && !cfg.isGainOnly()) {
				
				// The controller response is computed once per k because p does not change here.
				// The first sample rescores the current gain, since the step is taken after
				// evaluation.
				for (int k=0; k < G_resp.length; k++) {
					float best_gain_cost = ERROR_RESTRICTED;
					float best_gain = G_extra_gain[k];
					float n_gain = p.toLog(3, G_extra_gain[k]); // normalized gain
					
					Complex[] C = getControllerResp(p);
					
					for (int n = 0; n < PARAM_RND_SAMPLES; n++) {
						G_extra_gain[k] = p.fromLog(3, n_gain);
						Complex[] GC = applyController(k, C, p.getGain());
						float cost = cost_function(GC);
						if (cost < best_gain_cost) {
							best_gain_cost = cost;
							best_gain = G_extra_gain[k];
						}
						n_gain = make_rnd_step(n_gain, rnd_step_size);
					}
					G_extra_gain[k] = best_gain;
				}
				// Dividing by the minimum makes the smallest extra gain exactly 1, e.g. {2,4}
				// becomes {1,2}, which leaves the overall level to p.getGain().
				arrayMultVar(G_extra_gain, 1.0f/arrayMinVal(G_extra_gain));
			}
			
			if ( ! is_improved ) { // if no improvement is made
				// no_best_cnt is reset only here, so a restart follows more than the limit of
				// non-improving iterations since the last restart. The restart reloads the best
				// state and shrinks the step, e.g. 0.5 to 0.4 when starting from zero.
				if (++no_best_cnt > no_best_cnt_to_restart) {
					no_best_cnt = 0;
					iterRestartCnt = 0; // reset the iteration number
					n_params = Arrays.copyOf(n_params_best, n_params_best.length);
					p.params_log_scale = Arrays.copyOf(log_scale_best, log_scale_best.length);
					p.setNormalizedParams(n_params, -1);
					logger.debug(String.format("Restarting from best values (%s)", p.toString()));
					rnd_step_size *= rnd_step_size_decay;
				}
			}
			
			if (progressListener != null) {
				// Integer percentage, e.g. iteration 200 of 800 reports 25. A false reply ends the
				// loop after this iteration.
				if (!progressListener.onProgressChange( iterCnt * 100 / iterNumMax )) isActive = false;
			}
			iterCnt++;
			iterRestartCnt++;
		}
		
		// Reached when no allowed, stable parameter set ever scored below the sentinel.
		if (cost_best == ERROR_RESTRICTED) 
			throw new Exception("Stable solution was not found!" + 
					((cfg.isStartFromCurrent()) ? "\nTry to change initial conditions or start from zero values."
							:"")
					);
		
		// The scales are restored before the parameters because the normalized values are read
		// through them.
		p.params_log_scale = log_scale_best;
		p.setNormalizedParams(n_params_best, -1);
		logger.debug(String.format("Best values: cost=%.4f (%s)", cost_best, p.toString()));
	}

///////////////////////////////////////////////////////////////////////////////////////////

	/*
	 * Converts the Bode diagram to the logarithmic frequency scale
	 */
	public Complex[] responseToLogScaleConversion(Complex[] G) {
		return responseToLogScaleConversion(G, freqLUT);
	}
	
	public static Complex[] responseToLogScaleConversion(Complex[] G, float freqLUT[] ) {
		
		Complex[] G_ext = new Complex[freqLUT.length];
		// Calculate response on screen-friendly (log) frequencies:
		for (int i = 0; i < freqLUT.length; i++) {
			// Bin width is the spacing to the previous grid point, and the first point uses the
			// spacing to the next, so at least two points are needed.
			float width = ( i > 0) ? freqLUT[i] - freqLUT[i-1] : freqLUT[i+1] - freqLUT[i]; 
			
			G_ext[i] = BodeResult.getValAtFreq(freqLUT[i], width, G);
		}
		return G_ext;
	}
	
	// On log scale:
	public static Complex[] applyController(Complex[] G, Complex[] C, float gain) {
		// The result has the shorter input's length; each point is C·G scaled in place by gain.
		Complex[] GC = new Complex[Math.min(G.length, C.length)];
		for (int i = 0; i < GC.length; i++) {
			GC[i] = C[i].times(G[i]);
			
			GC[i].mult(gain);
		}
		return GC;
	}
	
	// Function takes into account extra gain for this particular log:
	public Complex[] applyController(int G_idx, Complex[] C, float gain) {
		return applyController(G_resp[G_idx], C, gain * G_extra_gain[G_idx]);
	}
	
	
	public Complex[] getControllerResp(ControllerParams p) {
		return getControllerResp(p, freqLUT);
	}
	
	
	/**
	 * Evaluates the product of the PID, LPF and each non-null notch function at angular frequency
	 * w = 2πf for every grid point.
	 */
	public static Complex[] getControllerResp(ControllerParams p, float freqLUT[]) {
		Complex[] C = new Complex[freqLUT.length];
		
		// Generate frequency function for the current controller (PID*LPF*NF1*NF2*NF3):
		SFunc2 pid_sf = p.pid_to_SFunc2();
		SFunc2 lpf_sf = p.lpf_to_SFunc2();
		SFunc2[] notch_sf = new SFunc2[3];
		for (int i=0; i < 3; i++) notch_sf[i] = p.notch_to_SFunc2(i);
		
		for (int i = 0; i < freqLUT.length; i++) {
			final float w = 2 * (float) Math.PI * freqLUT[i];
			C[i] = pid_sf.getVal(w).times(lpf_sf.getVal(w));
			for (int k=0; k < 3; k++) {
				if (notch_sf[k] != null) // If notches are in use:
					C[i] = C[i].times(notch_sf[k].getVal(w));
			}
		}
		return C;
	}
	
	
	/*
	 * Returns array of frequencies on log scale 
	 */
	public static float[] createFreqLUT(int size, float _startFreq, float _endFreq) {
		float[] _freqLUT = new float[size];
		LogScale freqLogScale = new LogScale(size, _startFreq, _endFreq);
		for (int i = 0; i < size; i++)
			_freqLUT[i] = freqLogScale.from_log(i);
		return _freqLUT;
	}
	
	
	/*
	 * A weight array and a threshold array are corresponding to each frequency
	 * on a logarithmic scale.
	 * We need this function to store and not to calculate it every time.
	 * Depends on startFreq and endFreq.
	 */
	public void fillTestFrequencies() {
		// The scale is built with the same size and range as freqLUT, so its indices match the
		// grid.
		freqLUT = createFreqLUT(FREQ_RESP_SIZE, startFreq, endFreq);
		freqLogScale = new LogScale(FREQ_RESP_SIZE, startFreq, endFreq);
		
		final float effective_freq = cfg.effective_freq[axis];
		final float gain = cfg.gain[axis];
		
		final float HIGH_FREQ_ATTENUATE_THRESHOLD = effective_freq*1.2f; // Hz
		final float LOW_FREQ_AMPLIFY_F1 = effective_freq*0.8f;
		// The threshold rises linearly with the axis gain and is 2 dB at zero gain.
		final float SENS_THRESHOLD_DB = 2.0f + gain * 0.03137255f;
		final float PROBLEM_FREQ_F1 = cfg.problem_freq[axis] * 0.8f;
		final float PROBLEM_FREQ_PHASE_TRUST_F1 = cfg.problem_freq[axis] * 1.2f;
		
		
		weightLUT = new float[freqLUT.length];
		thresholdLUT = new float[freqLUT.length];
		phaseTrustLUT = new float[freqLUT.length];

		for (int idx = 0; idx < freqLUT.length; idx++) {
			// The high-frequency test comes first, so it wins over the low bands. With
			// effective_freq=20, points at 30 Hz, 2 Hz, 10 Hz and 20 Hz get weights 0.5, 5, 2 and
			// 1.
			if (freqLUT[idx] > HIGH_FREQ_ATTENUATE_THRESHOLD)
				weightLUT[idx] = 0.5f;
			else if (freqLUT[idx] < DC_FREQ)
				weightLUT[idx] = DC_WEIGHT;
			else if (freqLUT[idx] < LOW_FREQ_AMPLIFY_F1)
				weightLUT[idx] = 2.0f;
			else weightLUT[idx] = 1.0f;

			// Above 1.2×problem_freq, trust falls as F1/f; with problem_freq=50, a point at 120 Hz
			// gets 60/120 = 0.5.
			if (freqLUT[idx] > PROBLEM_FREQ_PHASE_TRUST_F1) {
				phaseTrustLUT[idx] = PROBLEM_FREQ_PHASE_TRUST_F1 / freqLUT[idx];
			}
			else phaseTrustLUT[idx] = 1;

			thresholdLUT[idx] = SENS_THRESHOLD_DB;
			
			if (freqLUT[idx] > PROBLEM_FREQ_F1) {
				// The margin ramps from 0 at PROBLEM_FREQ_F1 up to the full problem_margin at
				// twice that frequency. The threshold is then rebuilt from that margin and
				// SENS_THRESHOLD_DB.
				final float margin = cfg.problem_margin[axis] * Math.min(freqLUT[idx] / PROBLEM_FREQ_F1 - 1 , 1); 
				thresholdLUT[idx] = -LogScale.linear_to_dB(1 - LogScale.dB_to_linear(-margin) * (1 - LogScale.dB_to_linear(-SENS_THRESHOLD_DB)));  
			}
		}
		
		
		
	}
	
	
	
	
	/*
	 * Computes the cost function for the set of parameters. The lowest function
	 * values are actually good (mean that response is far from the (-1,0i) point on
	 * the complex plane). 
	 */		
	public float cost_function(ControllerParams p) {
		// Sums the per-response costs; the first unstable response returns the sentinel at once.
		Complex[] C = getControllerResp(p); 
		
		float err_sum_all = 0;
		for (int i = 0; i < G_resp.length; i++) {
			Complex[] GC = applyController(i, C, p.getGain());
			float err = cost_function(GC);
			if (err == ERROR_RESTRICTED) return ERROR_RESTRICTED;
			err_sum_all += err;
		}
		return err_sum_all;
	}
	
	/*
	 * Optimization target function - goes through the frequency response graph and penalizes 
	 * for the intersection of critical point (-1,0i) with increasing weight depending on frequency.
	 * Logarithmic frequency scale is used for this purpose. 
	 * 	
	 */		
	public float cost_function(Complex[] GC) {
		
		float err_sum = 0;
		for (int idx = 0; idx < freqLUT.length; idx++) {
			
			// *** Check if the resulting system is stable (does not cross (-1, 0i) point ***
			Complex x = 	GC[idx];
			// The last point is paired with itself, so it can never register a crossing.
			Complex x_next =(idx < GC.length - 1) ? GC[idx + 1] : x;
			
			// Detects a step from left to right of Re=-1 and interpolates Im at that line. For
			// x=(-1.2,0.2) and next=(-0.8,-0.2), y_cross is 0, which is above -0.1 and so
			// rejected.
			if ((x.re() < -1) && (x_next.re() >= -1)) { // (-1, 0i) point crossed
				float y_cross = x_next.im() + (x_next.re() + 1) *
						(x.im() - x_next.im())  / (x_next.re()-x.re()); // y value at the crossing point
				if (y_cross > -0.1f) return ERROR_RESTRICTED;
			}
			
			// Gain must stay below 1 at the highest frequencies:
			final float x_mod = (float)x.abs();
			// This applies only to the last four grid points (idx above size-5).
			if ( (idx > freqLUT.length - 5 ) && x_mod > 1) return ERROR_RESTRICTED;
			
			/*
			 * Distance from the point (-1; 0i) is the main source of the error:
			 */
			float dist = (float)Complex.complex1.plus(x).abs();
			
			if (phaseTrustLUT[idx] != 1) {
				// the component w/o phase error:
				float dist_no_phase = Math.max(1.0f - x_mod, 0);
				// Blends the full distance with a magnitude-only distance by trust. With trust
				// 0.5, dist 0.6 and |x| 0.7, the result is 0.3 + 0.15 = 0.45.
				dist =  dist * phaseTrustLUT[idx] + dist_no_phase * (1 - phaseTrustLUT[idx]);
			}
			
			// *** Calculate the resulting sensitivity in dB: ***
			float sens = (dist > 1e-5f) ? -LogScale.linear_to_dB(dist) : 100; 
			// sens is the negated dB value of the distance, so points nearer -1 score higher;
			// distances up to 1e-5 are treated as 100.
			float weight = weightLUT[idx];

			final float SENS_THRESHOLD_EXCEED_AMPLIFY = freqLUT.length * 2; 

			/*
			 * Reduce the reward for sensitivity below the good value:
			 */
			if (sens < SENS_GOOD_VALUE) {
				// For example, sens -20 becomes -10 + (-10)(0.3) = -13.
				sens = SENS_GOOD_VALUE + (sens - SENS_GOOD_VALUE) * 0.3f;
			}
			
			if (sens > thresholdLUT[idx]) { 
				float diff = (sens - thresholdLUT[idx]);
				// With 256 points, exceeding the threshold by 1 dB adds 512/25 = 20.48 to the
				// weight, and the added amount grows with the square of the excess.
				weight += diff * diff * (SENS_THRESHOLD_EXCEED_AMPLIFY / 25f);
			}
			err_sum += sens * weight;

		}
		// Averaging over the grid keeps the cost scale independent of the grid size.
		err_sum *= 1f / freqLUT.length;
		return err_sum;
	}
	

	
	public static void copyArray(float to[], float[] from) throws Exception {
		// The arrays must have equal lengths; the copy then covers all of to.
		if (to.length != from.length) throw new IllegalArgumentException();
		System.arraycopy(from, 0, to, 0, to.length); // fast
	}

	public static float arrayMinVal( float[] arr) throws Exception {
		
		// An empty array throws ArrayIndexOutOfBoundsException here.
		float minVal = arr[0];
		for (int i = 1; i < arr.length; i++)
			if (arr[i] < minVal) minVal = arr[i];
		return minVal;
	}

	public static void arrayMultVar( float[] arr, float val) {
		// A null array is ignored.
		if (arr != null)
			for (int i = 0; i < arr.length; i++) arr[i] *= val;
	}


	
}
