// Stand-in for LWJGL 1's DevIL binding (served by no registry): loads an image file with ImageIO into RGBA bytes.
package org.lwjgl.devil;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;

/** holds one image at a time: the one loaded last */
public class IL {
	public static final int IL_IMAGE_WIDTH = 0x0DE4;
	public static final int IL_IMAGE_HEIGHT = 0x0DE5;

	static int next = 1;
	static int width, height;
	static ByteBuffer data;	// RGBA, rows top down as in the file

	public static void create() {}

	public static void ilGenImages(IntBuffer names) { names.put(names.position(), next++); }

	public static void ilBindImage(int image) {}

	public static boolean ilLoadImage(String name) {
		try {
			BufferedImage i = ImageIO.read(new File(name));
			if (i == null) return false;
			width = i.getWidth();
			height = i.getHeight();
			int[] p = i.getRGB(0, 0, width, height, null, 0, width);
			data = BufferUtils.createByteBuffer(p.length * 4);
			for (int c : p) data.put((byte)(c >> 16)).put((byte)(c >> 8)).put((byte)c).put((byte)(c >> 24));
			data.flip();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** the image is RGBA bytes already */
	public static boolean ilConvertImage(int format, int type) { return data != null; }

	public static int ilGetInteger(int mode) { return mode == IL_IMAGE_WIDTH ? width : mode == IL_IMAGE_HEIGHT ? height : 0; }

	public static ByteBuffer ilGetData() { return data; }

	/** copies a w x h block at x,y (RGBA) into dst */
	public static void ilCopyPixels(int x, int y, int z, int w, int h, int d, int format, int type, ByteBuffer dst) {
		for (int r = 0; r < h; r++)
			for (int c = 0; c < w * 4; c++) dst.put(r * w * 4 + c, data.get(((y + r) * width + x) * 4 + c));
	}

	public static void ilDeleteImages(IntBuffer names) { data = null; }
}
