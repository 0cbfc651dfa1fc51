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

import resource.resource_textureFile;

public class pluginstest {

	static plugin make(String name) throws Exception {
		testgl.current();
		plugin p = (plugin) pluginloader.getPluginInstance(name);
		p.pluginit();
		p.init();
		return p;
	}

	/** renders one frame on black and counts the pixels that are not black */
	static int frame(plugin p) {
		GL11.glClearColor(0, 0, 0, 0);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		p.render();
		ByteBuffer b = BufferUtils.createByteBuffer(512 * 384 * 4);
		GL11.glReadPixels(0, 0, 512, 384, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
		int n = 0;
		for (int i = 0; i < b.capacity(); i += 4)
			if (b.get(i) != 0 || b.get(i + 1) != 0 || b.get(i + 2) != 0) n++;
		return n;
	}

	static resource_textureFile texture(String file) {
		resource_textureFile t = new resource_textureFile();
		t.setPath("demo/");
		t.setFilename(file);
		return t;
	}

	static Object field(Object o, String name) throws Exception {
		for (Class c = o.getClass(); ; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {}
	}

	static void assertLinked(int program) {
		assertEquals(1, glGetObjectParameteriARB(program, GL_OBJECT_LINK_STATUS_ARB), glGetInfoLogARB(program, 2000));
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
		assertLinked((Integer) field(field(p, "myshader"), "programID"));
	}

	@Test
	public void shadertestFindsTestFsAndShowsTheTexture() throws Exception {
		shadertest p = (shadertest) make("shadertest");
		p.whichtexture.setResource(texture("etagenquad.png"));
		assertTrue(frame(p) > 0);
		assertLinked((Integer) field(p, "programObject"));
	}
}
