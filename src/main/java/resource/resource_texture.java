/*
 * Wraps a GL_TEXTURE_2D name, where id -1 means it does not exist yet. load makes a new texture
 * name and reserves width × height storage with no pixels, in RGBA or RGB. reload sets id back to
 * -1 and clears allloaded, so the GL view makes the texture again on its next paint.
 */
package resource;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import opengl.common;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** a GL texture (GL_TEXTURE_2D) known by its id; load() makes an empty one of its size */
public class resource_texture extends resource implements resourceIF {
	static String typedescr = "gltexture";
	public int id = -1;
	public int width, height;
	public boolean rgbamode = true;

	public resource_texture() {
	}

	public resource_texture(String name, int w, int h, boolean rgba) {
		filename = name;
		width = w;
		height = h;
		rgbamode = rgba;
	}

	public String getTypeDescr() { return typedescr; }

	public boolean loaded() { return id != -1; }

	public void load() {
		IntBuffer b = BufferUtils.createIntBuffer(1);
		GL11.glGenTextures(b);
		// load needs a current GL context, which the GL view's paint provides.
		id = b.get(0);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		// With null data, GL reserves the storage but leaves its contents undefined until
		// something is drawn or copied into it.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, rgbamode ? GL11.GL_RGBA : GL11.GL_RGB, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer)null);
	}

	public void reload() {
		common.resman.allloaded = false;
		id = -1;
	}

	/**
	 * An id made somewhere else can be attached here; loaded() then reports true for any value but
	 * -1.
	 */
	public void setID(int i) { id = i; }

	public int getID() { return id; }

	public void bind() {
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
	}
}
