/*
 * A point in normalized parameter space with its cost, where NaN means not yet evaluated. Ordering
 * uses Float.compare on the cost, which puts NaN after every number.
 */
package sbgc.optimizer;

import java.util.Arrays;

class Vertex implements Comparable<Vertex> {

	public float[] point;
    public float value;
    
    /**
     * Keeps the given array itself, unlike the copy constructor, which copies the point.
     */
    public Vertex(float[] point, float value) {
        this.point = point;
        this.value = value;
    }
    
    public Vertex(Vertex v) {
        this.point = Arrays.copyOf(v.point, v.point.length);
        this.value = v.value;
    }
    
    @Override
    public int compareTo(Vertex v) {
        return Float.compare(this.value, v.value);
    }
    
    public float distanceTo(Vertex v){
    	double sum = 0;
    	for (int i=0; i<point.length; i++)  {
    		double delta = point[i] - v.point[i];
    		sum += delta*delta;
    	}
    	return (float) Math.sqrt(sum);
    }
    
    public static void shiftInplace(float[] from, float[] to, float ratio) {        
        for (int j=0; j<from.length; j++)
            from[j] += ratio*(to[j]-from[j]);
    }
    
    /**
     * Returns from + ratio*(to - from): ratio 0.5 gives the midpoint and -1 mirrors to through
     * from.
     */
    public static float[] shift(float[] from, float[] to, float ratio) {
        float[] newPoint = new float[from.length];
        for (int j=0; j<from.length; j++)
            newPoint[j] = from[j] + ratio*(to[j]-from[j]);
        return newPoint;
    }  
    
}
