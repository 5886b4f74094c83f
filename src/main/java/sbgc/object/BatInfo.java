/*
 * Plain holder for a named battery preset with three voltage levels; its text form is its name,
 * which is null after the no-argument constructor until set.
 */
package sbgc.object;

/**
 * Battery preset. Voltages are in 0.01 V.
 */
public class BatInfo {
    public String name;
    public int alarm_threshold;
    public int cutoff_threshold;
    public int full_charge;

    public BatInfo() {
    }

    public BatInfo(String name, int alarm_threshold, int cutoff_threshold, int full_charge) {
        this.name = name;
        this.alarm_threshold = alarm_threshold;
        this.cutoff_threshold = cutoff_threshold;
        this.full_charge = full_charge;
    }

    @Override
    public String toString() {
        return name;
    }
}
