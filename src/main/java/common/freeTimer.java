package common;

/** seconds on the clock since it was made or reset, whatever the timeline does */
public class freeTimer {
	long start = System.currentTimeMillis();

	public float getTime() {
		return (System.currentTimeMillis() - start) / 1000f;
	}

	public void reset() {
		start = System.currentTimeMillis();
	}
}
