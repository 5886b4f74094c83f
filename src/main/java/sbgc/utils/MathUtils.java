package sbgc.utils;

/**
 * Math helpers. Vector functions work on float[3]; the destination is the first argument.
 */
public class MathUtils {
	/** 2^14 units = 360 degrees */
	public static final float ANGLE14_TO_DEG = 360.0f / 16384.0f;

	public static int constrain(int val, int min, int max) {
		return val < min ? min : (val > max ? max : val);
	}

	public static float constrain(float val, float min, float max) {
		return val < min ? min : (val > max ? max : val);
	}

	public static float angle14_to_deg(int angle14) {
		return angle14 * ANGLE14_TO_DEG;
	}

	public static int deg_to_angle14(float deg) {
		return Math.round(deg / ANGLE14_TO_DEG);
	}

	/** dst += src */
	public static void vector_inc(float[] dst, float[] src) {
		for (int i = 0; i < 3; i++) dst[i] += src[i];
	}

	/** dst -= src */
	public static void vector_dec(float[] dst, float[] src) {
		for (int i = 0; i < 3; i++) dst[i] -= src[i];
	}

	/** dst = src */
	public static void vector_copy(float[] dst, float[] src) {
		System.arraycopy(src, 0, dst, 0, 3);
	}

	/** v *= k */
	public static void vector_mult_var(float[] v, float k) {
		for (int i = 0; i < 3; i++) v[i] *= k;
	}

	public static void vector_set_zero(float[] v) {
		for (int i = 0; i < 3; i++) v[i] = 0;
	}

	/** |v| */
	public static float vector_mod(float[] v) {
		return (float) Math.sqrt(vector_pow2(v));
	}

	/** |v|^2 */
	public static float vector_pow2(float[] v) {
		return v[0] * v[0] + v[1] * v[1] + v[2] * v[2];
	}

	/** cosine of the angle between a and b */
	public static double vector_cos_angle(float[] a, float[] b) {
		double dot = (double) a[0] * b[0] + (double) a[1] * b[1] + (double) a[2] * b[2];
		double mod = Math.sqrt((double) vector_pow2(a) * vector_pow2(b));
		return mod > 0 ? dot / mod : 0;
	}

	/**
	 * Rotates v by the rotation vector rot (axis * angle in radians), Rodrigues formula
	 */
	public static void vector_rotate(float[] v, float[] rot) {
		double angle = vector_mod(rot);
		if (angle == 0) return;
		double kx = rot[0] / angle, ky = rot[1] / angle, kz = rot[2] / angle;
		double cos = Math.cos(angle), sin = Math.sin(angle);
		double dot = kx * v[0] + ky * v[1] + kz * v[2];
		double cx = ky * v[2] - kz * v[1];
		double cy = kz * v[0] - kx * v[2];
		double cz = kx * v[1] - ky * v[0];
		float x = (float) (v[0] * cos + cx * sin + kx * dot * (1 - cos));
		float y = (float) (v[1] * cos + cy * sin + ky * dot * (1 - cos));
		float z = (float) (v[2] * cos + cz * sin + kz * dot * (1 - cos));
		v[0] = x;
		v[1] = y;
		v[2] = z;
	}
}
