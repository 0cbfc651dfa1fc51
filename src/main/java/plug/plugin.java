/*
 * Base of plugins: pluginit looks through the public fields of the concrete class by reflection,
 * creates a value object for each field of a known value type, titles it with the field name,
 * stores it in the field and adds it to the list of its kind, which the getters hand out.
 */
package plug;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JPanel;

import obteFen.v2DPoint;
import obteFen.vBool;
import obteFen.vColor;
import obteFen.vKFBoolean;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

/** base of all plugins: creates and lists the plugin's values */
public abstract class plugin implements pluginIF {

	public JPanel kfPanel = new JPanel();

	Vector floats = new Vector();
	Vector integers = new Vector();
	Vector bools = new Vector();
	Vector kfbools = new Vector();
	Vector resources = new Vector();
	Vector positions = new Vector();
	Vector colors = new Vector();

	public Vector getVsysFloats() { return floats; }
	public Vector getVsysInteger() { return integers; }
	public Vector getVsysBools() { return bools; }
	public Vector getVsysKFBools() { return kfbools; }
	public Vector getVsysResourceselects() { return resources; }
	public Vector getVsys2DPositions() { return positions; }
	public Vector getVsysColors() { return colors; }

	/** creates every public value field, titled with its name */
	public void pluginit() {
		// getFields gives public fields, inherited ones too, so kfPanel is seen but matches no
		// value type and is left alone.
		for (Field f : getClass().getFields()) {
			try {
				Class t = f.getType();
				String n = f.getName();
				Object v = null;
				// Types are matched exactly, so a field of a subclass of a value type is skipped.
				if (t == vKFFloat.class) { vKFFloat k = new vKFFloat(); k.setTitle(n); floats.add(k); v = k; }
				else if (t == vKFInt.class) { vKFInt k = new vKFInt(); k.setTitle(n); integers.add(k); v = k; }
				else if (t == vKFBoolean.class) { vKFBoolean k = new vKFBoolean(); k.setTitle(n); kfbools.add(k); v = k; }
				else if (t == vBool.class) { vBool k = new vBool(0, false); k.setTitle(n); bools.add(k); v = k; }
				else if (t == vResource.class) { vResource k = new vResource(); k.setTitle(n); resources.add(k); v = k; }
				else if (t == v2DPoint.class) { v2DPoint k = new v2DPoint(); k.setTitle(n); positions.add(k); v = k; }
				else if (t == vColor.class) { vColor k = new vColor(); k.setTitle(n); colors.add(k); v = k; }
				// Only fields of a value type are set; e.g. a public vKFFloat speed becomes a
				// float titled speed.
				if (v != null) f.set(this, v);
			} catch (IllegalAccessException e) {
				// A field that cannot be set is logged and the loop goes on with the next.
				help.log.adderr(this, "pluginit: " + e);
			}
		}
	}
}
