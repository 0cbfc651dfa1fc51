package resource;

/** a file (or GL object) the plugins use, loaded on the GL thread */
public interface resourceIF {
	public String getPath();
	public void setPath(String p);
	public String getFilename();
	public void setFilename(String f);
	public String getTypeDescr();
	public String getInfo();
	public boolean loaded();
	public void load();
	public void reload();
}
