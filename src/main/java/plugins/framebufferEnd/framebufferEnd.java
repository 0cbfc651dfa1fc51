/*
 * A plugin whose render step ends off-screen drawing by switching OpenGL back to the default
 * framebuffer and restoring saved attributes.
 */
package plugins.framebufferEnd;

import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

public class framebufferEnd extends plugin implements pluginIF {
	resource_textureFile texture;
	public String getName() {
		return "framebuffer";
	}
	public String getAuthor() {
		return "anon_coder";
	}
	public float getVersion() {
		return 1;
	}
	int frameBuffer=-1;
	public void init(){
	}
	public void render() {
		unbind();
	}
	static public void unbind(){
		// Binding 0 sends drawing back to the window's default framebuffer.
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
		// A matching glPushAttrib must already have run, or OpenGL reports a stack underflow.
		GL11.glPopAttrib();
	}
}
