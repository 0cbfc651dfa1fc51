package resource;

/** the texture a scene is rendered into (fade, pbufferStart/End copy the Pbuffer's picture into it) */
public class resource_pbuffer extends resource_texture {
	static String typedescr = "pbuffer";

	public resource_pbuffer(String name, int w, int h, boolean rgba) {
		super(name, w, h, rgba);
	}

	public String getTypeDescr() { return typedescr; }
}
