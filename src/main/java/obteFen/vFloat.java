package obteFen;

import common.keyframe;

/** one key of a vKFFloat */
public class vFloat extends keyframe {
	public vFloat(float t, float v) {
		time = t;
		value = v;
	}
}
