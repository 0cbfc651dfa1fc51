package plug;

import java.util.Vector;

/** what the editor and the player call on a plugin */
public interface pluginIF {
	public String getName();
	public String getAuthor();
	public float getVersion();
	public void pluginit();
	public void init();
	public void render();
	public Vector getVsysFloats();
	public Vector getVsysInteger();
	public Vector getVsysBools();
	public Vector getVsysKFBools();
	public Vector getVsysResourceselects();
	public Vector getVsys2DPositions();
	public Vector getVsysColors();
}
