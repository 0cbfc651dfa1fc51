package g3d;

/** a triangle: three indices into a vertex, normal or texture coordinate array */
public class g3d_poly {
	public int va, vb, vc;
}
