/*
 * Decodes movie frames with jcodec into one RGBA byte array, with an IntBuffer view for the GL
 * side. load opens the file, reads the frame count and duration, and decodes frame 0. grabframe
 * decodes a frame only when it differs from the current one, and seeks only when the frame is not
 * the next one. getBytes picks the frame from the wall-clock time since load, so the movie loops
 * on its own.
 */
package resource;

import help.log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import opengl.common;

import org.jcodec.api.awt.AWTFrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.lwjgl.BufferUtils;

/** a movie (.mov/.mp4 H.264, read with jcodec): its frames as RGBA bytes, rows top down */
public class resource_qtmov extends resource implements resourceIF {
	public static String myClassName = "qtmov";
	static String typedescr = "movie";
	boolean loaded = false;
	AWTFrameGrab grab;
	FileChannelWrapper channel;
	int width, height, frames = 1, current = -1;
	float length = 1;
	long start;
	byte[] bytes;
	ByteBuffer buffer;
	IntBuffer ints;

	public String getTypeDescr() { return typedescr; }

	public boolean loaded() { return loaded; }

	public void reload() {
		common.resman.allloaded = false;
		loaded = false;
	}

	public void load() {
		try {
			// Closing the old channel first keeps a reload from leaving the file open.
			if (channel != null) channel.close();
			grab = AWTFrameGrab.createAWTFrameGrab(channel = NIOUtils.readableChannel(new File(path + filename)));
			DemuxerTrackMeta m = grab.getVideoTrack().getMeta();
			frames = m.getTotalFrames();
			length = (float)m.getTotalDuration();
			// With current at -1, frame 0 counts as the next frame and is decoded without a seek.
			current = -1;
			grabframe(0);
		} catch (Exception e) {
			log.adderr("res_qtmov", "movie " + path + filename + ": " + e);
		}
		// The clock starts at load, and it starts even when opening the file failed.
		start = System.currentTimeMillis();
		loaded = true;
	}

	/** decodes frame n (the next one directly, any other by seeking) */
	public void grabframe(int n) {
		if (n == current) return;
		try {
			if (n != current + 1) grab.seekToFramePrecise(n);
			BufferedImage i = grab.getFrame();
			if (i != null) set(i);
			current = n;
		} catch (Exception e) {
			log.adderr("res_qtmov", "frame " + n + ": " + e);
		}
	}

	void set(BufferedImage i) {
		// The buffers are sized from the first picture; every later picture is read at that width
		// and height.
		if (bytes == null) {
			width = i.getWidth();
			height = i.getHeight();
			bytes = new byte[width * height * 4];
			buffer = BufferUtils.createByteBuffer(bytes.length);
			ints = buffer.asIntBuffer();
		}
		int[] p = i.getRGB(0, 0, width, height, null, 0, width);
		for (int k = 0; k < p.length; k++) {
			// Each packed ARGB int splits into R, G and B, and alpha is set to opaque: 0xFF336699
			// gives 0x33, 0x66, 0x99, 0xFF.
			bytes[k * 4] = (byte)(p[k] >> 16);
			bytes[k * 4 + 1] = (byte)(p[k] >> 8);
			bytes[k * 4 + 2] = (byte)p[k];
			bytes[k * 4 + 3] = (byte)255;
		}
		// An absolute bulk put leaves the buffer's position alone, and the int view sees the same
		// memory.
		buffer.put(0, bytes);
	}

	/** frames */
	public int getDuration() { return frames; }

	/** seconds */
	public float getLength() { return length; }

	public int getWidth() { return width; }

	public int getheight() { return height; }

	/** pixels a row (the frame has no padding) */
	public int getRowBytes() { return width; }

	public IntBuffer getIntBuffer() { return ints; }

	/** the frame that plays now (the movie runs since it was loaded) */
	public byte[] getBytes() {
		// If length is 4 s and there are 100 frames, then 6 s after load the frame is 6 / 4 * 100
		// = 150, and 150 % 100 = 50.
		grabframe((int)((System.currentTimeMillis() - start) / 1000f / length * frames) % frames);
		return bytes;
	}
}
