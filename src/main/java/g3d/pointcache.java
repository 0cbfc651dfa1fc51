package g3d;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import help.log;

/** per-frame vertex positions of a body from a 3ds max point cache file (.pc2) */
public class pointcache {
	/** frames per second of the scene's time line */
	static final float FPS = 30;
	g3d_vertex[][] frames;
	float start, rate;

	public void load(g3d_body b, String file) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			byte[] all = in.readAllBytes();
			in.close();
			// "POINTCACHE2\0", version, points, start frame, frames a sample, samples; then the floats
			ByteBuffer bb = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
			bb.position(16);
			int points = bb.getInt();
			start = bb.getFloat();
			rate = bb.getFloat();
			frames = new g3d_vertex[bb.getInt()][points];
			for (g3d_vertex[] f : frames)
				for (int i = 0; i < points; i++)
					f[i] = new g3d_vertex(bb.getFloat(), bb.getFloat(), bb.getFloat());
			b.currentMesh.vertices = frames[0];
		} catch (Exception e) {
			log.adderr("pointcache", file + ": " + e);
		}
	}

	/** the sample shown at a time (seconds) */
	int getFrame(float time) {
		int f = (int) ((time * FPS - start) / rate);
		return Math.max(0, Math.min(frames.length - 1, f));
	}
}
