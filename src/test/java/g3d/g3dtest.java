/*
 * Tests the 3D code against a GL context that testgl makes current. The tests load sample.dae and
 * render it through the g3d_player plugin, then check the pixels read back. They also check
 * keyframed matrix interpolation and its column order in GL, the parsing of a hand-written
 * point-cache file, relinking a shader program after its source changes, and where a light node
 * places GL_LIGHT1. Several tests change GL state that later tests see.
 */
package g3d;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL11.*;

import gui.mainwindow;

import java.awt.TextArea;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.file.Files;

import obteFen.vResource;
import opengl.common;
import opengl.testgl;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;

import plug.pluginIF;
import plug.pluginloader;
import resource.resource_dae;

public class g3dtest {

	@Test
	public void sampleDaeLoadsAndPlayerRendersIt() throws Exception {
		// The context must be current on this thread before the resource loads or anything
		// renders.
		testgl.current();
		resource_dae r = (resource_dae) common.resman.add("demo/", "sample.dae");
		r.load();
		g3d_world w = r.getWorld();
		assertEquals("Box01-mesh", w.bodies[0].title);
		assertEquals(12, w.bodies[0].multiplemeshes.get(0).polies.length);
		assertEquals("sampleMatSG", w.materials[0].title);
		assertEquals("sample.png", w.materials[0].texture.getFilename());
		assertEquals("Camera01", w.getStringArrayCameraNames()[0]);
		assertEquals(1, w.numlights);
		assertEquals(2, w.animlength, 1e-6);

		pluginIF p = pluginloader.getPluginInstance("g3d_player");
		p.pluginit();
		p.init();
		((vResource) p.getVsysResourceselects().get(0)).setResource(r);
		common.currentTime = 0.5f;
		glClearColor(0, 0, 0, 1);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		p.render();
		int wi = common.currentContextWidth, he = common.currentContextHeight;
		ByteBuffer px = BufferUtils.createByteBuffer(wi * he * 3);
		glReadPixels(0, 0, wi, he, GL_RGB, GL_UNSIGNED_BYTE, px);
		int lit = 0;
		// This counts nonzero bytes, not pixels, across the whole RGB readback.
		for (int i = 0; i < wi * he * 3; i++) if (px.get(i) != 0) lit++;
		assertTrue(lit > 1000, "the box is drawn");
		// The byte index is the red channel of the middle pixel: at 640 × 480 it is (240 * 640 +
		// 320) * 3 = 461760.
		assertNotEquals(0, px.get((he / 2 * wi + wi / 2) * 3), "the camera looks at the box");
		// glReadPixels starts at the bottom-left pixel, which must still be the clear colour.
		assertEquals(0, px.get(0), "the box does not fill the view");
	}

	@Test
	public void matrixAnimationInterpolatesBetweenKeys() throws Exception {
		// Per the assertions, key 0 holds the identity at frame 1 and key 1 holds translation (10,
		// 0, -4) at frame 3. Frame 2 lies halfway between them, frames before the first key give
		// the first key, and frames after the last key give the last.
		g3d_matrixAnim a = new g3d_matrixAnim(2);
		g3d_matrix m1 = new g3d_matrix();
		m1.setTranslation(new g3d_vertex(10, 0, -4));
		a.set(0, 1, new g3d_matrix());
		a.set(1, 3, m1);
		assertEquals(5, a.get(2).getTranslation().posx, 1e-6);
		assertEquals(-2, a.get(2).getTranslation().posz, 1e-6);
		assertEquals(0, a.get(0).getTranslation().posx);
		assertEquals(10, a.get(9).getTranslation().posx);
		// GL gets it column by column: the translation lands in 12..14
		testgl.current();
		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();
		a.glMulMatrix(2);
		FloatBuffer fb = BufferUtils.createFloatBuffer(16);
		glGetFloat(GL_MODELVIEW_MATRIX, fb);
		// GL matrices are stored column by column, so the x translation sits at index 12.
		assertEquals(5, fb.get(12), 1e-6);
	}

	@Test
	public void pointcacheGivesTheSampleOfATime() throws Exception {
		File f = File.createTempFile("g3d", ".pc2");
		// The header is 32 bytes: the 12-byte signature, then version, point count, start, sample
		// rate and sample count. After it come 2 samples × 2 points × 12 bytes of xyz floats.
		ByteBuffer bb = ByteBuffer.allocate(32 + 2 * 2 * 12).order(ByteOrder.LITTLE_ENDIAN);
		bb.put("POINTCACHE2\0".getBytes()).putInt(1).putInt(2).putFloat(0).putFloat(15).putInt(2);
		// The floats run from 0 to 11, so sample 1, point 1, z is float 1 * 6 + 1 * 3 + 2 = 11.
		for (int i = 0; i < 12; i++) bb.putFloat(i);
		Files.write(f.toPath(), bb.array());
		g3d_body b = new g3d_body();
		b.currentMesh = new g3d_bodyMesh();
		pointcache pc = new pointcache();
		pc.load(b, f.getPath());
		assertEquals(0, pc.getFrame(0.4f));
		assertEquals(1, pc.getFrame(0.6f));
		assertEquals(1, pc.getFrame(99));
		assertEquals(11, pc.frames[1][1].posz);
		// After load, the body's current mesh holds the sample 0 array itself, not a copy.
		assertSame(pc.frames[0], b.currentMesh.vertices);
	}

	@Test
	public void shaderProgramLinksAndRelinksAChangedShader() throws Exception {
		testgl.current();
		File vs = File.createTempFile("g3d", ".vs"), fs = File.createTempFile("g3d", ".fs");
		Files.writeString(vs.toPath(), "void main() { gl_Position = ftransform(); }");
		Files.writeString(fs.toPath(), "uniform float multi; void main() { gl_FragColor = vec4(multi); }");
		g3d_shader v = new g3d_shader(vs.getPath(), g3d_shader.SHADER_VERTEX);
		g3d_shader fr = new g3d_shader(fs.getPath(), g3d_shader.SHADER_FRAGMENT);
		g3d_shaderprogram sp = new g3d_shaderprogram();
		sp.changeShader(v);
		sp.changeShader(fr);
		// Link status 1 is GL_TRUE.
		assertEquals(1, ARBShaderObjects.glGetObjectParameteriARB(sp.programID, ARBShaderObjects.GL_OBJECT_LINK_STATUS_ARB));
		assertTrue(sp.setUniformLocation("multi") >= 0);
		// a new text of the fragment shader takes effect at the next bind
		Files.writeString(fs.toPath(), "uniform vec4 tint; void main() { gl_FragColor = tint; }");
		fr.reload();
		sp.bind();
		sp.unbind();
		// After the relink, the new source's uniform resolves, and the removed multi gives -1.
		assertTrue(sp.setUniformLocation("tint") >= 0);
		assertEquals(-1, sp.setUniformLocation("multi"));
		// a broken one: its errors go to the editor's shader log
		mainwindow.shaderlog = new TextArea();
		Files.writeString(fs.toPath(), "void main() { gl_FragColor = nothing; }");
		fr.reload();
		sp.bind();
		sp.unbind();
		assertTrue(mainwindow.shaderlog.getText().contains("error"), mainwindow.shaderlog.getText());
		mainwindow.shaderlog = null;
	}

	@Test
	public void lightNodeIsPlacedByItsTranslationOnce() throws Exception {
		testgl.current();
		g3d_node n = new g3d_node();
		n.type = g3d_node.TYPE_LIGHT;
		n.matrix.setTranslation(new g3d_vertex(1, 2, 3));
		glLoadIdentity();
		// A light's GL_POSITION is stored in eye space through the current modelview. That matrix
		// is the identity here, so the result equals the node's translation with w = 1.
		n.render(0, null, null, null, false, 0);
		FloatBuffer fb = BufferUtils.createFloatBuffer(4);
		glGetLight(GL_LIGHT1, GL_POSITION, fb);
		// Lighting is switched off again so the later tests render unlit.
		glDisable(GL_LIGHTING);
		glDisable(GL_LIGHT1);
		assertArrayEquals(new float[] { 1, 2, 3, 1 }, new float[] { fb.get(0), fb.get(1), fb.get(2), fb.get(3) }, 1e-6f);
	}
}
