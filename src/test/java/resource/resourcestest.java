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

public class resourcestest {
	@TempDir
	static Path dir;

	static String file(String name) throws Exception {
		File f = dir.resolve(name).toFile();
		if (name.endsWith(".png")) {
			BufferedImage i = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
			for (int x = 0; x < 5; x++) {
				i.setRGB(x, 0, 0xffff0000);	// top row red
				i.setRGB(x, 1, 0x8000ff00);
				i.setRGB(x, 2, 0xff0000ff);	// bottom row blue
			}
			ImageIO.write(i, "png", f);
		}
		if (name.endsWith(".mov")) {
			AWTSequenceEncoder e = AWTSequenceEncoder.create25Fps(f);
			for (int k = 0; k < 10; k++) {
				BufferedImage i = new BufferedImage(64, 48, BufferedImage.TYPE_3BYTE_BGR);
				java.awt.Graphics g = i.getGraphics();
				g.setColor(new Color(k * 25, 0, 255 - k * 25));
				g.fillRect(0, 0, 64, 48);
				e.encodeImage(i);
			}
			e.finish();
		}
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
		rm.add(file("n.png"), "n.png");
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
		ByteBuffer b = BufferUtils.createByteBuffer(5 * 3 * 4);
		t.bind();
		GL11.glGetTexImage(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
		assertEquals(0, GL11.glGetError());
		assertArrayEquals(new int[] {0, 0, 255, 255}, rgba(b, 0));
		assertArrayEquals(new int[] {0, 255, 0, 128}, rgba(b, 5));
		assertArrayEquals(new int[] {255, 0, 0, 255}, rgba(b, 14));
	}

	static int[] rgba(ByteBuffer b, int pixel) {
		int[] c = new int[4];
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
		assertTrue(red[9] > red[5] + 50);
		for (int k : new int[] {1, 2, 7, 3, 9}) {
			m.grabframe(k);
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
		assertTrue(t > 0 && t <= 1000, "played " + t);
		s.stop();
		t = s.getTime();
		Thread.sleep(100);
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
}
