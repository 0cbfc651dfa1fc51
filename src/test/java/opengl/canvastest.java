package opengl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gui.gui_scene;
import gui.guilayer;
import gui.mainwindow;
import gui.vsys2;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import obteFen.vColor;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

import plugins.oldfade.fade;
import resource.resource_pbuffer;

class canvastest {
	static int rgb(ByteBuffer b) {
		// Bytes are signed, so each is masked: -1 becomes 255, and red with blue gives 0xff00ff.
		return (b.get(0) & 0xff) << 16 | (b.get(1) & 0xff) << 8 | b.get(2) & 0xff;
	}

	static int pixel(int x, int y) {
		ByteBuffer b = BufferUtils.createByteBuffer(4);
		GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
		return rgb(b);
	}

	@Test
	void rgbtexturetakesthreebytesapixel() throws Exception {
		testgl.current();
		// An RGB rectangle texture of 8 by 4: its width reads back as 8, with no GL error.
		GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, common.createTexture(8, 4, false));
		assertEquals(8, GL11.glGetTexLevelParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL11.GL_TEXTURE_WIDTH));
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
	}

	@Test
	void editorrendersthescenelayersandsharesitscontext() throws Exception {
		// the plugin list is the folders of plugins/ beside the classes, wherever the build writes them
		System.setProperty("javaroot", new File(common.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + "/");
		vsys2.main(new String[0]);
		// Cleared once the editor has read it.
		System.clearProperty("javaroot");
		// the editor is up once its canvas has painted (and registered the pbuffers)
		while (common.resman.getResourceByFileName("pbuffer") == null) Thread.sleep(50);
		// Layers are added on the Swing thread, where the editor's components live.
		SwingUtilities.invokeAndWait(() -> {
			gui_scene s = (gui_scene) common.scenes[0];
			guilayer l = s.addLayer("clearscreen");
			vColor c = (vColor) l.getPlugin().getVsysColors().get(0);
			c.r.setValue(1f);
			c.g.setValue(0f);
			c.b.setValue(1f);
			s.addLayer("border16to9");
		});
		// the control plugin renders after the scene, on the canvas' GL thread
		CompletableFuture<int[]> seen = new CompletableFuture<>();
		common.controlPlug = () -> {
			// The plug clears itself, so it runs only once.
			common.controlPlug = null;
			try {
				// Read before the Pbuffer is drawn. 256, 192 is the middle of the 512 by 384
				// canvas, and row 10 lies in the bottom bar.
				int middle = pixel(256, 192), bar = pixel(256, 10);
				// as the fade plugins do: render into a Pbuffer shared with the canvas, copy it into a texture, back to the canvas
				resource_pbuffer r = (resource_pbuffer) common.resman.getResourceByFileName("pbuffer2");
				fade.r2tstart(r);
				GL11.glClearColor(0, 0, 1, 1);
				GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
				fade.r2tend(r);
				// Room for a 512 by 512 RGBA texture.
				ByteBuffer t = BufferUtils.createByteBuffer(512 * 512 * 4);
				GL11.glBindTexture(GL11.GL_TEXTURE_2D, r.getID());
				GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, t);
				seen.complete(new int[] { middle, bar, r.loaded() ? 1 : 0, rgb(t), pixel(256, 192) });
			} catch (Throwable e) {
				seen.completeExceptionally(e);
			}
		};
		// The canvas has at most 60 s to run the plug.
		int[] p = seen.get(60, TimeUnit.SECONDS);
		// the canvas stops painting (and loading the resources other tests add)
		SwingUtilities.invokeAndWait(mainwindow.myFrame::dispose);
		// Off again, so later tests run without the editor.
		common.guimode = false;
		// clearscreen's colour in the middle, border16to9's black bar (48 rows) at the bottom, the canvas loaded the
		// registered pbuffer texture, the Pbuffer's blue in that shared texture, the canvas current again
		assertArrayEquals(new int[] { 0xff00ff, 0, 1, 0x0000ff, 0xff00ff }, p);
	}
}
