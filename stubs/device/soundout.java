// Stand-in sound output for machines without an audio device: takes the samples at playback speed and drops them.
package device;

import javax.sound.sampled.AudioFormat;

public class soundout {
	AudioFormat format;
	long start = -1, written = 0;	// frames

	public soundout(AudioFormat f) {
		format = f;
	}

	/** blocks until the samples before these would have been heard */
	public int write(byte[] b, int off, int len) {
		if (start < 0) start = System.nanoTime();
		long due = start + (long)(written / format.getFrameRate() * 1e9);
		long wait = due - System.nanoTime();
		if (wait > 0) {
			try {
				Thread.sleep(wait / 1000000, (int)(wait % 1000000));
			} catch (InterruptedException e) {
			}
		}
		written += len / format.getFrameSize();
		return len;
	}

	/** frames heard so far */
	public long getLongFramePosition() {
		if (start < 0) return 0;
		return Math.min(written, (long)((System.nanoTime() - start) / 1e9 * format.getFrameRate()));
	}
}
