/*
 * Plugin that clears the color and depth buffers each frame to a keyframed RGB color with zero
 * alpha.
 */
package plugins.clearscreen;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import obteFen.vColor;

public class clearscreen extends plugin implements pluginIF{

	public vColor color;


	public String getName(){
		return "clearscreen";
	}

	public String getAuthor(){
		return "jdoe";
	}

	public float getVersion() {
		return 1.5f;
	}

	public void init() {

	}

	public void render() {

		// The clear color must be set before glClear, which uses it.
		GL11.glClearColor(color.r.getKeyframedFloatValue(),color.g.getKeyframedFloatValue(),color.b.getKeyframedFloatValue(), 0.f);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);	
	}
	
}
