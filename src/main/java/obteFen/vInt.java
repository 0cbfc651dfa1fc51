package obteFen;

/** one key of a vKFInt */
public class vInt {
	public float time;
	public int value;

	public vInt(float t, int v) {
		time = t;
		value = v;
	}
}
