/*
 * A titled colour of three keyframed channels; glSetColor sends their keyframed values with a
 * given alpha as the current GL colour.
 */
package obteFen;

import org.lwjgl.opengl.GL11;

/** a colour of a plugin, each channel keyframed */
public class vColor {
	public vKFFloat r = new vKFFloat();
	public vKFFloat g = new vKFFloat();
	public vKFFloat b = new vKFFloat();
	String title = "";

	public void glSetColor(float alpha) {
		GL11.glColor4f(r.getKeyframedFloatValue(), g.getKeyframedFloatValue(), b.getKeyframedFloatValue(), alpha);
	}

	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }
}
