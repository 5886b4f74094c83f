package sbgc.imu_calib;

import java.util.Arrays;
import java.util.List;

import sbgc.object.IMUCalib;
import sbgc.optimizer.IOptimizable;
import sbgc.optimizer.IOptimizedParams;
import sbgc.optimizer.Optimizer;
import sbgc.optimizer.SimplexOptimizerImpl;
import sbgc.utils.MathUtils;

public class ExtGyroCalibration extends AdvancedCalibBase implements IOptimizable {

    public static final int DATA_SAMPLES_EXT_IMU_GYRO = 600;
    
    // Threshold to consider meas point as normal to improve optimization result
    public static final float GYRO_NORMAL_THRESHOLD = 300;

    
    public ExtGyroCalibration(IExtRefSensorCalib extRefSensorCalibListener, IMUCalib imuCalib, int calibMode) {
        super(extRefSensorCalibListener, imuCalib, calibMode, DATA_SAMPLES_EXT_IMU_GYRO);
    }
    
    
    // Expected order: internal_value, external_value
    List<String> getDataFields() {
        return Arrays.asList(new String[] {"int_gyro_x", "int_gyro_y", "int_gyro_z", "ext_gyro_x", "ext_gyro_y", "ext_gyro_z"});
    }
    
    
    void process() throws Exception {
        if (!ExtRefDataSample.checkSphereDistribution(samples, GYRO_NORMAL_THRESHOLD))
            throw new Exception("Collected data has poor distribution by all axes! Try to repeat calibration with better distribution!");
        
        SensorCalibOptimized c = new SensorCalibOptimized(SensorCalib.SensorType.GYRO);
        if (imuCalib != null)
            c.loadIMUCalib(imuCalib);
        
        Optimizer optimizer = new SimplexOptimizerImpl(this, this);
        optimizer.optimize(c);
        
        if (imuCalib != null)
            c.saveIMUCalib(imuCalib);
        
        // Store result
        onCalibrationFinished(c);
    }
    
    
    
    @Override
    public float cost_function(IOptimizedParams p) throws Exception {
        SensorCalib c = (SensorCalib) p;
        
        float[] int_calibrated = new float[3];
        float err = 0;
        for (int i = 0; i < samples.length; i++) {
            ExtRefDataSample s = samples[i];
            
            // Apply calibration to internal IMU measurements
            c.apply(s.int_data, int_calibrated);

            // Vectors with larger moduli get a higher priority:
            // the weight grows with the external IMU reading up to the threshold
            float weight = 0.1f + Math.min(s.ext_mod, GYRO_NORMAL_THRESHOLD) * 0.003f;
            
            // Residual = difference between internal and external measurement points
            MathUtils.vector_dec(int_calibrated, s.ext_data);
            err += MathUtils.vector_pow2(int_calibrated) * weight;
        }

        return err / samples.length;
    }

}
