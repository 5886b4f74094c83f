/*
 * Immutable maximum and minimum pair, fixed at construction.
 */
package sbgc.bode_plot;

public class Extremum {
    private final float max;
    private final float min;

    public Extremum(float max, float min) {
        this.max = max;
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }
}
