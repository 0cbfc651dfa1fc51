/*
 * Renders single plugins into the offscreen GL context from testgl and checks the results:
 * non-black pixel counts, exact pixel colours, shader link status, and private fields read by
 * reflection. Each plugin comes from make, which makes the context current, resets
 * opengl.common.currentTime to 0, and runs pluginit and then init. The tests share that one GL
 * context, so GL state left by one test carries into the next. This is why some tests switch off
 * texturing before they end.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.ARBShaderObjects.*;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import opengl.testgl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginloader;
import plugins.boids.boids;
import plugins.shadertest.shadertest;

import resource.resource_shaderFragment;
import resource.resource_shaderVertex;
import resource.resource_textureFile;

public class pluginstest {

	static plugin make(String name) throws Exception {
		// The first call creates the Pbuffer, and each call makes it current and runs glInit
		// again, so every plugin starts from the same GL setup.
		testgl.current();
		opengl.common.currentTime = 0; // other tests move the timeline
		plugin p = (plugin) pluginloader.getPluginInstance(name);
		p.pluginit();
		p.init();
		return p;
	}

	/** renders one frame on black and counts the pixels that are not black */
	static int frame(plugin p) {
		GL11.glClearColor(0, 0, 0, 0);
		// The depth buffer is cleared as well as colour, so depth left by an earlier frame cannot
		// hide this one.
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		p.render();
		ByteBuffer b = BufferUtils.createByteBuffer(512 * 384 * 4);
		// Reads a 512 by 384 block from the origin, at four bytes per pixel.
		GL11.glReadPixels(0, 0, 512, 384, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
		int n = 0;
		for (int i = 0; i < b.capacity(); i += 4)
			if (b.get(i) != 0 || b.get(i + 1) != 0 || b.get(i + 2) != 0) n++;
		return n;
	}

	static resource_textureFile texture(String file) {
		resource_textureFile t = new resource_textureFile();
		// This only names the file under demo/. It is loaded where it is used, as with the
		// explicit load of etagenquad.png.
		t.setPath("demo/");
		t.setFilename(file);
		return t;
	}

	/** both colours of the sample's checkers: the quad spans the texture, not one texel */
	static void assertWholeTexture(String what) {
		ByteBuffer b = BufferUtils.createByteBuffer(512 * 384 * 4);
		GL11.glReadPixels(0, 0, 512, 384, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
		int white = 0, orange = 0;
		for (int i = 0; i < b.capacity(); i += 4)
			if ((b.get(i + 2) & 255) > 200) white++; else if ((b.get(i) & 255) > 200) orange++;
		assertTrue(white > 1000 && orange > 1000, what + ": " + white + " white, " + orange + " orange");
	}

	static Object field(Object o, String name) throws Exception {
		// Walks up from the object's class until some class declares the field. If no class does,
		// getSuperclass of Object gives null and the lookup throws a NullPointerException.
		for (Class c = o.getClass(); ; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {}
	}

	static void assertLinked(int program) {
		// A link status of 1 means linked. On failure the message shows up to 2000 characters of
		// the info log.
		assertEquals(1, glGetObjectParameteriARB(program, GL_OBJECT_LINK_STATUS_ARB), glGetInfoLogARB(program, 2000));
	}

	static resource.resource_dae sample() {
		resource.resource_dae d = new resource.resource_dae();
		d.setPath("demo/");
		d.setFilename("sample.dae");
		// Loads at once, because callers read d.world before any render.
		d.load();
		return d;
	}

	@Test
	public void superformulaEndsOnAZeroRadiusAndRelightsAChangedShape() throws Exception {
		plugins.superformula.superformula p = (plugins.superformula.superformula) make("superformula");
		// A zero radius must not stall drawshape, so the call is invoked directly under a 10
		// second preemptive timeout.
		p.SS2n1.setValue(0); // with a, b, n2 and n3 at 1, r is below the smallest float
		p.SS2a.setValue(1);
		p.SS2b.setValue(1);
		p.SS2n2.setValue(1);
		p.SS2n3.setValue(1);
		java.lang.reflect.Method shape = p.getClass().getDeclaredMethod("drawshape");
		shape.setAccessible(true);
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> shape.invoke(p));
		// normals of a changed shape are those of the shape made at once
		plugins.superformula.superformula a = (plugins.superformula.superformula) make("superformula");
		plugins.superformula.superformula b = (plugins.superformula.superformula) make("superformula");
		// a renders once before the change and once after it, while b renders only after the
		// change. Equal normals mean that a changed shape is relit like a new one.
		a.render();
		a.SS1m.setValue(0.5f);
		b.SS1m.setValue(0.5f);
		a.render();
		b.render();
		g3d.g3d_vertex[] na = (g3d.g3d_vertex[]) field(a, "plane_normals"), nb = (g3d.g3d_vertex[]) field(b, "plane_normals");
		// Compares the x components of all 200 * 98 plane normals, to within 1e-4.
		for (int i = 0; i < 200 * 98; i++)
			assertEquals(nb[i].posx, na[i].posx, 1e-4, "normal " + i);
	}

	@Test
	public void g3dPluginsRenderWithAnyMaterialCameraOrShaderChoice() throws Exception {
		plugins.g3d_materialEdit.g3d_materialEdit e = (plugins.g3d_materialEdit.g3d_materialEdit) make("g3d_materialEdit");
		e.material.setValue(0);
		// Rendering with no model and no shaders must not throw.
		e.render(); // no model yet
		resource.resource_dae d = sample();
		e.bm.setResource(d);
		e.material.setValue(0);
		e.render(); // no shaders yet
		assertNull(d.world.materials[0].shader);
		// bm3d_material: a scene with fewer materials clamps the kept index
		plugins.bm3d_material.bm3d_material m = (plugins.bm3d_material.bm3d_material) make("bm3d_material");
		resource.resource_dae two = sample();
		// Gives the scene a second material so that whichmat can point at index 1 before the model
		// with one material replaces it.
		two.world.materials = new g3d.g3d_material[] { two.world.materials[0], new g3d.g3d_material() };
		m.bm.setResource(two);
		m.whichmat.setValue(1);
		m.render();
		m.bm.setResource(sample());
		m.render();
		// After the swap the kept index 1 is beyond the one material, so it reads back as 0.
		assertEquals(0, m.whichmat.getKeyframedValue());
		// g3d_kabel: the camera control's left half goes below 0
		plugins.g3d_kabel.g3d_kabel k = (plugins.g3d_kabel.g3d_kabel) make("g3d_kabel");
		k.piece1.setResource(sample());
		// A camera value of -1 must render without error.
		k.cam.setValue(-1);
		k.render();
	}

	@Test
	public void boidsSteerByTheirNeighboursInTheUnitRange() throws Exception {
		plugins.boids.boids p = (plugins.boids.boids) make("boids");
		p.number_of_boids.setValue(2);
		p.newFlock();
		p.flock.setRadius(p.radius);
		// The flock's boid list is private, so it is read by reflection in order to place both
		// boids.
		java.util.List<plugins.boids.boid> b = (java.util.List<plugins.boids.boid>) field(p.flock, "boids");
		b.get(0).setPosition(new float[3]);
		// The neighbour sits at +0.3 on each axis, so moving towards it gives a positive x step
		// and moving away gives a negative one.
		b.get(1).setPosition(new float[] { 0.3f, 0.3f, 0.3f });
		plugins.boid_lines.boid_lines q = (plugins.boid_lines.boid_lines) make("boid_lines");
		q.number_of_boids.setValue(2);
		q.newFlock();
		q.flock.setRadius(q.radius);
		java.util.List<plugins.boid_lines.boid> c = (java.util.List<plugins.boid_lines.boid>) field(q.flock, "boids");
		c.get(0).setPosition(new float[3]);
		c.get(1).setPosition(new float[] { 0.3f, 0.3f, 0.3f });
		for (int i = 0; i < 100; i++) {
			float t = b.get(0).moveTowards(p.flock)[0], u = c.get(0).moveTowards(q.flock)[0];
			// Both flock kinds must keep the x step towards the neighbour within (0, 0.0031) over
			// all 100 calls.
			assertTrue(t > 0 && t < 0.0031f && u > 0 && u < 0.0031f, "towards " + t + ", " + u);
		}
		// Moving away gives exactly -0.003 on x.
		assertEquals(-0.003f, b.get(0).moveAway(p.flock)[0], 1e-6);
		assertEquals(-0.003f, c.get(0).moveAway(q.flock)[0], 1e-6);
	}

	@Test
	public void treeLeavesTakeTheTextureAndABuiltStoryShows() throws Exception {
		plugins.tree.tree t = (plugins.tree.tree) make("tree");
		// The leaves' first frame without a chosen texture gives the baseline count of non-black
		// pixels.
		int green = frame(t);
		t.texture.setResource(texture("overlay1.png")); // black
		assertTrue(frame(t) < green / 2, "the leaves turn black");
		// etagen: the top story of a fully built house is drawn whole
		plugins.etagen.etagen p = (plugins.etagen.etagen) make("etagen");
		resource_textureFile x = texture("etagenquad.png");
		x.load();
		for (String s : new String[] { "bas", "bill1", "bill2", "shad" }) {
			Field f = plugins.etagen.etage.class.getDeclaredField(s);
			f.setAccessible(true);
			// These texture fields are static, so set takes null for the object. All four get the
			// same loaded texture.
			f.set(null, x);
		}
		p.build1.setValue(1);
		p.render();
		Object[] stories = (Object[]) field(((Object[]) field(p, "buildings"))[0], "mystories");
		// The last entry of the first building's stories is the top story, and a fully built house
		// draws it at alpha 1.
		assertEquals(1f, (Float) field(stories[stories.length - 1], "alpha"));
	}

	@Test
	public void boidsDrawTheFlockWithItsTextures() throws Exception {
		boids p = (boids) make("boids");
		assertTrue(frame(p) > 0, "white quads while no texture is chosen");
		p.texture1.setResource(texture("overlay1.png"));
		assertEquals(0, frame(p), "every boid takes the transparent texture");
		p.texture1.setResource(texture("etagenquad.png"));
		assertTrue(frame(p) > 0, "the replaced texture reaches the boids");
	}

	@ParameterizedTest
	@ValueSource(strings = {"glow", "newfade", "wirecdisplay", "shader_alphamap", "shader_diego", "shader_envmap", "shader_hlambocc", "shader_test", "shader_textured"})
	public void shaderProgramLinksFromTheShippedSources(String name) throws Exception {
		plugin p = make(name);
		p.render();
		// After one render, the program in the plugin's myshader field must report a successful
		// link.
		assertLinked((Integer) field(field(p, "myshader"), "programID"));
	}

	@Test
	public void shadertestFindsTestFsAndShowsTheTexture() throws Exception {
		shadertest p = (shadertest) make("shadertest");
		p.whichtexture.setResource(texture("etagenquad.png"));
		assertTrue(frame(p) > 0);
		// shadertest keeps its program in its own field, programObject, rather than in a shader
		// object.
		assertLinked((Integer) field(p, "programObject"));
	}

	@Test
	public void shaderDrawsTheWholeTextureThroughTheChosenShaders() throws Exception {
		plugins.shader.shader p = (plugins.shader.shader) make("shader");
		resource_shaderVertex v = new resource_shaderVertex();
		v.setPath("demo/shader/");
		// The vertex and fragment sources both come from demo/shader/.
		v.setFilename("fade.vs");
		resource_shaderFragment f = new resource_shaderFragment();
		f.setPath("demo/shader/");
		f.setFilename("test.fs");
		p.vertexShader.setResource(v);
		p.fragmentShader.setResource(f);
		p.whichtexture.setResource(texture("sample.png"));
		frame(p);
		assertWholeTexture(p.getName());
	}

	@Test
	public void textureEffectsShowTheWholeTexture() throws Exception {
		plugins.bildwiederholung.bildwiederholung a = (plugins.bildwiederholung.bildwiederholung) make("bildwiederholung");
		a.fullscreen.setValue(true);
		plugins.lineardisplay.lineardisplay b = (plugins.lineardisplay.lineardisplay) make("lineardisplay");
		b.vsize.setValue(1);
		plugins.displacementmap.displacementmap c = (plugins.displacementmap.displacementmap) make("displacementmap");
		c.resx.setValue(1); // the grid is made anew from these
		c.resy.setValue(1);
		c.whichtexture.setResource(texture("sample.png"));
		a.whichtexture.setResource(texture("sample.png"));
		b.whichtexture.setResource(texture("sample.png"));
		plugins.blur.blur d = (plugins.blur.blur) make("blur");
		d.whichtexture.setResource(texture("sample.png"));
		// the 2D copy takes the 0..1 coordinates
		for (plugin p : new plugin[] { a, b, c, d }) {
			frame(p);
			assertWholeTexture(p.getName());
		}
		GL11.glDisable(GL11.GL_TEXTURE_2D); // as the canvas does before each frame: the next tests draw untextured
	}

	@Test
	public void g3dPluginsDrawTheSampleWorld() throws Exception {
		resource.resource_dae d = new resource.resource_dae();
		d.setPath("demo/");
		d.setFilename("sample.dae");
		plugins.g3d_lines.g3d_lines l = (plugins.g3d_lines.g3d_lines) make("g3d_lines");
		plugins.g3d_particlemesh.g3d_particlemesh m = (plugins.g3d_particlemesh.g3d_particlemesh) make("g3d_particlemesh");
		plugins.g3d_kabel.g3d_kabel k = (plugins.g3d_kabel.g3d_kabel) make("g3d_kabel");
		l.bm.setResource(d);
		m.bm.setResource(d);
		k.piece1.setResource(d);
		for (plugin p : new plugin[] { l, m, k })
			assertTrue(frame(p) > 20, p.getClass().getSimpleName());
		// bm3d_material: a change of the tiling alone reaches the material
		plugins.bm3d_material.bm3d_material b = (plugins.bm3d_material.bm3d_material) make("bm3d_material");
		b.bm.setResource(d);
		// The first render comes before the tiling change, so the second render sees only tilingU
		// changed.
		b.render();
		b.tilingU.setValue(0.2f);
		b.render();
		assertEquals(1f, d.world.materials[0].gettilingU(), 1e-6);
	}

	static int[] pixel(int x, int y) {
		ByteBuffer b = BufferUtils.createByteBuffer(4);
		GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
		// Returns red, green and blue of one pixel as 0 to 255, with alpha dropped.
		return new int[] { b.get(0) & 255, b.get(1) & 255, b.get(2) & 255 };
	}

	/** a 1x1 texture of one colour, in place of a scene rendered to texture */
	static resource.resource_pbuffer colour(int r, int g, int b) {
		resource.resource_pbuffer t = new resource.resource_pbuffer("colour", 1, 1, true);
		t.load();
		ByteBuffer c = BufferUtils.createByteBuffer(4);
		// flip rewinds the buffer to position 0, so the upload reads all four bytes.
		c.put((byte) r).put((byte) g).put((byte) b).put((byte) 255).flip();
		// This uploads into whichever texture is bound to GL_TEXTURE_2D, so it relies on load
		// leaving t's texture bound.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 1, 1, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, c);
		return t;
	}

	@Test
	public void textureEffectsKeepTheirPictureOnScreen() throws Exception {
		plugins.texture_magnify.texture_magnify m = (plugins.texture_magnify.texture_magnify) make("texture_magnify");
		m.whichtexture.setResource(texture("sample.png"));
		m.rows.setValue(2);
		m.pos_x.setValue(0); // the upper tile, twice as large, covers the upper half
		// Every one of the 512 * 384 pixels must be non-black.
		assertEquals(512 * 384, frame(m), "texture magnify");
		// lichts at the speeds' midpoint stands still, as it does at its start
		plugins.lichts.lichts l = (plugins.lichts.lichts) make("lichts");
		l.whichtexture.setResource(texture("sample.png"));
		l.speedX.setValue(1);
		l.speedY.setValue(1);
		frame(l);
		// The centre pixel at speeds 1 is the reference that the frame at speeds 0.5 must match.
		int[] still = pixel(256, 192);
		l.speedX.setValue(0.5f);
		l.speedY.setValue(0.5f);
		frame(l);
		assertArrayEquals(still, pixel(256, 192), "lichts");
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		// noiselines long after the start: each line moves from where it starts
		plugins.noiselines.noiselines n = (plugins.noiselines.noiselines) make("noiselines");
		// The time is set far past the start for this frame only and put back right after, because
		// later code reads the shared clock.
		opengl.common.currentTime = 10000;
		assertTrue(frame(n) > 0, "noiselines");
		opengl.common.currentTime = 0;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

	@Test
	public void shadertestIsMadeWithoutItsShaderFile() {
		String a = resource.resourcemanager.alternativepath;
		// With the alternative path pointing nowhere, the shader file cannot be found, and the
		// constructor must still not throw. The finally block restores the path for the other
		// tests.
		resource.resourcemanager.alternativepath = "nowhere/";
		try {
			assertDoesNotThrow(() -> new shadertest());
		} finally {
			resource.resourcemanager.alternativepath = a;
		}
	}

	@Test
	public void blendedPicturesKeepTheirWeights() throws Exception {
		plugins.displaytexture.displaytexture d = (plugins.displaytexture.displaytexture) make("displaytexture");
		d.whichtexture.setResource(texture("sample.png"));
		d.fullscreen.setValue(true);
		d.alpha.setValue(true);
		d.blend.setValue(0.5f);
		frame(d);
		// displaytexture draws through the rectangle target, so that target is switched off before
		// the pixels are read and before later tests draw.
		GL11.glDisable(org.lwjgl.opengl.ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		// The red channels of opposite corners may differ by at most 8.
		assertEquals(pixel(2, 2)[0], pixel(509, 381)[0], 8, "the same colour in both corners, evenly faded");
		// a cross-fade at its middle takes half of each scene
		plugins.fade.fade_blend f = (plugins.fade.fade_blend) field(make("fade"), "fader_blend");
		f.mypbuffertexture1 = colour(255, 0, 0);
		f.mypbuffertexture2 = colour(0, 255, 0);
		f.render(-1, -1, 0.5f);
		// Half of 255 is 127.5, so the mix of red and green reads back as 127 red and 128 green.
		assertArrayEquals(new int[] { 127, 128, 0 }, pixel(256, 192), "fade");
		plugins.oldfade.fade o = new plugins.oldfade.fade(); // its class is not named after its folder
		o.pluginit();
		o.init();
		o.mypbuffertexture1 = f.mypbuffertexture1;
		o.mypbuffertexture2 = f.mypbuffertexture2;
		// A scene index of -1 keeps oldfade on the two textures set above instead of a scene's own
		// rendering.
		o.whichscene.setValue(-1);
		o.whichscene2.setValue(-1);
		o.effect.setValue(1);
		o.fade.setValue(0.5f);
		frame(o);
		assertArrayEquals(new int[] { 127, 128, 0 }, pixel(256, 192), "oldfade");
		// the fade's own scene is not drawn: its empty texture (alpha 0) lets the new scene fade in from black
		f.mypbuffertexture1 = colour(0, 0, 0);
		// This overwrites the bound texture with four zero bytes, giving black at alpha 0.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 1, 1, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, BufferUtils.createByteBuffer(4));
		f.render(-1, -1, 0.25f);
		// At 0.25, green gets a quarter of 255, about 64, and the empty scene adds nothing.
		assertArrayEquals(new int[] { 0, 64, 0 }, pixel(256, 192), "fade in from an empty scene");
	}
}
