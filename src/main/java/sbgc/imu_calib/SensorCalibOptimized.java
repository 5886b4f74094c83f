/*
 * Exposes the scale, bias, orthogonality and alignment corrections of a SensorCalib to an
 * optimizer as a compact vector of normalized values. The constructor decides which of the twelve
 * slots take part: a slot gets a LogScale only when its limit is positive, and optimizedParamsNum
 * counts those slots. getNormalizedParams and setNormalizedParams walk the slots in the same fixed
 * order and skip null ones, so normalized index n maps to the same field in both. copy gives each
 * optimizer copy its own slot array.
 */
package sbgc.imu_calib;

import java.util.Arrays;

import sbgc.optimizer.IOptimizedParams;
import sbgc.utils.LogScale;

public class SensorCalibOptimized extends SensorCalib implements IOptimizedParams {

    // Total number of parameter slots (scale, bias, orthogonality and alignment corrections per axis)
    public static final int OPTIMIZED_PARAMS_NUM = 12;
    
    public static final float DEFAULT_MAX_SCALE_DELTA = 0.1f;
    public static final float DEFAULT_MAX_BIAS = 100;
    /** 5 deg */
    public static final float DEFAULT_MAX_ORTH_CORR_RAD = 0.08726646f;
    /** 10 deg */
    public static final float DEFAULT_MAX_ALIGN_CORR_RAD = 0.17453292f;

    public static final float GYRO_MAX_SCALE_DELTA = 0.05f;
    public static final float GYRO_MAX_BIAS = 200;

    
    /**
     * Log scale used for each parameter
     */
    LogScale[] params_log_scale = new LogScale[OPTIMIZED_PARAMS_NUM];
    /**
     * Number of non-null entries in params_log_scale, reported through getOptimizedParamsNum; it
     * must match how many values the two normalize methods read and write.
     */
    int optimizedParamsNum = 0;
    
    /**
     * The slot layout is four blocks of three axes, and the range tests in the normalize methods
     * rely on the blocks being in this ascending order.
     */
    public final static int SCALE_IDX = 0;
    public final static int BIAS_IDX = 3;
    public final static int ORTH_CORR_IDX = 6;
    public final static int ALIGN_CORR_IDX = 9;

    
    public SensorCalibOptimized(SensorType sensorType) {
        this(sensorType, DEFAULT_MAX_SCALE_DELTA, DEFAULT_MAX_BIAS, DEFAULT_MAX_ORTH_CORR_RAD, DEFAULT_MAX_ALIGN_CORR_RAD);
    }
    
    
    public SensorCalibOptimized(SensorType sensorType, float max_scale_delta, float max_bias, float max_orth_corr_rad, float max_align_corr_rad) {
        super(sensorType);
        
        // Each limit is tested inside the axis loop but does not depend on the axis, so a category
        // is active for all three axes or for none; with all four defaults positive, twelve slots
        // are active.
        for (int i = 0; i < 3; i++) {
            if (max_scale_delta > 0) {
                params_log_scale[SCALE_IDX + i] = new LogScale(1.0f, 1 - max_scale_delta, 1 + max_scale_delta);
                optimizedParamsNum++;
            }
            if (max_bias > 0) {
                params_log_scale[BIAS_IDX + i] = new LogScale(1.0f, -max_bias, max_bias);
                optimizedParamsNum++;
            }
            if (max_orth_corr_rad > 0) {
                params_log_scale[ORTH_CORR_IDX + i] = new LogScale(1.0f, -max_orth_corr_rad, max_orth_corr_rad);
                optimizedParamsNum++;
            }
            if (max_align_corr_rad > 0) {
                params_log_scale[ALIGN_CORR_IDX + i] = new LogScale(1.0f, -max_align_corr_rad, max_align_corr_rad);
                optimizedParamsNum++;
            }
        }
    }
    
    
    @Override
    public IOptimizedParams copy() {
        try {
            SensorCalibOptimized copy = (SensorCalibOptimized) super.clone();
            // The copy gets a new slot array, while the LogScale objects in it are shared with the
            // source.
            copy.params_log_scale = Arrays.copyOf(params_log_scale, params_log_scale.length);
            return copy;
        } catch(CloneNotSupportedException e) {
            return null;
        }
    }

    
    @Override
    public boolean applyConstraints() {
        return false;
    }

    
    @Override
    public int getOptimizedParamsNum() {
        return optimizedParamsNum;
    }

    
    @Override
    public void getNormalizedParams(float[] n_params) {
        float val;
        int n_idx = 0;
        // Example: with max_bias of zero the bias slots are null, nine values are written, and
        // n_params[3] holds orth_corr[0].
        for (int idx = 0; idx < OPTIMIZED_PARAMS_NUM; idx++) {
            if (params_log_scale[idx] == null)
                continue;
            
            if (idx < BIAS_IDX) {
                val = this.scale[idx - SCALE_IDX];
            } else if (idx < ORTH_CORR_IDX) {
                val = this.bias[idx - BIAS_IDX];
            } else if (idx < ALIGN_CORR_IDX) {
                val = this.orth_corr[idx - ORTH_CORR_IDX];
            } else {
                val = this.align_corr[idx - ALIGN_CORR_IDX];
            }
            
            n_params[n_idx++] = params_log_scale[idx].to_log(val);
        }
    }
    
    
    @Override
    public void setNormalizedParams(float[] n_params, int update_n_idx) throws Exception {
        int n_idx = 0;
        for (int idx = 0; idx < OPTIMIZED_PARAMS_NUM; idx++) {
            if (params_log_scale[idx] == null)
                continue;
            
            // A non-negative update_n_idx writes back only that one normalized value; the other
            // slots are stepped over but still advance n_idx so the mapping stays aligned, and a
            // negative value writes every active slot.
            if (update_n_idx >= 0 && update_n_idx != n_idx) {
                n_idx++;
                continue;
            }
            
            float val = params_log_scale[idx].from_log(n_params[n_idx++]);
            
            if (idx < BIAS_IDX) {
                this.scale[idx - SCALE_IDX] = val;
            } else if (idx < ORTH_CORR_IDX) {
                this.bias[idx - BIAS_IDX] = val;
            } else if (idx < ALIGN_CORR_IDX) {
                this.orth_corr[idx - ORTH_CORR_IDX] = val;
            } else {
                this.align_corr[idx - ALIGN_CORR_IDX] = val;
            }
        }
    }

    
    @Override
    public boolean isParamEffective(int p_idx) {
        return true;
    }
}
