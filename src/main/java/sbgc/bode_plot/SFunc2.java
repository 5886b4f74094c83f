package sbgc.bode_plot;

/*
 * 2nd order transfer function in the s-domain with a time delay:
 * W(s) = (p0 + p1*s + p2*s^2) / (q0 + q1*s + q2*s^2) * exp(-s*time_delay)
 */
public class SFunc2 {
	public float[] p = new float[3];
	public float[] q = new float[3];
	public float time_delay = 0; // s

	// w: angular frequency, rad/s
	public Complex getVal(float w) {
		Complex num = new Complex(p[0] - p[2]*w*w, p[1]*w);
		Complex den = new Complex(q[0] - q[2]*w*w, q[1]*w);
		Complex val = num.divides(den);
		if (time_delay != 0) {
			double a = -w*time_delay;
			val = val.times(new Complex(Math.cos(a), Math.sin(a)));
		}
		return val;
	}

	public void inverse() {
		float[] tmp = p;
		p = q;
		q = tmp;
	}
}
