/*
 * Random coordinate search: each pass visits every effective parameter, tries PARAM_RND_SAMPLES
 * random steps from its current value, and keeps the best sample before moving to the next
 * parameter. The best full vector is kept separately; after more than the restart count of passes
 * without improvement since the last restart, the search resets to it and multiplies the step size
 * by the decay factor. The loop ends at the iteration limit or when isActive is cleared, then p
 * receives the best vector and its cost is returned.
 */
package sbgc.optimizer;

import java.util.Arrays;

import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.MathUtils;

public class RndOptimizerImpl extends Optimizer {
	
	static final int PARAM_RND_SAMPLES = 5;	        
	static final int ITERATIONS_NUM_MAX_FROM_ZERO = 1000;
    static final int ITERATIONS_NUM_MAX_FROM_CURRENT = 1000;
    static final int CNT_NO_IMPROVEMENT_TO_RESTART_FROM_ZERO = 50;
    static final int CNT_NO_IMPROVEMENT_TO_RESTART_FROM_CURRENT = 50;
	static final float RND_STEP_SIZE_INIT_ZERO = 0.3f;
    static final float RND_STEP_SIZE_INIT_CURRENT = 0.3f;
    static final float RND_STEP_SIZE_DECAY_ON_RESTART_ZERO = 0.9f;
    static final float RND_STEP_SIZE_DECAY_ON_RESTART_CURRENT = 0.9f;
	
	public RndOptimizerImpl(IOptimizable system, IProgressListener progressListener) throws Exception {
        super(system, progressListener);        
    }	
	
	/**
	 * rnd is in [-1,1) and scales the smaller of the step size and the room left toward the bound
	 * on that side; val 0.9, size 0.3, rnd 0.5 moves by 0.5*0.1 to 0.95.
	 */
	private float make_rnd_step(float val, float rnd_step_size) {
        float rnd = (float)Math.random()*2-1;                
        val += rnd<0 ? rnd*Math.min(rnd_step_size, val) : rnd*Math.min(rnd_step_size, 1.0f-val);
        return MathUtils.constrain(val, 0.0f, 1.0f);
    }
	
	@Override
	protected float _optimize(IOptimizedParams p) throws Exception {
		
		float[] n_params = new float[p.getOptimizedParamsNum()];
        p.getNormalizedParams(n_params);
        
		float[] n_params_best = Arrays.copyOf(n_params, n_params.length);        
        int no_best_cnt = 0;
        // Starting at ERROR_RESTRICTED, any lower sample counts as an improvement; if none does,
        // this value is returned and optimize throws.
        float cost_best = IOptimizable.ERROR_RESTRICTED;
        int iterNumMax;
        int no_best_cnt_to_restart;
        float rnd_step_size;
        float rnd_step_size_decay;
        if (isStartFromCurrent) {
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
        while ((iterCnt<iterNumMax)&&isActive) {
            
            boolean is_improved = false;
                                
            for (int n_idx=0; n_idx<p.getOptimizedParamsNum(); n_idx++) {
                
                /**
                 * Do not optimize inactive values.
                 */
                if (!p.isParamEffective(n_idx))
                    continue;
                
            	float cost_local_best = IOptimizable.ERROR_RESTRICTED;
                float val_local_best = n_params[n_idx];
                
                // Samples chain: each step starts from the previous sample, so five steps can
                // drift up to five step sizes from the pass's starting value.
                for (int n=0; n<PARAM_RND_SAMPLES; n++) {
                    n_params[n_idx] = make_rnd_step(n_params[n_idx], rnd_step_size);
                    
                    p.setNormalizedParams(n_params, n_idx);
                                        
                    float cost = system.cost_function(p);               
                    if (cost < cost_local_best) { 
                        cost_local_best = cost;
                        val_local_best = n_params[n_idx];
                    }
                }
                
                /**
                 * Immediate update of parameter (not at the end)
                 */
                n_params[n_idx] = val_local_best;

                p.setNormalizedParams(n_params, -1);

                if (cost_local_best < cost_best) {
                    is_improved = true; 
                	cost_best = cost_local_best;                    
                    n_params_best = Arrays.copyOf(n_params, n_params.length);
                }
                
                if (iterCnt%10==0)
                	logger.debug(String.format("iter %d(%d), idx %d: no_best=%d cost=%.4f rnd=%.4f \n\t(%s)",
                            iterCnt, iterRestartCnt, n_idx, no_best_cnt, cost_local_best, rnd_step_size, p.toString()));                                               
            }
                        
            if (!is_improved) {
                // Pre-increment with > restarts on the 51st pass without improvement when the
                // limit is 50.
                if (++no_best_cnt>no_best_cnt_to_restart) {
                    no_best_cnt = 0;
                    iterRestartCnt = 0;
                    n_params = Arrays.copyOf(n_params_best, n_params_best.length);
                                        
                    p.setNormalizedParams(n_params, -1);                    
                    
                    logger.debug(String.format("Restarting from best values (%s)", p.toString()));

                    rnd_step_size *= rnd_step_size_decay;
                }
            }
            
            // Percent done, e.g. iterCnt 500 of 1000 reports 50; a false reply clears isActive and
            // ends the loop.
            if (progressListener!=null && !progressListener.onProgressChange((iterCnt*100)/iterNumMax))
                isActive = false;
            
            iterCnt++;
            iterRestartCnt++;
        }
                    
        // n_params may have wandered away from the best, so the best vector is written back before
        // returning.
        p.setNormalizedParams(n_params_best, -1);
        return cost_best;        
	}
    
}
