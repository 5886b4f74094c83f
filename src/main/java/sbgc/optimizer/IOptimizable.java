/*
 * Cost function the optimizers minimize; ERROR_RESTRICTED marks a parameter set that gives no
 * usable cost.
 */
package sbgc.optimizer;

public interface IOptimizable {		
	
	public static final float ERROR_RESTRICTED = 1e10f;
	
	public float cost_function(IOptimizedParams p) throws Exception;
	
}
