package resource;

/** a resource class and the file endings it loads */
public class resourceType {
	public String loaderclass;
	public String[] filenameExtensions;

	public resourceType(String loader, String[] extensions) {
		loaderclass = loader;
		filenameExtensions = extensions;
	}
}
