/*
 * Keeps a flock of boids and draws each one as a quad, textured with one of up to two chosen
 * textures. render calls update first, so every frame applies any rebuild request, change in boid
 * count and new texture choice before drawing. The textures taken so far are kept in current, so a
 * fresh flock can be given them again and a new choice replaces the old texture instead of adding
 * another. The whole flock turns with time, and each quad is turned back so it faces the viewer.
 */
package plugins.boids;

import common.timer;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

/**
 * Draws each boid of a flock as a quad facing the viewer, with one of the
 * chosen textures (a white quad while none is chosen).
 */
public class boids extends plugin implements pluginIF {

	public vKFFloat translationX;
	public vKFFloat translationY;
	public vKFFloat translationZ;
	public vKFInt number_of_boids;
	public vBool destroy;
	public vBool turn;
	public vKFFloat velocity;
	public vKFFloat radius;
	public vKFFloat size;
	public vBool redraw;
	public vKFFloat blend;
	public vBool alpha;
	public vResource texture1;
	public vResource texture2;
	public flock flock;

	/**
	 * Slot i holds the texture last taken from texture1 or texture2, or null until one is chosen.
	 */
	resource_textureFile[] current = new resource_textureFile[2];

	public String getAuthor() {
		return "asmith";
	}

	public String getName() {
		return "boids";
	}

	public float getVersion() {
		return 1.0f;
	}

	public void init() {
		texture1.setResourceType(new resource_textureFile());
		texture2.setResourceType(new resource_textureFile());
		number_of_boids.setValue(60);
		velocity.setValue(1f);
		radius.setValue(0.15f);
		size.setValue(0.2f);
		translationX.setValue(0.45f);
		translationY.setValue(0.45f);
		translationZ.setValue(0.5f);
		alpha.setValue(true);
		// This must come after the setValue calls, because the flock is sized from
		// number_of_boids.
		newFlock();
	}

	public void newFlock() {
		flock = new flock(number_of_boids.getKeyframedValue());
		for (int i = 0; i < current.length; i++) {
			if (current[i] != null) flock.addTexture(current[i]);
		}
	}

	void updateTextures() {
		vResource[] res = {texture1, texture2};
		for (int i = 0; i < res.length; i++) {
			// Only a changed selection is handled: the first choice for a slot is added, and later
			// ones replace the slot's old texture in the flock.
			if (!res[i].wasChanged()) continue;
			resource_textureFile t = (resource_textureFile)res[i].getResource();
			if (current[i] == null) flock.addTexture(t);
			else flock.replaceTexture(current[i], t);
			current[i] = t;
		}
	}

	public void update() {
		if (redraw.getValue()) {
			newFlock();
			// Cleared here so one request rebuilds the flock only once.
			redraw.setValue(false);
		}
		// The flock is resized by the difference, keeping the other boids. For example, 60 boids
		// and a keyframed value of 45 removes 15.
		if (number_of_boids.getChanged()) {
			if (flock.boids.size() > number_of_boids.getKeyframedValue()) {
				flock.removeBoids(flock.boids.size() - number_of_boids.getKeyframedValue());
			} else if (flock.boids.size() < number_of_boids.getKeyframedValue()) {
				flock.addBoids(number_of_boids.getKeyframedValue() - flock.boids.size());
			}
		}
		updateTextures();
		flock.setVelocity(velocity);
		flock.setRadius(radius);
		flock.update(destroy, turn);
	}

	timer mytime = new timer();

	public void render() {
		update();
		float angle = mytime.getTime() * 30.0f;
		GL11.glLoadIdentity();
		// Each value is centred on 0.5. X and Y span -3 to 3 across 0 to 1. Z at its default of
		// 0.5 gives -5, and 0 gives -65.
		GL11.glTranslatef((translationX.getKeyframedFloatValue() - 0.5f) * 6, (translationY.getKeyframedFloatValue() - 0.5f) * 6, (translationZ.getKeyframedFloatValue() - 0.5f) * 120 - 5.0f);
		GL11.glRotatef(angle, 0.7f, 1f, 0.8f);
		if (alpha.getValue()) {
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			GL11.glDisable(GL11.GL_BLEND);
		}
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_LIGHTING);
		// A blend of 0 draws opaque, and 1 draws fully transparent.
		GL11.glColor4f(1, 1, 1, 1 - blend.getKeyframedFloatValue());
		// The quad spans -s to s, so the default size of 0.2 gives a quad 0.2 across.
		float s = size.getKeyframedFloatValue() / 2;
		for (int i = 0; i < flock.boids.size(); i++) {
			boid b = flock.boids.get(i);
			// boids added later get a texture of the flock too
			if (b.texture == null && !flock.textures.isEmpty()) b.texture = flock.textures.get(i % flock.textures.size());
			// Rectangle textures take coordinates in pixels, so the texture's width and height are
			// the far corners; untextured quads keep 1.
			float w = 1, h = 1;
			if (b.texture != null) {
				GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
				b.texture.bind();
				w = b.texture.width;
				h = b.texture.height;
			} else {
				GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
			}
			float[] p = b.getPosition();
			GL11.glPushMatrix();
			GL11.glTranslatef(p[0], p[1], p[2]);
			// undo the flock's turn so the quad faces the viewer
			GL11.glRotatef(-angle, 0.7f, 1f, 0.8f);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glTexCoord2f(0, h);
			GL11.glVertex3f(-s, -s, 0);
			GL11.glTexCoord2f(w, h);
			GL11.glVertex3f(s, -s, 0);
			GL11.glTexCoord2f(w, 0);
			GL11.glVertex3f(s, s, 0);
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex3f(-s, s, 0);
			GL11.glEnd();
			GL11.glPopMatrix();
		}
		// Turned off so whatever draws next does not inherit rectangle texturing from the last
		// boid.
		GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
	}
}
