package common;

/** one key: a value at a time */
public class keyframe {
	public float time;
	public float value;
}
