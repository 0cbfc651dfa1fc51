package g3d;

import org.lwjgl.opengl.GL11;

/** a point (or a normal, or an rgb colour) in 3d */
public class g3d_vertex {
	public float posx, posy, posz;

	public g3d_vertex() {
	}

	public g3d_vertex(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(float x, float y, float z) {
		posx = x;
		posy = y;
		posz = z;
	}

	public void glVertex() {
		GL11.glVertex3f(posx, posy, posz);
	}

	public void glNormal() {
		GL11.glNormal3f(posx, posy, posz);
	}

	public void glColor() {
		GL11.glColor3f(posx, posy, posz);
	}
}
