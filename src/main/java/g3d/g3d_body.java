package g3d;

import static org.lwjgl.opengl.ARBVertexBufferObject.*;
import static org.lwjgl.opengl.GL11.*;

import java.util.Vector;

/** a geometry of a scene: its vertex data and its parts, one per material, each drawn from a vbo */
public class g3d_body {
	public String title = "";
	/** vertices, normals and texture coordinates of the whole geometry */
	public g3d_bodyMesh currentMesh;
	/** the triangles, one mesh per material */
	public Vector<g3d_bodyMesh> multiplemeshes = new Vector<g3d_bodyMesh>();
	public boolean drawDebug = false;
	/** where it was drawn last (its node's translation) */
	public g3d_vertex temppos = new g3d_vertex();
	public pointcache myPointCache = null;
	int lastDrawnMaterial = -1;
	g3d_vbo[] vbos;
	int[] uvchanges;
	int frame = -1;

	public int getLastDrawnMaterial() {
		return lastDrawnMaterial;
	}

	public void draw(float time, g3d_material[] materials) {
		int n = multiplemeshes.size();
		if (vbos == null) {
			vbos = new g3d_vbo[n];
			uvchanges = new int[n];
			for (int i = 0; i < n; i++) {
				vbos[i] = new g3d_vbo();
				g3d_bodyMesh m = multiplemeshes.get(i);
				m.vertices = currentMesh.vertices;
				m.vertexNormals = currentMesh.vertexNormals;
				m.textureCoords = currentMesh.textureCoords;
			}
		}
		if (myPointCache != null && myPointCache.frames != null) {
			int f = myPointCache.getFrame(time);
			if (f != frame) {
				frame = f;
				currentMesh.vertices = myPointCache.frames[f];
				for (int i = 0; i < n; i++) {
					multiplemeshes.get(i).vertices = currentMesh.vertices;
					vbos[i].rebuild = true;
				}
			}
		}
		for (int i = 0; i < n; i++) {
			g3d_bodyMesh m = multiplemeshes.get(i);
			g3d_material mat = materials[m.material];
			if (vbos[i].rebuild || uvchanges[i] != mat.uvchanges) {
				vbos[i].rebuildBuffer(m, mat);
				uvchanges[i] = mat.uvchanges;
			}
			if (drawDebug) {
				// marked: orange wireframe
				glPushAttrib(GL_ENABLE_BIT | GL_POLYGON_BIT | GL_CURRENT_BIT);
				glDisable(GL_LIGHTING);
				glDisable(GL_TEXTURE_2D);
				glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);
				glColor3f(1, 0.4f, 0);
				vbos[i].draw();
				glPopAttrib();
			} else {
				mat.set(time);
				vbos[i].draw();
				mat.unset();
			}
			lastDrawnMaterial = m.material;
		}
		glBindBufferARB(GL_ARRAY_BUFFER_ARB, 0);
		glBindBufferARB(GL_ELEMENT_ARRAY_BUFFER_ARB, 0);
	}
}
