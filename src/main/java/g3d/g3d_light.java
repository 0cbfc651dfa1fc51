/*
 * Turns on GL_LIGHT1 at this light's position, with grey ambient and white diffuse and specular
 * light.
 */
package g3d;

import static org.lwjgl.opengl.GL11.*;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

/** a light of a scene; the one chosen is GL_LIGHT1 */
public class g3d_light {
	public int g3dlightid = 0;
	public g3d_vertex pos = new g3d_vertex();
	static FloatBuffer fb = BufferUtils.createFloatBuffer(4);

	/**
	 * Refills one shared buffer with w = 1, so the position gives a point light; each result must
	 * reach GL before the next call.
	 */
	static FloatBuffer put(float a, float b, float c) {
		fb.clear();
		fb.put(a).put(b).put(c).put(1).flip();
		return fb;
	}

	public void set() {
		glLight(GL_LIGHT1, GL_POSITION, put(pos.posx, pos.posy, pos.posz));
		glLight(GL_LIGHT1, GL_AMBIENT, put(0.2f, 0.2f, 0.2f));
		glLight(GL_LIGHT1, GL_DIFFUSE, put(1, 1, 1));
		glLight(GL_LIGHT1, GL_SPECULAR, put(1, 1, 1));
		glEnable(GL_LIGHT1);
	}
}
