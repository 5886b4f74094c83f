/*
 * Complex value held as floats. plus, times, divides and interpolate return new objects and
 * compute in double before narrowing. setModule, inc and mult change this object in place, which
 * matters for shared instances such as complex1.
 */
package sbgc.bode_plot;

/**
 * Complex number with float parts, used for frequency responses.
 */
public class Complex {

    /**
     * Shared 1+0i; use it only with methods that return new objects, since inc, mult or setModule
     * would change it for every user.
     */
    public static final Complex complex1 = new Complex(1, 0);

    private float re;
    private float im;

    public Complex() {
    }

    public Complex(Complex copy) {
        re = copy.re;
        im = copy.im;
    }

    public Complex(double re, double im) {
        this.re = (float)re;
        this.im = (float)im;
    }

    public float re() {
        return re;
    }

    public float im() {
        return im;
    }

    public double abs() {
        return Math.hypot(re, im);
    }

    // rad
    public double phase() {
        return Math.atan2(im, re);
    }

    // keeps the phase, sets the module
    public void setModule(double m) {
        // Scales both parts by m/|z|: 3+4i with m=10 becomes 6+8i; a zero value has no phase, so
        // it becomes m+0i.
        double abs = abs();
        if (abs > 0) {
            re = (float)(re * m / abs);
            im = (float)(im * m / abs);
        } else {
            re = (float)m;
            im = 0;
        }
    }

    public void inc(Complex c) {
        re += c.re;
        im += c.im;
    }

    public void mult(float k) {
        re *= k;
        im *= k;
    }

    public Complex plus(Complex c) {
        return new Complex(re + c.re, im + c.im);
    }

    public Complex times(Complex c) {
        return new Complex((double)re * c.re - (double)im * c.im, (double)re * c.im + (double)im * c.re);
    }

    public Complex divides(Complex c) {
        // Squared modulus of the divisor; a zero divisor makes it 0.
        double d = (double)c.re * c.re + (double)c.im * c.im;
        // (a+bi)/(c+di) = ((ac+bd) + (bc-ad)i)/(c^2+d^2): for example (1+i)/(1-i) gives 0/2 + 2i/2
        // = i.
        return new Complex(((double)re * c.re + (double)im * c.im) / d, ((double)im * c.re - (double)re * c.im) / d);
    }

    // a + (b - a) * k
    public static Complex interpolate(Complex a, Complex b, float k) {
        // k=0 gives a, k=1 gives b, and k=0.5 gives their midpoint; k outside 0..1 extrapolates.
        return new Complex(a.re + (b.re - a.re) * k, a.im + (b.im - a.im) * k);
    }

    @Override
    public String toString() {
        return String.format("%.4f%+.4fi", re, im);
    }
}
