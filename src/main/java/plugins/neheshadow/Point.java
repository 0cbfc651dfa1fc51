package plugins.neheshadow;

/**
 * Holds a point in 3D space.
 */
class Point {

	/**
	 * Constructs a point at the origin.
	 */
	Point() {

	}

	/**
	 * x,y and z position.
	 */
	float x, y, z;

}
