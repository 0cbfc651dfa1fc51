package obteFen;

/** one key of a vKFBoolean, and a plain on/off value of a plugin */
public class vBool {
	public float time;
	public boolean value;
	boolean changed = false;
	String title = "";

	public vBool(float t, boolean v) {
		time = t;
		value = v;
	}

	public boolean getValue() { return value; }

	public void setValue(boolean v) {
		if (v != value) changed = true;
		value = v;
	}

	/** true once after a change */
	public boolean hasChanged() {
		boolean r = changed;
		changed = false;
		return r;
	}

	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }
}
