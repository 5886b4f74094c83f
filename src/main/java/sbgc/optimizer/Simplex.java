/*
 * Holds the dimension+1 vertices of a Nelder–Mead simplex, kept sorted by cost with the best
 * first. updateCost evaluates only vertices whose value is NaN and then sorts, so callers mark
 * moved vertices with NaN before calling it. replaceWorstPoint inserts a new vertex in cost order
 * and drops the old worst one.
 */
package sbgc.optimizer;

import java.util.Arrays;

class Simplex {

	public final int dimension;    
    public final Vertex[] verticies;
        
    public Simplex(Vertex origin, float length) {
    	
        this.dimension = origin.point.length;
        this.verticies = new Vertex[dimension+1];
        
        verticies[0] = new Vertex(origin);
        // Vertex i+1 is the origin shifted by length along the first i+1 axes; in 2D with origin
        // (0,0) and length 0.1 this gives (0,0), (0.1,0), (0.1,0.1).
        for (int i=0; i<dimension; i++) {
            Vertex v = new Vertex(origin);           
            for (int j=0; j<=i; j++)
                v.point[j] += length;
            verticies[i+1] = v;
        }
    }
    
    public void updateCost(IOptimizable system, IOptimizedParams p) throws Exception {    	
        for (int i=0; i<verticies.length; i++) {
            Vertex v = verticies[i];
            if (Float.isNaN(v.value)) {
                p.setNormalizedParams(v.point, -1);
                v.value = system.cost_function(p);
            }
        }        
        Arrays.sort(verticies);
    }
    
    public float[] getCentroid() {
    	
        float[] centroid = new float[dimension];
        
        // Averages only the first dimension vertices, leaving out the worst one at index
        // dimension.
        float scale = 1.0f / dimension;
        for (int i=0; i<dimension; i++) {
            for (int j=0; j<dimension; j++)
                centroid[i] += verticies[j].point[i];
            centroid[i] *= scale;
        }        
        return centroid;
    }
    
    public void replaceWorstPoint(Vertex v) {
    	
        // Any vertex costing more than v swaps places with it, carrying the larger one forward, so
        // the costliest of them ends up in the last slot.
        for (int i=0; i<dimension; i++) {
            if (verticies[i].compareTo(v)>0) {
                Vertex tmp = verticies[i];
                verticies[i] = v;
                v = tmp;
            }
        }
        verticies[dimension] = v;
    }
    
    public float getMaxLength() {
    	
    	// Float.MIN_VALUE is the smallest positive float, so this is the result when every vertex
    	// coincides.
    	float max = Float.MIN_VALUE;
    	
    	for (int i=0; i<verticies.length; i++)
    		for (int j=i+1; j<verticies.length; j++) {
    			float d = verticies[i].distanceTo(verticies[j]);
    			if (d > max)
    				max = d;
    		}
    	
    	return max;
    }
    
}
