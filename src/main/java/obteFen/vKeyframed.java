package obteFen;

/**
 * Base of the keyframed values (vKFFloat, vKFInt, vKFBoolean):
 * the keyframing switch, the interpolation type and the title.
 */
public abstract class vKeyframed {

	public static final int INTERPOLATION_LINEAR = 0;
	public static final int INTERPOLATION_ABSOLUTE = 1;

	/** when off, only the first key is used */
	protected boolean keyframed = false;
	protected int interPolationType = INTERPOLATION_LINEAR;
	String title = "";

	public boolean getKeyframingEnabled() { return keyframed; }
	public void setKeyframingEnabled(boolean enabled) { keyframed = enabled; }

	public int getInterpolationType() { return interPolationType; }
	public void setInterPolationType(int t) { interPolationType = t; }

	/** switches between linear and absolute interpolation */
	public void changeInterpolationType() {
		if (interPolationType == INTERPOLATION_LINEAR) interPolationType = INTERPOLATION_ABSOLUTE;
		else interPolationType = INTERPOLATION_LINEAR;
	}

	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }

	public abstract void addKey(float t);
	public abstract void addKey(float t, float v);
	public abstract void removeAt(float t);
	public abstract void move(float t, float t2);
	public abstract boolean getChanged();
	public abstract Object[] getKeys();
}
