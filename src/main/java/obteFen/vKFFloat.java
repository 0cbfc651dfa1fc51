package obteFen;

import common.keyframe;

import help.help;

import java.util.Arrays;
import java.util.Comparator;

import opengl.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * Float type that changes through time (keyframing).<br>
 * When keyframing is switched off, only the first key is used.<br>
 * @see obteFen.vKeyFramedType
 */
public class vKFFloat extends vKeyframed implements vKeyFramedType {

	public static String classSimpleName = "vKFFloat";

	public vKFFloat() {
		keyframes = new vFloat[1];
		keyframes[0] = new vFloat(0, 0);
	}

	@Override
	public void addKey(float t, float v) {
		change(t, v);
	}

	boolean changed = false;

	@Override
	public boolean getChanged() {
		// Reading clears the flag. change, setValue and addKey raise it; move and removeAt do not.
		boolean r = changed;
		if (changed)
			r = true;
		else
			r = false;
		changed = false;

		return r;
	}

	@Override
	public void removeAt(float f) {
		// Moving the key to 9999999 and re-sorting places it last, the slot the shrink by one
		// gives up; an emptied array gets a single key of 0 at time 0.
		move(f, 9999999);
		keyframes = (vFloat[]) help.resizeArray(keyframes,
				keyframes.length - 1);
		if (keyframes.length == 0)
			keyframes = new vFloat[] { new vFloat(0, 0) };
	}

	@Override
	public void move(float t, float t2) {

		for (int i = 0; i < keyframes.length; i++) {
			if (t == keyframes[i].time) {
				keyframes[i].time = t2;
				break;
			}
		}

		sortKeys();
	}

	/**
	 * sorts the keys from beginning to end used by the keyframing system
	 */
	public void sortKeys() {

		Arrays.sort(keyframes, new Comparator() {
			public int compare(Object a, Object b) {
				vFloat ia = ((vFloat) a);
				vFloat ib = ((vFloat) b);
				if (ia.time > ib.time)
					return 1;
				else if (ia.time < ib.time)
					return -1;
				else
					return 0;
			}
		});

	}

	// <--------------------------------------------------------------------------------->

	/** returns an array of the keyframe object */
	@Override
	public Object[] getKeys() {
		return keyframes;
	}

	// <--------------------------------------------------------------------------------->

	/** sets the value AT the current time */
	public void setValue(float i) {
		change(common.currentTime, i);
		changed = true;
	}

	@Override
	public void addKey(float v) {
		change(common.currentTime, v);
		changed = true;
	}

	// <--------------------------------------------------------------------------------->

	private boolean loop = false;

	public int currentkey = 0;
	public vFloat[] keyframes = null;

	/**
	 * loads in a new keyframe - be careful, it'll REPLACE what's there if any
	 * objects in there is at the same time
	 */
	public void change(keyframe f) {
		change(f.time, f.value);
		changed = true;
	};

	/** loads the value in at position t. */
	public void change(float time, float value) {

		changed = true;
		// With keyframing off, time is ignored, only key 0 changes and timelength stays as it was.
		if (!keyframed) {
			keyframes[0].value = value;
		} else {

			// timelength only grows to the largest time passed here; moving or removing keys never
			// lowers it.
			if (time > timelength)
				timelength = time;

			if (keyframes == null) {
				help.resizeArray(keyframes, 1);
				keyframes[0] = new vFloat(time, value);
			} else {

				int which = keyframes.length;
				boolean alldone = false;
				for (int i = 0; i < keyframes.length; i++) {

					// Times match only on exact float equality; a match keeps the array length,
					// and every key at that time gets the value.
					if (keyframes[i].time == time) {
						keyframes[i].value = value;
						alldone = true;
					}

					if (time < keyframes[i].time) {
						which = i;
					}
				}

				if (!alldone) {
					keyframes = (vFloat[]) help.resizeArray(keyframes,
							keyframes.length + 1);
					keyframes[keyframes.length - 1] = new vFloat(time, value);
				}

				sortKeys();
				return;

			}

		}
	}

	// <--------------------------------------------------------------------------------->

	/** the latest key time seen, used as the loop length */
	public float timelength = 0;

	public void setloop(boolean l) {
		loop = l;
	}

	// <--------------------------------------------------------------------------------->

	/** returns the float at the current time */
	public float getValue() {
		return getValue(common.currentTime);
	}

	// <--------------------------------------------------------------------------------->

	/** returns the float at the current time */
	public float getKeyframedFloatValue() {
		return getValue(common.currentTime);
	}

	// <--------------------------------------------------------------------------------->

	/** returns the float at the given time */
	public float getValue(float time) {

		// -1 is returned for interpolation types other than absolute and linear.
		float val = -1f;

		if (!keyframed)
			val = keyframes[0].value; // not keyframed, only the first key counts
		else {

			if (interPolationType == INTERPOLATION_ABSOLUTE) {

				// Absolute holds the last key at or before time; before the first key, key 0 is
				// used.
				int which = 0;

				for (int i = 0; i < keyframes.length; i++)
					if (keyframes[i].time <= time)
						which = i;

				return keyframes[which].value;

			} else if (interPolationType == INTERPOLATION_LINEAR) {

				if (keyframes.length == 1)
					return keyframes[0].value;

				// Looping wraps times past the last key back into 0..timelength, e.g. timelength 4
				// and time 9 give 5, then 1.
				if (loop && time >= keyframes[keyframes.length - 1].time) {
					while (time > timelength) {
						time -= timelength;
					}
				}

				int which = -1;

				for (int i = 0; i < keyframes.length; i++)
					if (keyframes[i].time <= time)
						which = i;

				// Before the first key or at or after the last one, that end key's value is held
				// with no extrapolation.
				if (which == -1 || which == keyframes.length - 1)
					return keyframes[Math.max(which, 0)].value;

				int next = which + 1;

				// Sorted keys make keys[next].time greater than time, which is at least
				// keys[which].time, so the divisor is positive. Keys (0, 10) and (2, 20) at time
				// 0.5 give 0.25 and then 12.5.
				val = (time - keyframes[which].time)
						/ (keyframes[next].time - keyframes[which].time);
				val = keyframes[which].value
						+ (val * (keyframes[next].value - keyframes[which].value));

				return val;
			}
		}

		return val;
	}

	public vFloat get(int which) {
		return keyframes[which];
	}

	public void remove(int which) {

	}

	// <--------------------------------------------------------------------------------->

	/*
	 * Saves this value and its keys as an XML element.
	 * 
	 * @param doc The Document the element is created with
	 * 
	 * @return The Element containing the value.
	 */
	public Element saveXML(Document doc) {

		Element eli = doc.createElement("vFloat");
		eli.setAttribute("title", getTitle());

		eli.setAttribute("keyframed", "" + getKeyframingEnabled());
		eli.setAttribute("interPolationType", "" + getInterpolationType());

		// One key element per keyframe, with t and v in Java's float string form, e.g. t="1.5".
		// loop and timelength are not written.
		for (int kfi = 0; kfi < keyframes.length; kfi++) {
			Element kfe = doc.createElement("key");
			kfe.setAttribute("t", "" + keyframes[kfi].time);
			kfe.setAttribute("v", "" + keyframes[kfi].value);

			eli.appendChild(kfe);
		}

		return eli;

	}

}
