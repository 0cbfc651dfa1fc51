// Stand-in for a camera (no capture device here): hands out frames of a moving test picture.
package device;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class camera {
	BufferedImage frame;
	long start = System.currentTimeMillis();

	public camera(int width, int height) {
		frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	/** the picture of now: colour bars with a bar sweeping across */
	public BufferedImage grab() {
		int w = frame.getWidth(), h = frame.getHeight();
		Graphics2D g = frame.createGraphics();
		Color[] bars = {Color.white, Color.yellow, Color.cyan, Color.green, Color.magenta, Color.red, Color.blue};
		for (int i = 0; i < bars.length; i++) {
			g.setColor(bars[i]);
			g.fillRect(i * w / bars.length, 0, w / bars.length + 1, h);
		}
		g.setColor(Color.black);
		g.fillRect((int)((System.currentTimeMillis() - start) / 10 % w), 0, w / 16, h);
		g.dispose();
		return frame;
	}
}
