package resource;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jcodec.api.awt.AWTFrameGrab;
import org.jcodec.api.awt.AWTSequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

import g3d.g3d_body;
import g3d.g3d_node;

public class resourcestest {
	@TempDir
	static Path dir;

	/**
	 * Writes a fixture chosen by the name's ending and always returns the shared folder with a
	 * trailing slash, which is the form add and setPath take; any other ending writes nothing.
	 */
	static String file(String name) throws Exception {
		File f = dir.resolve(name).toFile();
		if (name.endsWith(".png")) {
			// The pixels are 5 by 3 with alpha. The middle row is green at alpha 0x80, which is
			// 128, and the texture test checks for that value.
			BufferedImage i = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
			for (int x = 0; x < 5; x++) {
				i.setRGB(x, 0, 0xffff0000);	// top row red
				i.setRGB(x, 1, 0x8000ff00);
				i.setRGB(x, 2, 0xff0000ff);	// bottom row blue
			}
			ImageIO.write(i, "png", f);
		}
		if (name.endsWith(".mov")) {
			// 10 frames at 25 fps gives 0.4 s, which is what getLength must report.
			AWTSequenceEncoder e = AWTSequenceEncoder.create25Fps(f);
			for (int k = 0; k < 10; k++) {
				BufferedImage i = new BufferedImage(64, 48, BufferedImage.TYPE_3BYTE_BGR);
				java.awt.Graphics g = i.getGraphics();
				// Red rises from 0 to 225 in steps of 25 while blue falls, so frames can be told
				// apart by their red value.
				g.setColor(new Color(k * 25, 0, 255 - k * 25));
				g.fillRect(0, 0, 64, 48);
				e.encodeImage(i);
			}
			e.finish();
		}
		// Files.copy fails if the target exists, so each mp3 name may be used only once per run,
		// since the folder is shared.
		if (name.endsWith(".mp3")) Files.copy(new File(resourcestest.class.getResource("/tone.mp3").toURI()).toPath(), f.toPath());
		return dir + "/";
	}

	@Test
	public void addMakesTheKindByEndingAndOnlyRegisters() throws Exception {
		resourcemanager rm = new resourcemanager();
		Class[] kinds = {resource_textureFile.class, resource_qtmov.class, resource_mp3_fmod.class};
		String[] names = {"a.png", "m.mov", "s.mp3"};
		for (int i = 0; i < 3; i++) {
			resourceIF r = rm.add(file(names[i]), names[i]);
			assertEquals(kinds[i], r.getClass());
			assertFalse(r.loaded());
			assertSame(r, rm.getResourceByFileName(names[i]));
			// Adding an already registered name returns the existing resource rather than a second
			// one.
			assertSame(r, rm.add(dir + "/", names[i]));
		}
		assertFalse(rm.allloaded);
		// the editor's C key: a camera has no file
		resource_qtcam cam = new resource_qtcam();
		cam.setFilename("cam");
		cam.load();
		rm.add(cam);
		assertSame(cam, rm.getResourceByFileName("cam"));
	}

	@Test
	public void aFileOfNoKnownKindIsNotRegistered() throws Exception {
		resourcemanager rm = new resourcemanager();
		Files.writeString(dir.resolve("notes.txt"), "no resource");
		assertNull(rm.add(dir + "/", "notes.txt"));
		assertNull(rm.add(dir + "/", "missing.png"), "a scene's texture that is not there");
		rm.add(file("n.png"), "n.png");
		// Only n.png is listed, because the text file and the missing png were never registered.
		assertArrayEquals(new String[] {"n.png"}, rm.getResourceNamesArray("texture"));
	}

	@Test
	public void aNameThatEndsAnotherNameIsAddedAsItsOwn() throws Exception {
		resourcemanager rm = new resourcemanager();
		resourceIF ba = rm.add(file("ba.png"), "ba.png");
		resourceIF a = rm.add(file("a.png"), "a.png");
		assertEquals("a.png", a.getFilename());
		assertSame(a, rm.getResourceByFileName("a.png"));
		assertSame(ba, rm.getResourceByFileName("ba.png"));
	}

	@Test
	public void pngInTheCurrentFolderLoadsFromThere() throws Exception {
		opengl.testgl.current();
		// This path is relative to the working folder. The finally block deletes it so that a
		// later run's copy does not fail on an existing file.
		Path here = Path.of("here.png");
		Files.copy(Path.of(file("here.png"), "here.png"), here);
		try {
			resource_textureFile t = (resource_textureFile) new resourcemanager().add("./", "here.png");
			t.load();
			assertEquals(5, t.width);
		} finally {
			Files.delete(here);
		}
	}

	@Test
	public void pngLoadsIntoATextureOfItsSizeBottomRowFirst() throws Exception {
		opengl.testgl.current();
		resource_textureFile t = new resource_textureFile();
		t.setPath(file("t.png"));
		t.setFilename("t.png");
		t.load();
		assertEquals(5, t.width);
		assertEquals(3, t.height);
		// 5 × 3 pixels at 4 bytes (RGBA) each makes 60 bytes.
		ByteBuffer b = BufferUtils.createByteBuffer(5 * 3 * 4);
		t.bind();
		GL11.glGetTexImage(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
		assertEquals(0, GL11.glGetError());
		// Pixel 0 is the bottom-left and blue, so the file's bottom row must come first. Pixel 5
		// starts the half-transparent green row, and pixel 14 ends the red top row.
		assertArrayEquals(new int[] {0, 0, 255, 255}, rgba(b, 0));
		assertArrayEquals(new int[] {0, 255, 0, 128}, rgba(b, 5));
		assertArrayEquals(new int[] {255, 0, 0, 255}, rgba(b, 14));
	}

	static int[] rgba(ByteBuffer b, int pixel) {
		int[] c = new int[4];
		// The & 255 reads each byte as unsigned 0–255.
		for (int i = 0; i < 4; i++) c[i] = b.get(pixel * 4 + i) & 255;
		return c;
	}

	@Test
	public void movieGivesItsFramesForwardAndBack() throws Exception {
		resource_qtmov m = new resource_qtmov();
		m.setPath(file("f.mov"));
		m.setFilename("f.mov");
		m.load();
		assertEquals(10, m.getDuration());
		assertEquals(0.4f, m.getLength(), 0.01f);
		assertEquals(64, m.getWidth());
		assertEquals(48, m.getheight());
		assertEquals(64 * 48, m.getIntBuffer().remaining());
		// the frames as jcodec decodes them in a row (its encoder lags behind the colour changes)
		AWTFrameGrab g = AWTFrameGrab.createAWTFrameGrab(NIOUtils.readableChannel(new File(dir + "/f.mov")));
		int[] red = new int[10];
		for (int k = 0; k < 10; k++) red[k] = g.getFrame().getRGB(30, 20) >> 16 & 255;
		// This ensures the frames differ enough that matching on red means something.
		assertTrue(red[9] > red[5] + 50);
		for (int k : new int[] {1, 2, 7, 3, 9}) {
			m.grabframe(k);
			// Byte (64*20+30)*4 = 5240 is taken as the red of pixel (30, 20), with 4 bytes per
			// pixel.
			assertEquals(red[k], m.bytes[(64 * 20 + 30) * 4] & 255, "frame " + k);
		}
	}

	@Test
	public void mp3PositionAdvancesWhilePlayingAndHoldsWhenStopped() throws Exception {
		resource_mp3_fmod s = new resource_mp3_fmod();
		s.setPath(file("p.mp3"));
		s.setFilename("p.mp3");
		s.load();
		s.play();
		Thread.sleep(600);
		int t = s.getTime();
		// Times are in milliseconds. After 600 ms of play the position must be above 0 and at most
		// 1000.
		assertTrue(t > 0 && t <= 1000, "played " + t);
		s.stop();
		t = s.getTime();
		Thread.sleep(100);
		// A stopped sound keeps its position.
		assertEquals(t, s.getTime());
		s.setTime(600);
		s.play();
		Thread.sleep(300);
		t = s.getTime();
		assertTrue(t > 600 && t <= 1000, "from 600: " + t);
		s.reset();
		assertTrue(s.getTime() < 100);
		s.stop();
	}

	static resource_dae dae(String name, String body) throws Exception {
		Files.writeString(dir.resolve(name), "<COLLADA>" + body + "</COLLADA>");
		resource_dae d = new resource_dae();
		d.setPath(dir + "/");
		d.setFilename(name);
		d.load();
		return d;
	}

	static String anim(String id, String times, String values) {
		return "<animation id=\"" + id + "\"><source><float_array id=\"" + id + "-input-array\">" + times
				+ "</float_array></source><source><float_array id=\"" + id + "-output-array\">" + values + "</float_array></source></animation>";
	}

	static String m(int x) {
		// A row-major 4×4 identity with x as the translation at index 3.
		return " 1 0 0 " + x + " 0 1 0 0 0 0 1 0 0 0 0 1";
	}

	static g3d_node node(resource_dae d, String title) {
		// Searches only the direct children of the root node and gives null if no child has that
		// title.
		for (Object n : d.world.rootnode.childNodes) if (((g3d_node) n).title.equals(title)) return (g3d_node) n;
		return null;
	}

	@Test
	public void daeNodesKeepTheirOwnAnimationsAndProperties() throws Exception {
		resource_dae d = dae("nodes.dae", "<library_animations>" + anim("A-transform", "0 1", m(0) + m(0))
				+ anim("B-transform", "0 2 4", m(0) + m(1) + m(2)) + anim("C-visibility", "0 1", "1 0 1")
				+ "</library_animations><library_visual_scenes><visual_scene>"
				+ "<node id=\"A\"><matrix sid=\"transform\">" + m(0) + "</matrix></node>"
				+ "<node id=\"B\"><matrix sid=\"transform\">" + m(0) + "</matrix></node>"
				+ "<node id=\"C-node\"><instance_geometry url=\"#none\"/></node>"
				+ "<node id=\"D\"><extra>billboard:25</extra></node></visual_scene></library_visual_scenes>");
		// get(2) is the key at time 2, not the third key. B's m(1) carries translation 1, and A's
		// animation must not replace it.
		assertEquals(1, node(d, "B").matrixAnimation.get(2).m[3], 1e-6);
		assertNull(node(d, "C-node").visibility);
		// An extra of "billboard:25" sets billboardSize to 25.
		assertEquals(25, node(d, "D").billboardSize, 1e-6);
	}

	@Test
	public void daeGeometryKeepsItsFacesTextureCoordinatesAndMaterials() throws Exception {
		file("tex.png");
		resource_dae d = dae("mesh.dae", "<library_images><image name=\"img\"><init_from>tex.png</init_from></image></library_images>"
				+ "<library_materials><material id=\"mat1\"><instance_effect url=\"#fx1\"/></material></library_materials>"
				+ "<library_effects><effect id=\"fx1\"><profile_COMMON><technique><blinn><diffuse><texture texture=\"img-sampler\"/>"
				+ "</diffuse></blinn></technique></profile_COMMON></effect></library_effects>"
				+ "<library_geometries><geometry id=\"G\"><mesh>"
				+ "<source id=\"G-positions\"><float_array>0 0 0 1 0 0 1 1 0</float_array></source>"
				+ "<source id=\"G-uv\"><float_array>0 0 1 0 1 1</float_array><technique_common><accessor stride=\"2\"/></technique_common></source>"
				+ "<triangles material=\"m1\"><input semantic=\"VERTEX\"/><input semantic=\"COLOR\"/><p>0 5 1 6 2 7</p></triangles>"
				+ "<triangles material=\"m2\"><input semantic=\"VERTEX\"/><p>0 1 2</p></triangles>"
				+ "<triangles material=\"m3\"><input semantic=\"VERTEX\"/><p>0 1 2</p></triangles></mesh></geometry></library_geometries>"
				+ "<library_visual_scenes><visual_scene><node id=\"N\"><instance_geometry url=\"#G\"><bind_material><technique_common>"
				+ "<instance_material symbol=\"m1\" target=\"#mat1\"/><instance_material symbol=\"m3\" target=\"#mat1\"/>"
				+ "</technique_common></bind_material></instance_geometry></node></visual_scene></library_visual_scenes>");
		g3d_body b = d.world.bodies[0];
		assertEquals(2, b.multiplemeshes.get(0).polies[0].vc);
		// 6 uv floats at stride 2 make 3 coordinates, and the second one is (1, 0).
		assertEquals(3, b.currentMesh.textureCoords.length);
		assertEquals(1, b.currentMesh.textureCoords[1].x, 1e-6);
		// The chain m1 → mat1 → fx1 → img-sampler → img leads to tex.png, which is written above.
		assertEquals("tex.png", d.world.materials[b.multiplemeshes.get(0).material].texture.getFilename());
		// Material m2 has no binding but still gets a material titled by its symbol. m3 is bound
		// to mat1 and still keeps its own title.
		assertEquals("m2", d.world.materials[b.multiplemeshes.get(1).material].title);
		assertEquals("m3", d.world.materials[b.multiplemeshes.get(2).material].title);
		// a face index that is no number: no half read world
		d = dae("broken.dae", "<library_geometries><geometry id=\"G\"><mesh><triangles material=\"x\"><input semantic=\"VERTEX\"/>"
				+ "<p>0 1 a</p></triangles></mesh></geometry></library_geometries>");
		assertEquals(0, d.world.bodies.length);
		assertFalse(d.loaded());
	}
}
