package g3d;

/** a texture coordinate */
public class g3d_vec2 {
	public float x, y;
}
