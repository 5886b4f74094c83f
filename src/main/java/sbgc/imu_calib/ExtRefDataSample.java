/*
 * Holds one calibration sample: an internal vector, an external reference vector, an optional time
 * interval and an optional sample counter. Samples are read from a serial command packet or from a
 * semicolon-separated file, and written back to a file through toCSVString. The cached modulus of
 * the external vector, ext_mod, is used by checkSphereDistribution to decide whether a set of
 * samples points in enough different directions.
 */
package sbgc.imu_calib;

import java.io.BufferedReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import sbgc.service.SerialCommand;
import sbgc.utils.DataLogger;
import sbgc.utils.MathUtils;

public class ExtRefDataSample {
	public float[] int_data;
	public float[] ext_data;
	public int dt_us = 0;		// time interval, us
	public float ext_mod;
	/**
	 * -1 means the packet carried no counter; isSampleMissed treats that as "cannot tell".
	 */
	public int sampleCnt = -1;
	

	private static final DecimalFormat floatFormatter = new DecimalFormat("0.#####E0", new DecimalFormatSymbols( Locale.ENGLISH ) );
	
	public static final int  DISTRIBUTION_CONE_NUM     = 6;
	public static final float DISTRIBUTION_CONE_COS_ANGLE = 0.5F; // 60 degrees
	
	public ExtRefDataSample()
	{
		int_data = new float[3];
		ext_data = new float[3];
	}

	public ExtRefDataSample(SerialCommand cmd, int calibType) throws Exception
	{
		int_data = cmd.readFloat3();
		ext_data = cmd.readFloat3();
		// Only calibration type 34 carries the interval as an unsigned word; for other types dt_us
		// stays 0.
		if (calibType == 34) 
			dt_us = cmd.readWordUnsigned();
		
		if (cmd.getBytesAvailable() > 0) { // optional sample counter
			sampleCnt = cmd.readByte();
		}
		
		// Cached so that checkSphereDistribution does not recompute the modulus for every sample.
		ext_mod = MathUtils.vector_mod(ext_data);
	}
	
	/**
	 * The counter wraps at 256, so a previous value of 255 followed by 0 gives delta -255 + 256 =
	 * 1, which is not a miss. A previous value of 10 followed by 13 gives delta 3, which is a
	 * miss.
	 */
	public boolean isSampleMissed( int sampleCntPrev )    // returns true if missed sample is detected
	{
		if (sampleCnt >=0 && sampleCntPrev >= 0)
		{
			int delta = sampleCnt - sampleCntPrev;
			if (delta < 0) delta += 256;
			return (delta != 1);
		}
		return false;
	}
	
	/**
	 * Greedy and order dependent: a sample opens a new cone only if its cosine to every cone found
	 * so far is at most 0.5. The method returns true as soon as 6 cones exist, and false if the
	 * samples run out first. Samples whose ext_mod is at or below minExtModulus are ignored.
	 */
	static public boolean checkSphereDistribution(ExtRefDataSample[] samples, float minExtModulus)
	{
		float[][] cones = new float[DISTRIBUTION_CONE_NUM][];
		int conesFilled = 0;
		
		for (int i = 0; i < samples.length; i++)
		{
			ExtRefDataSample sample = samples[i];
			if (sample.ext_mod > minExtModulus) // skip vectors with small modulus
			{
				// check distribution
				
				boolean isSimilarSubstance = false;
				for (int k = 0; k < conesFilled && !isSimilarSubstance; k++)
				{
					double cos_angle = MathUtils.vector_cos_angle(sample.ext_data, cones[k]);
					if (cos_angle > DISTRIBUTION_CONE_COS_ANGLE) isSimilarSubstance = true;
				}
				
				if (!isSimilarSubstance)
				{	//	new filled cone is found
					// Stores a reference to the sample's own array rather than a copy.
					cones[conesFilled++] = sample.ext_data;
					if (conesFilled >= DISTRIBUTION_CONE_NUM) return true;
				}
				
			}
		}
		return false;
	}
	
	
	static private void appendFloatArr(StringBuffer s, float[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			// A separator is added whenever the buffer already has content, so consecutive calls
			// produce one flat list of fields.
			if (s.length() > 0) s.append(";"); 
			s.append(floatFormatter.format(data[i]));
		}
	}

	/**
	 * Produces seven fields: 3 internal values, 3 external values, then dt_us; sampleCnt is not
	 * written.
	 */
	public String toCSVString()
	{
		StringBuffer s = new StringBuffer();
		appendFloatArr(s, int_data);
		appendFloatArr(s, ext_data);
		s.append(";");
		s.append(Integer.toString(dt_us));
		return s.toString();
	}
	

	static public void logToFile(ExtRefDataSample[] samples, DataLogger dataLogger) throws Exception
	{
		for (int i = 0; i < samples.length; i++)
		{
			if (samples[i] == null) continue;
			dataLogger.logData(samples[i].toCSVString());
		}
	}
	
	static public ExtRefDataSample[] readFromFile(BufferedReader br) throws Exception
	{
	    ArrayList<ExtRefDataSample> list = new ArrayList<ExtRefDataSample>();	    
	    
	    for (;;)
	    {
	        String line = br.readLine();
	        if (line == null) break;
	        String[] token = line.split(";");
	        // Seven tokens are expected, mirroring toCSVString; the assert only runs when
	        // assertions are enabled.
	        assert(token.length == 3+3+1);
	        
	        ExtRefDataSample sample = new ExtRefDataSample();
	        for (int i = 0; i < 3+3; i++)
	        {
	        	float val = Float.parseFloat(token[i]);
	        	
	        	if (i < 3) sample.int_data[i] = val; else sample.ext_data[i-3] = val;
	        }
	        sample.dt_us = Integer.parseInt(token[3+3]);
	        // Recomputed because the file does not store ext_mod; sampleCnt is left at -1.
	        sample.ext_mod = MathUtils.vector_mod(sample.ext_data);
	        
	        list.add(sample);
	    }
	    
	    return list.toArray(new ExtRefDataSample[0]);
	}
}
