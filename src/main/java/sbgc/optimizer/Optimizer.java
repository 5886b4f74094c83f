/*
 * Base for the optimizers: optimize logs the starting cost, applies constraints, passes the
 * parameters to a subclass's _optimize, and rejects a result equal to ERROR_RESTRICTED. isActive
 * is true only while optimize runs; subclasses poll it to end their loops and clear it when the
 * progress listener asks to stop. computeCost writes a whole normalized vector into the parameters
 * before evaluating it, so after the call p holds the evaluated point.
 */
package sbgc.optimizer;

import org.apache.log4j.Logger;

import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.Log;

public abstract class Optimizer {

	protected static final Log logger = new Log( Logger.getLogger(Optimizer.class.getName()) );	
    
    /**
     * This flag defines whether to start from scratch or from current values.
     * The choice is left up to external user.
     */
    public boolean isStartFromCurrent = true; 
    
	protected IProgressListener progressListener;
	protected boolean isActive;		
	protected IOptimizable system;
	
	protected Optimizer(IOptimizable system, IProgressListener progressListener) throws Exception {
        this.progressListener = progressListener;
        this.system = system;
    }           
	
	public float optimize(IOptimizedParams p) throws Exception {	
	    
        isActive = true;
        try {
            
        	// This cost is only logged; the returned value comes from _optimize.
        	float cost_best = system.cost_function(p);
            logger.debug(String.format("Initial cost=%.4f (%s)", cost_best, p.toString()));            
            
            p.applyConstraints();
            
            cost_best = _optimize(p);
     
            if (cost_best==IOptimizable.ERROR_RESTRICTED)
                throw new Exception("Stable solution was not found!");

            logger.debug(String.format("Best values: cost=%.4f (%s)", cost_best, p.toString()));
            
            return cost_best;
            
        } finally {
            // Cleared even when _optimize throws, so the run never stays marked active.
            isActive = false;
        }
    }
	
	abstract protected float _optimize(IOptimizedParams p) throws Exception;
	
	protected float computeCost(IOptimizedParams p, float[] n_params) throws Exception{
		p.setNormalizedParams(n_params, -1);
		return system.cost_function(p);
	}    
}
