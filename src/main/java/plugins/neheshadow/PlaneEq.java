package plugins.neheshadow;

/**
 * Holds a plane coefficient.
 */
class PlaneEq {
	/**
	 * Plane coefficient.
	 */
	float a, b, c, d;
}
