package common;

import opengl.common;

/** seconds on the timeline since it was made or reset */
public class timer {
	long start = common.getCurrentTimeMillis();

	/**
	 * Example: 2500 ms after start gives 2.5 seconds.
	 */
	public float getTime() {
		return (common.getCurrentTimeMillis() - start) / 1000f;
	}

	public void reset() {
		start = common.getCurrentTimeMillis();
	}
}
