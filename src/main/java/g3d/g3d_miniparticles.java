/*
 * Draws a point for each vertex of a body's current mesh, each moved by a random offset of at most
 * half the spread per axis, with lighting and 2D textures off.
 */
package g3d;

import static org.lwjgl.opengl.GL11.*;

/** a node's particles: points scattered around its body's vertices */
public class g3d_miniparticles {
	float spread, size;
	g3d_vertex[] offsets;

	public g3d_miniparticles(float spread, float size) {
		this.spread = spread;
		this.size = size;
	}

	public void draw(g3d_body b) {
		g3d_vertex[] v = b.currentMesh.vertices;
		// Offsets are made on the first call only and kept for every later frame.
		if (offsets == null) {
			offsets = new g3d_vertex[v.length];
			for (int i = 0; i < v.length; i++)
				offsets[i] = new g3d_vertex((float) (Math.random() - .5) * spread, (float) (Math.random() - .5) * spread, (float) (Math.random() - .5) * spread);
		}
		glPushAttrib(GL_ENABLE_BIT | GL_POINT_BIT);
		glDisable(GL_LIGHTING);
		glDisable(GL_TEXTURE_2D);
		glPointSize(size);
		glBegin(GL_POINTS);
		for (int i = 0; i < v.length; i++)
			glVertex3f(v[i].posx + offsets[i].posx, v[i].posy + offsets[i].posy, v[i].posz + offsets[i].posz);
		glEnd();
		glPopAttrib();
	}
}
