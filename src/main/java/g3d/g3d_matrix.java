package g3d;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** a 4x4 matrix, row by row as collada writes it (translation in 3, 7, 11) */
public class g3d_matrix {
	public float[] m = new float[16];
	public boolean negativeScale = false;
	static FloatBuffer fb = BufferUtils.createFloatBuffer(16);

	public g3d_matrix() {
		m[0] = m[5] = m[10] = m[15] = 1;
	}

	public g3d_matrix(float[] mx) {
		System.arraycopy(mx, 0, m, 0, 16);
	}

	public void set(int i, float v) {
		m[i] = v;
	}

	public g3d_vertex getTranslation() {
		return new g3d_vertex(m[3], m[7], m[11]);
	}

	public void setTranslation(g3d_vertex v) {
		m[3] = v.posx;
		m[7] = v.posy;
		m[11] = v.posz;
	}

	/** multiplies the current GL matrix with this one (GL wants it column by column) */
	public void glMulMatrix() {
		fb.clear();
		for (int j = 0; j < 4; j++)
			for (int i = 0; i < 4; i++)
				fb.put(m[i * 4 + j]);
		fb.flip();
		GL11.glMultMatrix(fb);
	}
}
