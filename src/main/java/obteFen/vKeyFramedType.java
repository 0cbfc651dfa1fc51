package obteFen;

/** what the timeline (gui.line) does with a keyframed value */
public interface vKeyFramedType {
	public boolean getKeyframingEnabled();
	public void setKeyframingEnabled(boolean enabled);
	public int getInterpolationType();
	public void changeInterpolationType();
	public String getTitle();
	public void addKey(float t);
	public void addKey(float t, float v);
	public void removeAt(float t);
	public void move(float t, float t2);
	public Object[] getKeys();
}
