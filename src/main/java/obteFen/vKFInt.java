package obteFen;

import help.help;

import java.util.Arrays;
import java.util.Comparator;

import opengl.common;

/** 
 * Int type that changes through time (keyframing).<br>
 * When keyframing is switched off, only the first key is used.<br>
 * @see obteFen.vKeyFramedType
 */

public class vKFInt extends vKeyframed implements vKeyFramedType {

		// <--------------------------------------------------------------------------------->

		public static String classSimpleName = "vKFInt";

		// <--------------------------------------------------------------------------------->

		@Override
		public void removeAt(float f) {
			// Moving the key to 9999999 and re-sorting places it last, the slot the shrink by one
			// gives up.
			move(f, 9999999);
			// A single key is never removed; it only moves to time 9999999.
			if (keyframes.length != 1)
			keyframes = (vInt[])help.resizeArray(keyframes, keyframes.length-1);
		}

		// <--------------------------------------------------------------------------------->

		@Override
		public void addKey(float t, float v) {
			// The cast truncates toward zero: 2.7 stores 2, -2.7 stores -2.
			change(t, (int)v);
		}

		// <--------------------------------------------------------------------------------->

		boolean waschanged = false;
		@Override
		public boolean getChanged() {
			// Reading clears the flag. Only addKey(float) and setValue raise it; addKey(float,
			// float), change, move and removeAt do not.
			boolean w = waschanged;
			waschanged = false;
			return w;
		}

		// <--------------------------------------------------------------------------------->
		
		private boolean loop = false;
		public vInt[] keyframes = null;

		// <--------------------------------------------------------------------------------->
		
		/** returns an array of the keyframe object */
		@Override
		public Object[] getKeys() {
			return keyframes;
		}
		
		// <--------------------------------------------------------------------------------->
		
		/** creates a single key at time 0 with value 0 */
		public vKFInt() {
			keyframes = new vInt[1];
			keyframes[0] = new vInt(0, 0);
		}

		// <--------------------------------------------------------------------------------->
		
		/* (non-Javadoc)
		 * @see obteFen.vKeyFramedType#addKey(float)
		 */
		@Override
		public void addKey(float t) {
			waschanged = true;
			// A key added by time alone gets the value 1.
			change(t, 1);
		}

		// <--------------------------------------------------------------------------------->

		/** sets the value AT the current time */
		public void setValue(int i) {
			waschanged = true;
			change(common.currentTime, i);
		}

		// <--------------------------------------------------------------------------------->

		/** loads in a new keyframe - be careful, it'll REPLACE what's there
		if any objects in there is at the same time */
	public void change(vInt k) {
		change(k.time, k.value);
	}

		// <--------------------------------------------------------------------------------->

		/** sorts the keys from beginning to end
		 * used by the keyframing system */
	    public void sortKeys() {
	        
	    	Arrays.sort(keyframes, new Comparator() {
	    		public int compare(Object a, Object b) {
	    			vInt ia = ((vInt)a);
	    			vInt ib = ((vInt)b);
	    			if (ia.time > ib.time) return 1;
	    			else if (ia.time < ib.time) return -1;
	    			else return 0;
	    	}
	    	});
	        
	    }
		
		// <--------------------------------------------------------------------------------->

		/** loads the value in at position time.
		if a key is already at the same time, its value is replaced.
		*/
	public void change(float t, int v) {
		
		// With keyframing off, t is ignored and only key 0 is written.
		if (keyframed) {
		
		boolean found = false;
		for (int i=0; i < keyframes.length; i++) {
			// Times match only on exact float equality, and every key at that time gets the value.
			if (t == keyframes[i].time) {
				keyframes[i].value = v;
				found = true;
			}
		}
		if (!found) {
			System.out.println("key not found...");
			keyframes = (vInt[])help.resizeArray(keyframes, keyframes.length +1);
			keyframes[keyframes.length-1] = new vInt(t, v);
		}
		
		sortKeys();
		} else keyframes[0].value = v;
	}

		// <--------------------------------------------------------------------------------->

		/** returns the value at the current time */
	public int getKeyframedValue() {
		return getValue(common.currentTime);
	}

		// <--------------------------------------------------------------------------------->

	/** moves a key from position t to position t2 */
	@Override
	public void move(float t, float t2) {
		
		for (int i=0; i < keyframes.length; i++) {
			if (t == keyframes[i].time) {
				keyframes[i].time = t2; break;
			}
		}
		
		sortKeys();
		
	}

		// <--------------------------------------------------------------------------------->

		private int currentkey = 0;
		
		/** returns the currentkey that got hit with the last getValue() call */
		public int getCurrentkey() {
			return currentkey;
		}

	/**
	 * Records in currentkey the key the result starts from. Interpolation types other than linear
	 * and absolute return 0 and leave currentkey as it was.
	 */
	public int getValue(float time) {
		
		int ret = 0;

		if (!keyframed) {
			ret = keyframes[0].value;
			currentkey = 0;
		}
		else {
			
			if (interPolationType == INTERPOLATION_LINEAR) {

				if (keyframes.length == 1) {
					currentkey = 0;
					return keyframes[0].value;
				}

			int which = -1;

			for (int i=0; i < keyframes.length; i++) if (keyframes[i].time <= time) which = i;
			// Before the first key or at or after the last one, that end key's value is held with
			// no extrapolation.
			if (which == -1 || which == keyframes.length-1) { currentkey = Math.max(which, 0); return keyframes[currentkey].value; }
			
			int next = which+1; 
			
			// Sorted keys keep the divisor positive. The step is truncated toward zero: keys (0,
			// 0) and (4, 10) at time 1 give 0.25, then 2.5, stored as 2; keys (0, 10) and (4, 0)
			// give 10 - 2 = 8.
			float r = (time - keyframes[which].time) / (keyframes[next].time - keyframes[which].time);
			ret = keyframes[which].value + (int)(r * (keyframes[next].value - keyframes[which].value));
			
			currentkey = which;
			
			return ret;
		}

		else if (interPolationType == INTERPOLATION_ABSOLUTE){
			
			int which = -1;
			
			// The last key at or before time wins; before the first key, key 0's value is returned
			// with currentkey 0.
			for (int i=0; i < keyframes.length; i++) if (time >= keyframes[i].time) { which = i; ret = keyframes[i].value; currentkey = i; }
			if (which == -1) { currentkey = 0; return keyframes[0].value; } else return ret;

		}
		}
		return ret;
	}
	
	// <--------------------------------------------------------------------------------->
	
	public String[] valueTitles = null;
	
	/** sets the names of the different values (if it holds values that care about their names) */
	public void setValueTitles(String[] s) {
		// The given array itself is stored, so later changes to it show through valueTitles.
		valueTitles = s;
	}
	
	// <--------------------------------------------------------------------------------->

	}
