package g3d;

import static org.lwjgl.opengl.GL11.*;

import java.util.Vector;

import opengl.common;

/** a loaded 3d scene: node tree, bodies, materials, cameras and lights */
public class g3d_world {
	public g3d_node rootnode = new g3d_node();
	public g3d_body[] bodies = new g3d_body[0];
	public g3d_material[] materials = new g3d_material[0];
	public Vector<g3d_camera> cameras = new Vector<g3d_camera>();
	public int numlights = 0;
	/** the light (g3dlightid) that shines */
	public int currentlight = 0;
	/** time of the last key in seconds */
	public float animlength = 0;
	public boolean loop = false;
	int cam = 0;

	public g3d_world() {
		rootnode.type = g3d_node.TYPE_ROOTNODE;
	}

	public void setCam(int i) {
		cam = i;
	}

	public String[] getStringArrayCameraNames() {
		String[] s = new String[cameras.size()];
		for (int i = 0; i < s.length; i++) s[i] = cameras.get(i).title;
		return s;
	}

	public String[] getStringArrayMaterialNames() {
		String[] s = new String[materials.length];
		for (int i = 0; i < s.length; i++) s[i] = materials[i] == null ? "" : materials[i].title;
		return s;
	}

	/** draws the scene at the timeline's time through the chosen camera (or the current view without one) */
	public void render() {
		render(common.currentTime);
	}

	/** draws the scene at a time (seconds) */
	public void render(float time) {
		// With loop on, the time wraps: 12.5 s in a 5 s animation plays as 2.5 s. A length of 0
		// never wraps.
		if (loop && animlength > 0) time %= animlength;
		if (!rootnode.sorted) rootnode.sort(); // lights first
		glMatrixMode(GL_PROJECTION);
		glPushMatrix();
		glMatrixMode(GL_MODELVIEW);
		glPushMatrix();
		// setCam takes any index; one outside the cameras leaves the current projection and view
		// as they are.
		if (cam >= 0 && cam < cameras.size()) cameras.get(cam).set(time);
		// Both matrices and these attributes are restored after drawing, so the caller's GL state
		// survives. The pops below must mirror this order.
		glPushAttrib(GL_ENABLE_BIT | GL_LIGHTING_BIT | GL_POLYGON_BIT | GL_COLOR_BUFFER_BIT | GL_CURRENT_BIT);
		glEnable(GL_DEPTH_TEST);
		glEnable(GL_NORMALIZE);
		// The whole tree is walked twice, first with false and then with true, under the same
		// state.
		rootnode.render(time, materials, bodies, this, false, currentlight);
		rootnode.render(time, materials, bodies, this, true, currentlight);
		glPopAttrib();
		glMatrixMode(GL_PROJECTION);
		glPopMatrix();
		glMatrixMode(GL_MODELVIEW);
		glPopMatrix();
	}
}
