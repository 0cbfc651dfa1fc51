package obteFen;

/** a position of a plugin, x and y keyframed */
public class v2DPoint {
	public vKFInt x = new vKFInt();
	public vKFInt y = new vKFInt();
	String title = "";

	/** uses the plugin's own two values */
	public void setKFInts(vKFInt nx, vKFInt ny) {
		x = nx;
		y = ny;
	}

	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }
}
