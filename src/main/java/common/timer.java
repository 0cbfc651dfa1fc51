package common;

import opengl.common_2;

/** seconds on the timeline since it was made or reset */
public class timer {
	long start = common_2.getCurrentTimeMillis();

	public float getTime() {
		return (common_2.getCurrentTimeMillis() - start) / 1000f;
	}

	public void reset() {
		start = common_2.getCurrentTimeMillis();
	}
}
