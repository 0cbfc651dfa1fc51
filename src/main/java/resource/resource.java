/*
 * Holds where a resource's file is; getInfo joins path and filename with nothing between them, so
 * a path like demo/ carries its own slash.
 */
package resource;

/** base of the resources: where its file is */
public abstract class resource implements resourceIF {
	public String path = "";
	public String filename = "";

	public String getPath() { return path; }
	public void setPath(String p) { path = p; }
	public String getFilename() { return filename; }
	public void setFilename(String f) { filename = f; }
	public String getInfo() { return path + filename; }
	public abstract String getTypeDescr();
}
