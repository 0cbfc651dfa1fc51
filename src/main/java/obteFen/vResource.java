package obteFen;

import resource.resourceIF;

/** a plugin's choice of one resource of one type */
public class vResource {
	resourceIF type = null;
	resourceIF resource = null;
	boolean changed = false;
	String title = "";

	/** fixes the type this value accepts by a prototype of it */
	public void setResourceType(resourceIF prototype) { type = prototype; }

	public String getTypeDescr() { return type == null ? "" : type.getTypeDescr(); }

	public void setResource(resourceIF r) {
		resource = r;
		changed = true;
	}

	/** the chosen resource, loaded (on the GL thread that asks for it) */
	public resourceIF getResource() {
		if (resource != null && !resource.loaded()) resource.load();
		return resource;
	}

	/** true once after the choice changed */
	public boolean wasChanged() {
		boolean r = changed;
		changed = false;
		return r;
	}

	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }
}
