package help;

/** logs the time from its making to stop() */
public class stopwatch {
	String name;
	long start = System.currentTimeMillis();

	public stopwatch(String n) { name = n; }

	public void stop() {
		log.add(name + (System.currentTimeMillis() - start) / 1000f + "s");
	}
}
