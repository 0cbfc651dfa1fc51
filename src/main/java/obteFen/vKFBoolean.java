package obteFen;

import help.help;

import java.util.Arrays;
import java.util.Comparator;

import opengl.common;

/** 
 * Boolean type that changes through time (keyframing).<br>
 * When keyframing is switched off, only the first key is used.<br>
 * @see obteFen.vKeyFramedType
 */
public class vKFBoolean extends vKeyframed implements vKeyFramedType {

	// <--------------------------------------------------------------------------------->
	
	public static String classSimpleName = "vKFBoolean";
	
	private boolean loop = false;
	public int currentkey = 0;
	public vBool[] keyframes = null;
	
	// <--------------------------------------------------------------------------------->
		
	@Override
	public void removeAt(float f) {
		// Moving the key to 9999999 and re-sorting places it last, which is the slot the shrink by
		// one below gives up.
		move(f, 9999999);
		keyframes = (vBool[])help.resizeArray(keyframes, keyframes.length-1);
		// The array is never left empty, because getValue and the non-keyframed path always read
		// keyframes[0].
		if (keyframes.length == 0) keyframes = new vBool[] {new vBool(0, false)};
	}

	// <--------------------------------------------------------------------------------->

	boolean waschanged = false;
	@Override
	public boolean getChanged() {
		// Reading clears the flag, so only the first call after a change returns true. Only addKey
		// and setValue raise it; change, move and removeAt do not.
		boolean w = waschanged;
		waschanged = false;
		return w;
	}

	// <--------------------------------------------------------------------------------->
	
	/** returns an array of the keyframe object */
	@Override
	public Object[] getKeys() {
		return keyframes;
	}
	
	// <--------------------------------------------------------------------------------->
	
	/** creates a single key at time 0 set to false */
	public vKFBoolean() {
		keyframes = new vBool[1];
		keyframes[0] = new vBool(0, false);
	}
	
	// <--------------------------------------------------------------------------------->
	
	/* (non-Javadoc)
	 * @see obteFen.vKeyFramedType#addKey(float)
	 */
	@Override
	public void addKey(float t) {
		waschanged = true;
		System.out.println("!!"+t);
		change(t, true);
	}
	
	/* (non-Javadoc)
	 * @see obteFen.vKeyFramedType#addKey(float, float)
	 */
	@Override
	public void addKey(float t, float v) {
		waschanged = true;
		System.out.println("!!"+t);
		// Any nonzero v counts as true, e.g. 0.5 or -1.
		change(t, v != 0);
	}

	// <--------------------------------------------------------------------------------->

	/** sets the value AT the current time */
	public void setValue(boolean i) {
		waschanged = true;
		change(common.currentTime, i);
	}

	// <--------------------------------------------------------------------------------->

	/** loads in a new keyframe - be careful, it'll REPLACE what's there
	if any objects in there is at the same time */
public void change(vBool k) {
	change(k.time, k.getValue());
}

	// <--------------------------------------------------------------------------------->

	/** sorts the keys from beginning to end
	 * used by the keyframing system */
    public void sortKeys() {
        
       	System.out.println("<--------->");
        for (int i = 0; i < keyframes.length; i++) {
        	System.out.println(i+" , "+keyframes[i].time+" , "+keyframes[i].getValue());
        }
        
    	// Arrays.sort on objects is stable, so keys with equal times keep their relative order.
    	Arrays.sort(keyframes, new Comparator() {
    	      public int compare(Object a, Object b) {
    	    	  	vBool ia = ((vBool)a);
    	    	  	vBool ib = ((vBool)b);
    	    	  	if (ia.time > ib.time) return 1;
    	    	  	else if (ia.time < ib.time) return -1;
    	    	  	else return 0;
    	      }
    	});
    	
       	System.out.println("<--------->");
        for (int i = 0; i < keyframes.length; i++) {
        	System.out.println(i+" , "+keyframes[i].time+" , "+keyframes[i].getValue());
        }
       	System.out.println("<--------->");
        
    }
	
	// <--------------------------------------------------------------------------------->

	/** loads the value in at position time.
	if a key is already at the same time, its value is replaced.
	*/
public void change(float t, boolean v) {
	
	// With keyframing off, t is ignored and only key 0 is written.
	if (keyframed) {
	
	boolean found = false;
	for (int i=0; i < keyframes.length; i++) {
		// Times match only on exact float equality, and every key at that time gets the value, not
		// just the first.
		if (t == keyframes[i].time) {
			keyframes[i].setValue(v);
			found = true;
		}
	}
	if (!found) {
		System.out.println("key not found...");
		keyframes = (vBool[])help.resizeArray(keyframes, keyframes.length +1);
		keyframes[keyframes.length-1] = new vBool(t, v);
	}
	
	sortKeys();
	} else keyframes[0].setValue(v);
}

	// <--------------------------------------------------------------------------------->

	/** returns the value at the current time */
public boolean getKeyframedValue() {
	return getValue(common.currentTime);
}

	// <--------------------------------------------------------------------------------->

/** moves a key from position t to position t2 */
@Override
public void move(float t, float t2) {
	
	for (int i=0; i < keyframes.length; i++) {
		if (t == keyframes[i].time) {
			// Only the first key at exactly t moves; with no match the array is just re-sorted.
			keyframes[i].time = t2; break;
		}
	}
	
	sortKeys();
	
}

	// <--------------------------------------------------------------------------------->

	/** returns the value of the last key at or before the given time */
public boolean getValue(float time) {
	
	boolean ret = false;

	if (keyframed) {
		int which = -1;
		// Keys are sorted, so the last key at or before time wins. With keys at 0 (false) and 2
		// (true), time 1 gives false and time 3 gives true.
		for (int i=0; i < keyframes.length; i++) if (time >= keyframes[i].time) { which = i; ret = keyframes[i].getValue(); }
		// Before the first key, the first key's value is held, e.g. time -1 gives false.
		if (which == -1)
			return keyframes[0].getValue(); else return ret;
	}
	else { ret = keyframes[0].getValue();
	return ret;
	}
}

}
