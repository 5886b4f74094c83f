/*
 * Minimizes cost with a Nelder–Mead simplex over the normalized parameters. Each iteration
 * reflects the worst vertex through the centroid of the others and, from how the reflected cost
 * ranks against the best, second-worst and worst vertices, accepts it, tries an expansion, tries a
 * contraction, or shrinks the simplex toward the best vertex. Every STOP_CONDITION_CHECK_PERIOD
 * iterations, and every iteration once the simplex is small, it logs, reports progress and counts
 * checks where the largest vertex distance is below the threshold. Enough consecutive small checks
 * end the run, and the best vertex is written into p.
 */
package sbgc.optimizer;

import sbgc.service.upgrade.IProgressListener;

public class SimplexOptimizerImpl extends Optimizer {
	
	/**
	 * Maximum number of iterations
	 */	
	static final int ITERATIONS_NUM_MAX = 2000;
	
	/**
	 * The initially size of simplex of current optimized parameters
	 * is set accordingly to this proportion ratio
	 */
	public static final float INITIAL_SIMPLEX_LENGTH = 0.1f;
	
	/**
	 * The stop condition is set by the max distance between simplex vertices
	 */
	public static final float STOP_CONDITION_SIMPLEX_MAX_LENGTH = 5e-4f;		
	public static final int STOP_CONDITION_CHECK_PERIOD = 10; 
	public static final int STOP_CONDITION_MIN_ITERATIONS = 10; 
			
	private final static float K_REFLECTION = 1.f;
	private final static float K_EXSPANSION = 2.f;
	private final static float K_CONTRACTION = 0.5f;
	private final static float K_SHRINK = 0.5f;
		
	public SimplexOptimizerImpl(IOptimizable system, IProgressListener progressListener) throws Exception {
        super(system, progressListener);        
    }

	@Override
	protected float _optimize(IOptimizedParams p) throws Exception {
		
		//  Normalized values in range [0.0f...1.0f]
        float[] n_params = new float[p.getOptimizedParamsNum()];
        p.getNormalizedParams(n_params);
                
        // A NaN cost makes updateCost evaluate the origin together with the offset vertices.
        Simplex simplex = new Simplex( new Vertex(n_params, Float.NaN), INITIAL_SIMPLEX_LENGTH );        
        // n equals the parameter count, so there are n+1 vertices and index n is the worst.
        int n = simplex.dimension; 
        
        simplex.updateCost(system, p);       
        
        int statReflectionCnt = 0;
        int statExpansionCnt = 0;
        int statContractionCnt = 0;
        int statShrinkCnt = 0;        
        int stopCondCnt = 0;
        
        for (int iterCnt=0; iterCnt<ITERATIONS_NUM_MAX && isActive; iterCnt++) {
            
            Vertex best = simplex.verticies[0];
            Vertex preWorst = simplex.verticies[n-1];
            Vertex worst = simplex.verticies[n];
            
            float[] centroid = simplex.getCentroid();                       
            // Ratio -1 gives centroid - (worst - centroid), the mirror of the worst point;
            // centroid 0.5 and worst 0.7 give 0.3.
            float[] rPoint = Vertex.shift(centroid, worst.point, -K_REFLECTION);
            Vertex reflected = new Vertex(rPoint, computeCost(p, rPoint));
            
            // Plain reflection is accepted when best <= reflected < second-worst.
            if (best.compareTo(reflected)<=0 && reflected.compareTo(preWorst)<0) {
                simplex.replaceWorstPoint(reflected);
                statReflectionCnt++;
                
            } else if (reflected.compareTo(best)<0) {
                // Expansion goes twice as far from the centroid as the reflected point: centroid
                // 0.5, reflected 0.3 gives 0.1.
                float[] ePoint = Vertex.shift(centroid, rPoint, K_EXSPANSION);
                Vertex expanded = new Vertex(ePoint, computeCost(p, ePoint));
                if (expanded.compareTo(reflected)<0) {                    
                    simplex.replaceWorstPoint(expanded);
                    statExpansionCnt++;
                } else {
                    simplex.replaceWorstPoint(reflected);
                    statReflectionCnt++;
                }
                                                
            } else {
                boolean isUpdated = false;
                // When reflected lies between second-worst and worst, contract halfway toward
                // reflected; otherwise contract halfway toward worst.
                if (reflected.compareTo(worst) < 0) {
                    float[] cPoint = Vertex.shift(centroid, rPoint, K_CONTRACTION);
                    Vertex contracted = new Vertex(cPoint, computeCost(p, cPoint));                    
                    if (contracted.compareTo(reflected)<=0) {
                        simplex.replaceWorstPoint(contracted);
                        isUpdated = true;
                    }
                } else {
                    float[] cPoint = Vertex.shift(centroid, worst.point, K_CONTRACTION);
                    Vertex contracted = new Vertex(cPoint, computeCost(p, cPoint));                    
                    if (contracted.compareTo(worst)<0) {
                        simplex.replaceWorstPoint(contracted);
                        isUpdated = true;
                    }                                                    
                }
                if (isUpdated) {
                    statContractionCnt++;                        
                } else {
                    // Shrink: each non-best vertex moves halfway to the best, is marked NaN and is
                    // re-evaluated, after which updateCost re-sorts the simplex.
                    float[] bestPoint = simplex.verticies[0].point;
                    for (int i=1; i<simplex.verticies.length; i++) {
                        Vertex.shiftInplace( simplex.verticies[i].point, bestPoint, K_SHRINK);
                        simplex.verticies[i].value = Float.NaN;
                    }
                    simplex.updateCost(system, p);
                    statShrinkCnt++;
                }
            }               
            
            // Once a small simplex is seen, checks run every iteration, so
            // STOP_CONDITION_MIN_ITERATIONS consecutive small checks end the run; a small check at
            // iteration 20 followed by small ones at 21 to 29 breaks at 29, and any larger check
            // resets the count.
            if (iterCnt%STOP_CONDITION_CHECK_PERIOD==0 || stopCondCnt>0) {
	            
            	float simplexLength = simplex.getMaxLength();            
	            logger.debug(String.format("iter %d: cost=%.4f simplex=%.6f r/e/c/s=%d/%d/%d/%d\n\t(%s)",
	                    iterCnt, 
	                    simplex.verticies[0].value, 
	                    simplexLength,
	                    statReflectionCnt, statExpansionCnt, statContractionCnt, statShrinkCnt,
	                    p.toString() ));                
	            
	            // A false reply clears isActive, which ends the loop at the next test.
	            if (progressListener!=null && !progressListener.onProgressChange((iterCnt*100)/ITERATIONS_NUM_MAX))
	                isActive = false;
	            
	            if (simplexLength < STOP_CONDITION_SIMPLEX_MAX_LENGTH) {
	            	stopCondCnt++;
	            	if (stopCondCnt >= STOP_CONDITION_MIN_ITERATIONS) {
	            		logger.debug(String.format("Stop condition triggered: simplex length %.6f < %.6f",
	            				simplexLength, STOP_CONDITION_SIMPLEX_MAX_LENGTH ));
	            		break;
	            	}
	            } else {
	            	stopCondCnt = 0;
	            }
            	
	            
            }
        }
        
        //  Select best point
        Vertex v = simplex.verticies[0];
        // p still holds the last evaluated point, so the best vertex must be written back.
        p.setNormalizedParams(v.point, -1);
        return v.value;       
	}
	
}
