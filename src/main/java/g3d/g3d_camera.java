package g3d;

import opengl.common;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

/** a camera: eye and target position, each a matrix or a node with its animation */
public class g3d_camera {
	public String title = "";
	public float fov = 45;
	public g3d_matrix eyeMatrix, targetMatrix;
	public g3d_node eyeMatrixAnim, targetMatrixAnim;

	/**
	 * The node's animation wins when it has one; otherwise the fixed matrix is used.
	 */
	static g3d_matrix at(g3d_matrix m, g3d_node anim, float time) {
		return anim != null && anim.matrixAnimation != null ? anim.matrixAnimation.get(time) : m;
	}

	/** loads projection and view at a time; fov is collada's horizontal one in degrees */
	public void set(float time) {
		float aspect = common.currentContextWidth / (float) common.currentContextHeight;
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// Turns the horizontal fov into the vertical one gluPerspective takes: 45 degrees at
		// aspect 512/384 gives about 34.5.
		GLU.gluPerspective((float) Math.toDegrees(2 * Math.atan(Math.tan(Math.toRadians(fov) / 2) / aspect)), aspect, 1f, 100000f);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		g3d_matrix e = at(eyeMatrix, eyeMatrixAnim, time);
		g3d_vertex t = at(targetMatrix, targetMatrixAnim, time).getTranslation();
		// up is the camera's own y axis
		GLU.gluLookAt(e.m[3], e.m[7], e.m[11], t.posx, t.posy, t.posz, e.m[1], e.m[5], e.m[9]);
	}
}
