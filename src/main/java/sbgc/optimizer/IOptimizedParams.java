/*
 * Parameter set exposed to optimizers as a normalized float vector; setNormalizedParams receives
 * -1 or the one slot that changed.
 */
package sbgc.optimizer;

public interface IOptimizedParams {
	
	public IOptimizedParams copy();
	public boolean applyConstraints();	
	public void getNormalizedParams(float[] n_params);
	public void setNormalizedParams(float[] n_params, int updated_idx) throws Exception;
	public int getOptimizedParamsNum(); 
	public boolean isParamEffective(int param_idx); 
	
}
