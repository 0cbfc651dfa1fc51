/*
 * Holds a surface's colours, keyframed opacity, rectangle texture and shader; set(time) pushes
 * them into GL state before a mesh is drawn and unset() takes back the blend, texture matrix,
 * rectangle texturing, shader and two-sided lighting, so the two calls come in pairs. The tiling
 * and offset setters bump uvchanges, which bodies compare with their own count to rebuild their
 * buffers.
 */
package g3d;

import static org.lwjgl.opengl.GL11.*;

import java.nio.FloatBuffer;

import obteFen.vKFFloat;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;

import resource.resource_textureFile;

/** colours, opacity, texture and shader of a surface */
public class g3d_material {
	public String title = "";
	g3d_vertex ambient = new g3d_vertex(), diffuse = new g3d_vertex(0.7f, 0.7f, 0.7f), specular = new g3d_vertex();
	public float shininess = 0;
	/** the opacity (1 = opaque), keyframed when the file animates it */
	public vKFFloat transparency = new vKFFloat();
	public resource_textureFile texture = null;
	public g3d_shaderprogram shader = null;
	float tilingU = 1, tilingV = 1, offsetU = 0, offsetV = 0;
	/** counts the changes of tiling and offset, so the meshes rebuild their texture coordinates */
	int uvchanges = 0;
	public boolean enableBlend = false;
	public boolean twosided = false;
	static FloatBuffer fb = BufferUtils.createFloatBuffer(4);

	public g3d_material() {
		// Starts the opacity at 1 (opaque) at time 0.
		transparency.change(0, 1);
	}

	public void setTransparency(float f) { transparency.change(0, f); }
	public g3d_vertex getColorAmbient() { return ambient; }
	public g3d_vertex getColorDiffuse() { return diffuse; }
	public g3d_vertex getColorSpecular() { return specular; }
	public void setColorAmbient(float r, float g, float b) { ambient.set(r, g, b); }
	public void setColorDiffuse(float r, float g, float b) { diffuse.set(r, g, b); }
	public void setColorSpecular(float r, float g, float b) { specular.set(r, g, b); }
	public float getShininess() { return shininess; }
	public void setShininess(float f) { shininess = f; }
	public float gettilingU() { return tilingU; }
	public float gettilingV() { return tilingV; }
	public float getOffsetU() { return offsetU; }
	public float getOffsetV() { return offsetV; }
	/**
	 * Counts only real changes, so setting the same tiling again forces no rebuild.
	 */
	public void setTilingU(float f) { if (f != tilingU) uvchanges++; tilingU = f; }
	public void setTilingV(float f) { if (f != tilingV) uvchanges++; tilingV = f; }
	public void setOffsetU(float f) { if (f != offsetU) uvchanges++; offsetU = f; }
	public void setOffsetV(float f) { if (f != offsetV) uvchanges++; offsetV = f; }

	/**
	 * Fills the shared buffer with an rgb colour and an alpha; glMaterial reads it at once, so
	 * each result must be used before the next call.
	 */
	static FloatBuffer col(g3d_vertex c, float alpha) {
		fb.clear();
		fb.put(c.posx).put(c.posy).put(c.posz).put(alpha).flip();
		return fb;
	}

	/** puts the material into GL for drawing at a time */
	void set(float time) {
		// The opacity at this time becomes the alpha of every colour below.
		float alpha = transparency.getValue(time);
		// With GL_COLOR_MATERIAL off the glMaterial values decide the lit colour; the glColor4f
		// below covers drawing without lighting.
		glDisable(GL_COLOR_MATERIAL);
		glMaterial(GL_FRONT_AND_BACK, GL_AMBIENT, col(ambient, alpha));
		glMaterial(GL_FRONT_AND_BACK, GL_DIFFUSE, col(diffuse, alpha));
		glMaterial(GL_FRONT_AND_BACK, GL_SPECULAR, col(specular, alpha));
		glMaterialf(GL_FRONT_AND_BACK, GL_SHININESS, shininess);
		glColor4f(diffuse.posx, diffuse.posy, diffuse.posz, alpha);
		// Blending is needed below alpha 1 or when forced; e.g. alpha 0.5 mixes half of the
		// surface over what is behind it.
		if (alpha < 1 || enableBlend) {
			glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		} else glDisable(GL_BLEND);
		if (twosided) glDisable(GL_CULL_FACE); else glEnable(GL_CULL_FACE);
		glLightModeli(GL_LIGHT_MODEL_TWO_SIDE, twosided ? 1 : 0);
		// Plain 2D textures stay off; only rectangle textures are used.
		glDisable(GL_TEXTURE_2D);
		if (texture != null) {
			if (!texture.loaded()) texture.load();
			// rectangle textures take texel coordinates
			glMatrixMode(GL_TEXTURE);
			glLoadIdentity();
			// Scaling the texture matrix by the size turns 0..1 coordinates into texels, e.g. u
			// 0.5 on a 256 wide texture reads texel 128.
			glScalef(texture.width, texture.height, 1);
			glMatrixMode(GL_MODELVIEW);
			glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
			texture.bind();
		} else glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		if (shader != null) shader.bind();
	}

	/**
	 * Undoes set(); the identity texture matrix leaves later draws with unscaled coordinates.
	 */
	void unset() {
		if (shader != null) shader.unbind();
		if (texture != null) {
			glMatrixMode(GL_TEXTURE);
			glLoadIdentity();
			glMatrixMode(GL_MODELVIEW);
			glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		}
		glDisable(GL_BLEND);
		glLightModeli(GL_LIGHT_MODEL_TWO_SIDE, 0);
	}
}
