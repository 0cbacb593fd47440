/*
 * Returns a times b, then adds c and d, all in float arithmetic.
 */
package unnamed;

public final class FloatMath {
	public static float scaleAdd(float a, float b,
		float c,
		float d) {
		return a * b + c + d;
	}
}
