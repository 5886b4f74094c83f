/*
 * Holds one axis's controller settings as a 16-float vector (PID terms, overall gain, D-term and
 * output low-pass filters, three notch filters) and turns it into second-order s-functions for
 * plotting. It also maps the vector to and from a normalized log space for the optimizer, and to
 * and from the board profile's plain parameter range. The constructor sets per-version defaults
 * and builds one LogScale per constrained slot. setTunedParams must run before the normalized
 * get/set calls, because those walk the index maps it fills. In v2, setNormalizedParams also
 * clamps Ki and Kd relative to Kp and rebuilds their log scales.
 */
package sbgc.bode_plot;

import java.util.Arrays;

import sbgc.object.BoardProfile;
import sbgc.utils.LogScale;
import sbgc.utils.MathUtils;

/*
 * Controller params range & operations for storing it in SBGC.
 */

public class ControllerParams implements Cloneable {
	/**
	 * Attached as time_delay only to the PID function built by pid_to_SFunc2; the filter and notch
	 * functions get none.
	 */
	public static final float TIME_DELAY = 0.0002f;

	static final float GYRO_EL_ANGLE_SCALE = 149.80115f;
	static final float PID_POWER_GAIN = 0.86956525f;
	static final float _CYCLE_TIME = 800;
	static final float SAMPLING_TIME = 0.0008f;

	public static final float P_SCALE_V1[] = {
		0.37151337f,
		0.00011609793f,
		2.972107f
	};
	public static final float P_SCALE_V2[] = {
		2.972107f,
		0.04643917f,
		130.26187f
	};

	/**
	 * Ki's scale is divided by SAMPLING_TIME and Kd's is multiplied by it; Kp's is unchanged. For
	 * example, V1 Ki: 0.00011609793/0.0008 ≈ 0.1451, and V1 Kd: 2.972107*0.0008 ≈ 0.002378.
	 */
	public static final float P_RANGE_TO_S_PID_SCALE_V1[] = {
		P_SCALE_V1[0], P_SCALE_V1[1] / SAMPLING_TIME, P_SCALE_V1[2] * SAMPLING_TIME
	};
	public static final float P_RANGE_TO_S_PID_SCALE_V2[] = {
		P_SCALE_V2[0], P_SCALE_V2[1] / SAMPLING_TIME, P_SCALE_V2[2] * SAMPLING_TIME
	};

	/**
	 * The order of these slots is relied on: toParamsRange and fromParamsRange loop over slots
	 * 0..2 as Kp, Ki, Kd, and setNormalizedParams treats slots 1..2 as the Kp-linked pair.
	 */
	public static final int PARAM_IDX_Kp			= 0;
	public static final int PARAM_IDX_Ki			= 1;
	public static final int PARAM_IDX_Kd			= 2;
	public static final int PARAM_IDX_GAIN			= 3;
	public static final int PARAM_IDX_D_LPF_FREQ	= 4;
	public static final int	PARAM_IDX_LPF_FREQ		= 5;
	public static final int PARAM_IDX_LPF_Q_INV		= 6;

	/**
	 * The notch accessors also use NOTCH_NUM as the stride of three slots (freq, width, gain) per
	 * notch, so notch idx starts at slot 7 + 3*idx.
	 */
	public static final int NOTCH_NUM				= 3; // Notch params indexes: 7-15
	public static final int PARAM_IDX_NOTCH1_FREQ	= 7;
	public static final int PARAM_IDX_NOTCH1_WIDTH	= 8;
	public static final int PARAM_IDX_NOTCH1_GAIN	= 9;
	public static final int PARAM_IDX_NOTCH2_FREQ	= 10;
	public static final int PARAM_IDX_NOTCH2_WIDTH	= 11;
	public static final int PARAM_IDX_NOTCH2_GAIN	= 12;
	public static final int PARAM_IDX_NOTCH3_FREQ	= 13;
	public static final int PARAM_IDX_NOTCH3_WIDTH	= 14;
	public static final int PARAM_IDX_NOTCH3_GAIN	= 15;

	public static final int NOTCH_PARAM_TYPE_FREQ	= 0;
	public static final int NOTCH_PARAM_TYPE_WIDTH	= 1;
	public static final int NOTCH_PARAM_TYPE_GAIN	= 2;

	/**
	 * Notches whose gain is below this are listed as "not used" by toParamsString; notch_to_SFunc2
	 * still builds them unless the gain is exactly zero.
	 */
	public static final int NOTCH_GAIN_MIN_THRESHOLD_DB	= 3;

	// In Hz
	public static final float LPF_FREQ_MAX_EFFECTIVE	= 600;

	/* Controller params range limits: {min, max}, indexed by PARAM_IDX_*.
	   null if a param has no limits for the given firmware version.
	*/
	static final float S_PARAMS_CONSTRAINTS_V1[][] = {
		{1, 255*P_RANGE_TO_S_PID_SCALE_V1[0]*5.2f}, // Kp
		{0, 255*P_RANGE_TO_S_PID_SCALE_V1[1]*5.2f}, // Ki
		{0.01f, 255*P_RANGE_TO_S_PID_SCALE_V1[2]*5.2f}, // Kd
		{0.2f, 50/10}, // Gain [0.2..5]
		{10, 250},
		{3, 600}, // D lpf, lpf freq limits
		null, // v2 only param
		{20, 300}, {0.1f, 10/10}, {0, 30}, // notch #1: freq, width relative to freq, gain dB
		{20, 100}, {0.1f, 10/10}, {0, 30}, // notch #2, same as above
		{100, 300}, {0.1f, 0.5f}, {0, 30} // notch #3, same as above
	};
	/**
	 * Upper PID limits derive from the scale rows, e.g. Kp max = 1000*2.972107*10 ≈ 29721 and Kd
	 * max = 1000*(130.26187*0.0008)*10 ≈ 1042.
	 */
	static final float S_PARAMS_CONSTRAINTS_V2[][] = {
		{10, 1000*P_RANGE_TO_S_PID_SCALE_V2[0]*10}, // Kp
		{10, 1000*P_RANGE_TO_S_PID_SCALE_V2[1]*10}, // Ki
		{0.1f, 1000*P_RANGE_TO_S_PID_SCALE_V2[2]*10}, // Kd
		{0.2f, 50/10}, // Gain [0.2..5]
		{10, 250},
		{3, 600}, // D lpf, lpf freq limits
		{0.2f, 5.2999997f}, // lpf_Q_inv
		{20, 300}, {0.1f, 10/10}, {0, 30}, // notch #1
		{20, 100}, {0.1f, 10/10}, {0, 30}, // notch #2
		{100, 300}, {0.1f, 0.5f}, {0, 30} // notch #3
	};

	// Plain params range limits
	static final PlainParamsConstraints PLAIN_PARAMS_CONSTR_V1 =
		new PlainParamsConstraints(255, new float[] {0.12f, 5.2f});
	static final PlainParamsConstraints PLAIN_PARAMS_CONSTR_V2 =
		new PlainParamsConstraints(1000, new float[] {0.1f, 10});

	/**
	 * Row 0 is applied to Ki and row 1 to Kd. With Kp = 100, Ki may span [500, 5000] and Kd [0.03,
	 * 3], before the absolute limits of S_PARAMS_CONSTRAINTS_V2 are also applied.
	 */
	public static final float [][]KP_LINKED_PARAMS_CONSTRAINTS_V2 = {
		// Ki, Kd limits in multiples of Kp
		{5, 50}, // Kp*Ki limit
		{300e-6f, 30e-3f} // Kp*Kd limit
	};


	public static final int PARAMS_NUM = 16;

	/**
	 * Chosen by version in the constructor; a null row means the slot has no LogScale and
	 * applyConstraints leaves it alone.
	 */
	final float s_params_constraints[][];
	final PlainParamsConstraints plainParamsConstraints;

	public static final int LPF_TYPE_1ST_ORDER	= 0;
	public static final int LPF_TYPE_2ND_ORDER	= 1;
	/**
	 * Only consulted by lpf_to_SFunc2 for v2; v1 is always second-order.
	 */
	public int lpf_type = LPF_TYPE_2ND_ORDER;

	public static final float LPF_Q_INV_BUTTERWORTH = 1.4142f;
	public static final float []NORMALIZED_RANGE = {0, 1};

	public final int version;
	public final int axis; // Every axis has its own config

	float p_vect[] = new float[PARAMS_NUM];
	int []param_n_to_p_idx = new int[PARAMS_NUM]; // [tuned params number index]->params vector index
	int []param_p_to_n_idx = new int[PARAMS_NUM]; // [params vector index]->tuned params number index, < 0 for non-tuned

	/**
	 * Stays null for slots whose constraint row is null (V1 LPF_Q_INV), so such a slot must not be
	 * marked tuned before the normalized get/set calls are used.
	 */
	LogScale params_log_scale[] = new LogScale[PARAMS_NUM];
	protected int tuned_params_num = 0;

	/**
	 * The notch loop calls setNotchFreq before setNotchWidth because width is stored relative to
	 * frequency: 30 Hz at 100 Hz is stored as 0.3.
	 */
	public ControllerParams(int version, int axis) {
		this.version = version;
		this.axis = axis;

		// PID initial values
		if (version == 1) {
			setKp(10f);
			setKi(0f);
			setKd(0.1f);
			setDLpfFreq(250f);
			setLpfFreq(LPF_FREQ_MAX_EFFECTIVE);
		} else {
			setKp(100f);
			setKi(100f);
			setKd(1f);
			setDLpfFreq(60f);
			setLpfFreq(30f);
		}
		setGain(1f);
		setLpfQInv(LPF_Q_INV_BUTTERWORTH);
		for (int i = 0; i < NOTCH_NUM;  ++i) {
			setNotchFreq(i, 100f);
			setNotchWidth(i, 30f);
			// A gain of exactly zero makes notch_to_SFunc2 return null and isParamEffective report
			// the notch's freq and width as unused.
			setNotchGain(i, 0f); // Notch disabled by default
		}

		// The setters above do not read these limits, so assigning them after the defaults is
		// harmless.
		this.s_params_constraints = (version == 1) ?
			S_PARAMS_CONSTRAINTS_V1 : S_PARAMS_CONSTRAINTS_V2;
		this.plainParamsConstraints = (version == 1) ?
			PLAIN_PARAMS_CONSTR_V1 : PLAIN_PARAMS_CONSTR_V2;

		for (int i = 0; i < PARAMS_NUM;  ++i) {
			if (s_params_constraints[i] != null) {
				params_log_scale[i] = new LogScale(1,
					s_params_constraints[i][0], s_params_constraints[i][1]);
			}
		}
	}

	// is_tuned: per-param mask of length PARAMS_NUM
	public void setTunedParams(boolean[] is_tuned) {
		// The mask needs at least PARAMS_NUM entries. Tuned slots are packed in ascending order; a
		// mask true at 0, 2 and 5 gives n_to_p = [0, 2, 5] and p_to_n[2] = 1, and every untuned
		// slot maps to -1.
		tuned_params_num = 0;
		for (int i = 0; i < PARAMS_NUM;  ++i) {
			if (is_tuned[i]) {
				param_n_to_p_idx[tuned_params_num] = i;
				param_p_to_n_idx[i] = tuned_params_num;
				++tuned_params_num;
			} else {
				param_p_to_n_idx[i] = -1;
			}
		}
	}

	@Override
	public ControllerParams clone() {
		try {
			// super.clone copies fields shallowly, so the mutable arrays are copied to let the
			// copy be tuned on its own. The LogScale array is copied too, so when
			// setNormalizedParams replaces an entry in one object the other is unaffected, though
			// both still share the LogScale instances themselves.
			ControllerParams copy = (ControllerParams)super.clone();
			copy.p_vect = Arrays.copyOf(p_vect, p_vect.length);
			copy.param_n_to_p_idx = Arrays.copyOf(param_n_to_p_idx, param_n_to_p_idx.length);
			copy.param_p_to_n_idx = Arrays.copyOf(param_p_to_n_idx, param_p_to_n_idx.length);
			copy.params_log_scale = Arrays.copyOf(params_log_scale, params_log_scale.length);
			return copy;
		}
		catch (CloneNotSupportedException ignore) {
			// should not happen
			return null;
		}
	}

	/**
	 * Optimization / scaling (log) -independent parameters
	 * @param n_params array with length == getTunedParamsNum() to fill with
	 */
	public void getNormalizedParams(float []n_params) {
		// n_params must hold at least tuned_params_num entries; entry n_idx receives the
		// log-normalized value of slot n_to_p_idx(n_idx).
		for (int n_idx = 0;  n_idx < tuned_params_num; ++n_idx) {
			int p_idx = param_n_to_p_idx[n_idx];
			n_params[n_idx] =
				params_log_scale[p_idx].to_log(p_vect[p_idx]);
		}
	}

	/**
	 * @param update_p_idx -1 = update all params (default), >=0 update only normalized param with given index
	 */
	public void setNormalizedParams(float []n_params, int update_p_idx) throws Exception {
		// When only Kp is updated in v2, Ki and Kd are also re-read from n_params. The clamp below
		// then starts from their requested values rather than from values already clamped against
		// the previous Kp.
		for (int n_idx = 0;  n_idx < tuned_params_num; ++n_idx) {
			int p_idx = param_n_to_p_idx[n_idx];
			// Ki, Kd are limited by Kp: restore them from n_params before the limits of the new Kp apply
			if (update_p_idx < 0 || update_p_idx == p_idx ||
				(version >= 2 && update_p_idx == PARAM_IDX_Kp && p_idx <= PARAM_IDX_Kd)) {
				p_vect[p_idx] = params_log_scale[p_idx].from_log(n_params[n_idx]);
			}
		}

		// Update params linked to Kp
		if (version >= 2) {
			// Each linked bound is Kp times the factor, kept inside the absolute limits. With Kp =
			// 100, Kd's [0.03, 3] becomes [0.1, 3], so Kd = 1 is kept and Ki = 100 is raised to
			// 500.
			if (update_p_idx < 0 || update_p_idx == PARAM_IDX_Kp) {
				for (int p_idx = 1; p_idx <= 2;  ++p_idx) {
					final float []range = KP_LINKED_PARAMS_CONSTRAINTS_V2[p_idx - 1];
					float min = MathUtils.constrain(range[0]*getKp(),
						s_params_constraints[p_idx][0], s_params_constraints[p_idx][1]);
					float max = MathUtils.constrain(range[1]*getKp(),
						s_params_constraints[p_idx][0], s_params_constraints[p_idx][1]);
					p_vect[p_idx] = MathUtils.constrain(p_vect[p_idx], min, max);

					// Only a full update rescales a tuned Ki or Kd to its Kp-dependent range and
					// rewrites its normalized value to match. The min < max check skips this when
					// both bounds collapse onto one limit.
					if (update_p_idx < 0) {
						int n_idx = param_p_to_n_idx[p_idx];
						if (n_idx >= 0 && min < max) {
							// Update params normalization when Kp changes
							params_log_scale[p_idx] = new LogScale(1, min, max);
							n_params[n_idx] = params_log_scale[p_idx].to_log(p_vect[p_idx]);
						}
					}
				}
			}
		}
	}

	public float fromLog(final int p_idx, final float normalized_val) {
		return params_log_scale[p_idx].from_log(normalized_val);
	}
	public float toLog(final int p_idx, final float linear_val) {
		return params_log_scale[p_idx].to_log(linear_val);
	}

	/**
	 * Returns the shared static array, so callers must not modify it.
	 */
	public float [] getNormalizedRange(int n_idx) {
		return NORMALIZED_RANGE;
		// same range for all params, arg is ignored
	}

	/**
	 * Clamps each tuned slot that has limits, using only the fixed per-version limits and not the
	 * Kp-linked ones. Returns true if any value moved.
	 */
	public boolean applyConstraints() {
		boolean isChanged = false;
		for (int i = 0; i < PARAMS_NUM;  ++i) {
			if (isParamTuned(i)) {
				if (s_params_constraints[i] != null) {
					float new_val = MathUtils.constrain(p_vect[i],
						s_params_constraints[i][0], s_params_constraints[i][1]);
					if (new_val != p_vect[i]) {
						p_vect[i] = new_val;
						isChanged = true;
					}
				}
			}
		}
		return isChanged;
	}

	@Override
	public String toString() {
		return String.format("Kp=%.2f, Ki=%.2f, Kd=%.2f, gain=%.2f, D-LPF=%.2f, LPF=%.2f, LPF_Q_inv=%.2f",
			getKp(), getKi(), getKd(), getGain(), getDLpfFreq(), getLpfFreq(), getLpfQInv());
	}

	public float getKp() { return p_vect[PARAM_IDX_Kp]; }
	public void setKp(final float val) { p_vect[PARAM_IDX_Kp] = val; }
	public float getKi() { return p_vect[PARAM_IDX_Ki]; }
	public void setKi(final float val) { p_vect[PARAM_IDX_Ki] = val; }
	public float getKd() { return p_vect[PARAM_IDX_Kd]; }
	public void setKd(final float val) { p_vect[PARAM_IDX_Kd] = val; }
	public float getGain() { return p_vect[PARAM_IDX_GAIN]; }
	public void setGain(final float val) { p_vect[PARAM_IDX_GAIN] = val; }
	public float getDLpfFreq() { return p_vect[PARAM_IDX_D_LPF_FREQ]; }
	/**
	 * A zero or negative frequency is stored as LPF_FREQ_MAX_EFFECTIVE; the SFunc2 builders still
	 * filter at exactly that value and drop the filter only above it.
	 */
	public void setDLpfFreq(final float val) {p_vect[PARAM_IDX_D_LPF_FREQ] = val > 0 ? val : LPF_FREQ_MAX_EFFECTIVE; }
	public float getLpfFreq() { return p_vect[PARAM_IDX_LPF_FREQ]; }
	public void setLpfFreq(final float val) { p_vect[PARAM_IDX_LPF_FREQ] = val > 0 ? val : LPF_FREQ_MAX_EFFECTIVE; }
	public float getLpfQInv() { return p_vect[PARAM_IDX_LPF_Q_INV]; }
	public void setLpfQInv(final float val) { p_vect[PARAM_IDX_LPF_Q_INV] = val; }

	public float getNotchFreq(int idx) { return p_vect[PARAM_IDX_NOTCH1_FREQ + idx*NOTCH_NUM]; }
	public void setNotchFreq(int idx, final float val) { p_vect[PARAM_IDX_NOTCH1_FREQ + idx*NOTCH_NUM] = val; }
	/**
	 * Stored as a fraction of the notch frequency; getNotchWidth multiplies it back to Hz.
	 */
	public float getNotchWidthRelative(int idx) { return p_vect[PARAM_IDX_NOTCH1_FREQ + 1 + idx*NOTCH_NUM]; }
	public float getNotchWidth(int idx) { return getNotchFreq(idx)*getNotchWidthRelative(idx); }
	public void setNotchWidth(int idx, float val) {
		float freq = getNotchFreq(idx);
		// With a zero or negative frequency, the relative width is stored as 0.
		p_vect[PARAM_IDX_NOTCH1_FREQ + 1 + idx*NOTCH_NUM] = freq > 0 ? val/freq : 0;
	}
	public float getNotchGain(int idx) { return p_vect[PARAM_IDX_NOTCH1_FREQ + 2 + idx*NOTCH_NUM]; }
	public void setNotchGain(int idx, final float val) { p_vect[PARAM_IDX_NOTCH1_FREQ + 2 + idx*NOTCH_NUM] = val; }
	/**
	 * A notch counts as tuned when its gain slot is tuned.
	 */
	public boolean isNotchTuned(int idx) { return isParamTuned(PARAM_IDX_NOTCH1_FREQ + 2 + idx*NOTCH_NUM); }
	public boolean isNotchEffective(int idx) { return getNotchGain(idx) >= NOTCH_GAIN_MIN_THRESHOLD_DB; }

	/**
	 * Notches params follow one by one in the order Freq|Width|Gain
	 * divided with NOTCH_NUM
	 */

	public static int getNotchIdx(int p_idx) {
		// For p_idx = 11, (11 - 7)/3 = 1, which is notch #2, and getNotchParamType gives 4 % 3 =
		// 1, the width. Both results are meaningful only for slots 7..15.
		return (p_idx - PARAM_IDX_NOTCH1_FREQ)/NOTCH_NUM;
	}

	public static int getNotchParamType(int p_idx) {
		return (p_idx - PARAM_IDX_NOTCH1_FREQ)%NOTCH_NUM;
	}

	public void configureNotchFromProfile(BoardProfile p, int axis, int idx) {
		setNotchFreq(idx, p.getNotchFreq(axis, idx));
		setNotchWidth(idx, p.getNotchWidth(axis, idx));
		setNotchGain(idx, p.getNotchGain(axis, idx));
	}

	public boolean isParamTuned(int p_idx) {
		return param_p_to_n_idx[p_idx] >= 0;
	}

	/**
	 * @return true is a controller param is used in the transfer function, false if not
	 * (notch freq or width while the notch gain is zero)
	 */
	public boolean isParamEffective(final int p_idx) {
		// Only a notch's freq and width slots can be ineffective, and only while that notch's gain
		// is exactly zero; every other slot, including notch gains, reports true.
		if (p_idx >= PARAM_IDX_NOTCH1_FREQ && p_idx <= PARAM_IDX_NOTCH3_GAIN) {
			int notch_idx = getNotchIdx(p_idx);
			if (getNotchParamType(p_idx) <= NOTCH_PARAM_TYPE_WIDTH &&
				getNotchGain(notch_idx) == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true is a controller param value is allowed, false if a param is excluded
	 * due to overlapping with other param range.
	 */
	public boolean isValueAllowed(final int p_idx) {
		// Only notch freq and width slots are checked; all other slots, including notch gains, are
		// always allowed.
		if (p_idx < PARAM_IDX_NOTCH1_FREQ || p_idx > PARAM_IDX_NOTCH3_GAIN ||
			getNotchParamType(p_idx) > NOTCH_PARAM_TYPE_WIDTH) { return true; }

		int notch_idx = getNotchIdx(p_idx);
		float freq = getNotchFreq(notch_idx);
		float width = getNotchWidth(notch_idx);

		// Notches frequency not allowed to overlap
		for (int n = 0; n < NOTCH_NUM;  ++n) {
			if ( n != notch_idx) {
				// Two notches overlap when their centers are closer than a quarter of their
				// combined widths. For 100 Hz and 110 Hz with 30 Hz widths each, 10 < 60/4 = 15,
				// so the value is rejected.
				if (Math.abs(freq - getNotchFreq(n)) <
					( getNotchWidth(n) + width )/4) {
					return false;
				}
			}
		}
		return true;
	}

	public SFunc2 pid_to_SFunc2() {
		SFunc2 f = new SFunc2();
		float T_lpf = 0;
		float dlpf_freq = getDLpfFreq();
		// T_lpf stays 0 when the D filter is at 0 Hz or above LPF_FREQ_MAX_EFFECTIVE, which leaves
		// the derivative unfiltered. At 250 Hz, T_lpf ≈ 0.000637 s.
		if (dlpf_freq != 0 && ! (dlpf_freq > LPF_FREQ_MAX_EFFECTIVE)) {
			T_lpf = 0.15915494f/dlpf_freq; // 1/(2*pi*f)
		}
		// Read as ascending powers of s, these coefficients equal Ki/s + Kp + Kd*s/(1 + T_lpf*s)
		// over the common denominator s*(1 + T_lpf*s).
		f.p[0] = getKi();
		f.p[1] = getKp() + getKi()*T_lpf;
		f.p[2] = getKd() + getKp()*T_lpf;
		f.q[0] = 0;
		f.q[1] = 1;
		f.q[2] = T_lpf;
		f.time_delay = TIME_DELAY;
		return f;
	}

	public SFunc2 lpf_to_SFunc2() {
		SFunc2 f = new SFunc2();
		float T_lpf = 0;
		float lpf_freq = getLpfFreq();
		if (lpf_freq != 0 && ! (lpf_freq > LPF_FREQ_MAX_EFFECTIVE) ) {
			T_lpf = 0.15915494f/lpf_freq; // 1/(2*pi*f)
		}
		f.p[0] = 1;
		f.p[1] = 0;
		f.p[2] = 0;
		f.q[0] = 1;
		// v1 always uses the Butterworth second-order form, while v2 follows lpf_type with its own
		// 1/Q. The first-order branch gives 1/(1 + T_lpf*s).
		if (version == 1 || lpf_type == LPF_TYPE_2ND_ORDER) {
			// 1/Q is used only for v2, Butterworth otherwise
			float inv_q = version == 2 ? getLpfQInv() : LPF_Q_INV_BUTTERWORTH;
			f.q[1] = inv_q*T_lpf;
			f.q[2] = T_lpf*T_lpf;
		} else {
			f.q[1] = T_lpf;
			f.q[2] = 0;
		}
		return f;
	}

	public SFunc2 notch_to_SFunc2(int idx) {
		float gain = getNotchGain(idx); // dB
		// Callers must handle a null result for a notch with gain 0.
		if (gain == 0.f) { return null; } // Deny if disabled explicitly
		SFunc2 f = new SFunc2();

		float freq = getNotchFreq(idx); // Hz
		float w_n = 6.2831855f*freq; // angular freq, rad/s
		float w_n2 = w_n*w_n;
		float width_rel = getNotchWidth(idx)/freq;
		// The denominator damping grows with relative width; width_rel = 0.3 gives (0.09 +
		// 0.6)/1.3 ≈ 0.531*w_n. Dividing the numerator damping by exp(|gain|*ln(10)/20) =
		// 10^(|gain|/20) sets the notch depth, so 20 dB divides it by 10.
		float zeta_d = (width_rel*width_rel + 2*width_rel)/(1 + width_rel)*w_n;
		// dB to natural log scale: ln(10)/20
		float zeta_n = zeta_d/(float)Math.exp(Math.abs(gain)*0.115129255f);
		f.p[0] = w_n2;
		f.p[1] = zeta_n;
		f.p[2] = 1;
		f.q[0] = w_n2;
		f.q[1] = zeta_d;
		f.q[2] = 1;
		if (gain < 0) { f.inverse(); }
		return f;
	}

	// Scale factors from plain PID params range to s-function coefficients
	float[] get_pid_s_scale() {
		return version == 1 ? P_RANGE_TO_S_PID_SCALE_V1 : P_RANGE_TO_S_PID_SCALE_V2;
	}

	/**
	 * Plain values are the s-domain value times gain over the scale. If the largest PID falls
	 * outside [0.5, 1] of pid_range, the gain is rescaled and the PIDs are divided by it. For V2
	 * with gain 1 and p_max = 2000, gain_mult is 2, so gain becomes 2 and the PIDs are halved.
	 * With p_max = 200, gain_mult 0.2 is doubled to 0.4, so gain becomes 0.4 and the largest PID
	 * becomes 500.
	 */
	public float[] toParamsRange() {
		float[] pids = new float[4];
		float gain = getGain();

		final float []pid_s_scale = get_pid_s_scale();
		float p_max = 0;
		for (int i = 0; i < 3;  ++i) {
			pids[i] = p_vect[i]*gain*(1f/pid_s_scale[i]);
			if (pids[i] > p_max) { p_max = pids[i]; }
		}

		// Rescale gain so the PIDs fit the plain params range:
		float gain_mult = p_max*(1f/plainParamsConstraints.pid_range);
		if (gain_mult > 1 || gain_mult < 0.5f) {
			if (gain_mult < 0.5f) { gain_mult += gain_mult; }
			gain = MathUtils.constrain(gain*gain_mult,
				plainParamsConstraints.gain[0], plainParamsConstraints.gain[1]);
			for (int i = 0; i < 3;  ++i) {
				pids[i] = MathUtils.constrain(pids[i]*(1f/gain), 0,
					plainParamsConstraints.pid_range);
			}
		}
		// Slot 3 carries the gain; it equals getGain() when no rescale was needed.
		pids[3] = gain;
		return pids;
	}

	/**
	 * Reverses the plain-range mapping: each s value = plain value * scale * plain gain. In v1, Ki
	 * is further multiplied by the plain P. The gain slot of p_vect is not written here.
	 */
	public void fromParamsRange(final float []pids) {
		final float []pid_s_scale = get_pid_s_scale();
		for (int i = 0; i < 3;  ++i) {
			p_vect[i] = pids[i]*pid_s_scale[i]*pids[3];
		}
		if (version == 1) {
			p_vect[1] *= pids[0]; // v.1 only
		}
	}

	/**
	 * A notch line is added only for tuned notches, and notches below NOTCH_GAIN_MIN_THRESHOLD_DB
	 * print as "not used". The second line is appended only when at least one notch is tuned.
	 */
	public String toParamsString() {
		float pids[] = toParamsRange();
		StringBuffer s = new StringBuffer();
		s.append(String.format("P=%.2f, I=%.2f, D=%.2f, Gain=%.2f, D-LPF=%.2f, LPF=%.2f, LPF_Q_inv=%.2f",
			pids[0], pids[1], pids[2], pids[3], getDLpfFreq(), getLpfFreq(), getLpfQInv()));

		StringBuffer s2 = new StringBuffer();
		for (int idx = 0; idx < NOTCH_NUM;  ++idx) {
			if (isNotchTuned(idx)) {
				s2.append(" Notch#" + (idx + 1) + ": ");
				if (isNotchEffective(idx)) {
					s2.append(String.format("freq=%.1f, width=%.1f, gain=%.1f;",
						getNotchFreq(idx), getNotchWidth(idx), getNotchGain(idx)));
				} else { s2.append("not used;"); }
			}
		}
		if (s2.length() > 0) {
			s.append("\n");
			s.append(s2);
		}
		return s.toString();
	}

	public int getAxis() { return axis; }
	public int n_to_p_idx(int n_idx) { return param_n_to_p_idx[n_idx]; }
	public int getTunedParamsNum() { return tuned_params_num; }

	/**
	 * A notch is configured only when the profile enables it and useNotch is true; otherwise only
	 * its gain is zeroed, which disables it and keeps its previous frequency and width.
	 */
	public void fillFromProfile(final BoardProfile p, boolean useNotch) {
		// Plain params:
		float pids[] = new float[4];
		pids[0] = p.P_f[axis];
		pids[1] = p.I_f[axis];
		pids[2] = p.D_f[axis];
		pids[3] = p.getPIDGain(axis);
		fromParamsRange(pids);

		setDLpfFreq(p.d_lpfFreq[axis]);
		setLpfFreq(p.lpfFreq[axis]);
		setLpfQInv(p.get_LPF_Q_inv(axis));

		// Notch filters: configure if enabled; otherwise just disable
		for (int idx = 0; idx < NOTCH_NUM;  ++idx) {
			if (p.isNotchEnabled(axis, idx) && useNotch) {
				configureNotchFromProfile(p, axis, idx);
			} else {
				setNotchGain(idx, 0f);
			}
		}
	}
}
