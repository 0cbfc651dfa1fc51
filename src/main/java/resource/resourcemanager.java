package resource;

import gui.mainwindow;

import help.help;
import help.log;

import java.io.File;
import java.util.Vector;

/**
 * Registry of all resources; resourceTypes maps each loader class to the file extensions it
 * handles.
 */
public class resourcemanager {

	Vector resources = new Vector(); // only resources 
	Vector resourceTypes = null; // there are all known types
	
	public boolean allloaded = true;
	
	public Vector getAllResources() {
		return resources;
	}
	
	/**
	 * Two passes, count then fill. This is a substring match, so "Shader" returns both
	 * fragmentShader and vertexShader entries.
	 */
	public String[] getAllResourcesForTree(String type){
		int acount=0;
		for (int i=0;i<resources.size();i++) {
			resource r = (resource)resources.get(i);
			if (r.getTypeDescr().contains(type)) acount++;
		}
		String []ret  = new String[acount];
		int count=0;
		for (int i=0;i<resources.size();i++) {
			resource r = (resource)resources.get(i);
			if (r.getTypeDescr().contains(type)) {
			ret[count]=r.filename;
			count++;
			}
		}
		return ret;
	}
	
	public String[] getAllResourcesForTree(){
		String []ret  = new String[resources.size()];
		int count=0;
		for (int i=0;i<resources.size();i++) {
			resource r = (resource)resources.get(i);
			ret[count]=r.filename;
			count++;
		}
		return ret;
	}
	
	/**
	 * Exact type match; each row is filename, type and info.
	 */
	public String [][] getAllResourcesList(String s) {
		int count=0;
		System.out.println("getAllResourcesList: "+s);
		for (int i=0;i<resources.size();i++) {
			resource r = (resource)resources.get(i);
			if (r.getTypeDescr().equals(s)) count++;
			System.out.println("resource: "+r.getTypeDescr());
		}
		String [][] ret = new String[count][3];
		count=0;
		for (int i=0;i<resources.size();i++) {
			resource r = (resource)resources.get(i);
			if (r.getTypeDescr().equals(s)) {
				ret[count][0]=r.filename;
				ret[count][1]=r.getTypeDescr();
				ret[count][2]=r.getInfo();
				count++;
			}
		} 
		return ret;
	}
	
	/**
	 * Fallback directory prefix tried when a file is missing at its own path; it is read once,
	 * when the class loads.
	 */
	static public String alternativepath=System.getProperty("alternativepath","");
	
	/**
	 * Loader class names are built from myClassName, so that field must match the class name after
	 * "resource_".
	 */
	public void init() {
		resourceTypes=new Vector();
		resourceTypes.add(new resourceType("resource.resource_textureFile",new String[]{"jpg","gif","png"}));
		resourceTypes.add(new resourceType("resource.resource_"+resource_qtmov.myClassName,new String[]{"mov","mpg","mpeg"}));
		resourceTypes.add(new resourceType("resource.resource_"+resource_mp3_fmod.myClassName,new String[]{"mp3"}));
		resourceTypes.add(new resourceType("resource.resource_"+resource_dae.myClassName,new String[]{"dae"}));
		resourceTypes.add(new resourceType("resource.resource_"+resource_shaderFragment.myClassName,new String[]{"fs"}));
		resourceTypes.add(new resourceType("resource.resource_"+resource_shaderVertex.myClassName,new String[]{"vs"}));
		log.add("resourcemanager init");
	}
	
	/**
	 * Returns null when the class cannot be found or instantiated.
	 */
	public resourceIF getResourceLoaderInstance(String classname) {
		System.out.println("getResourceInstance");
		resourceIF c=null;
		try {
			Class testclass = Class.forName(classname);
			c=(resourceIF)testclass.newInstance();
		} catch (Exception e) {
			System.out.println(e);
		}
		return c;
	}
	
	/**
	 * pbuffer, _vsys and qtcam resources skip the file check. Any other file missing from both
	 * locations ends the process.
	 */
	public void add(resourceIF r) {
		if (!r.getFilename().startsWith("pbuffer"))
		if (!r.getFilename().startsWith("_vsys"))
		if (!(r instanceof resource_qtcam))
			if (!fileExist(r.getPath()+r.getFilename())) {
				if (!fileExist(alternativepath+r.getFilename())) {
					System.out.println("resource file not found:"+r.getPath()+r.getFilename());
					System.exit(1);
				} else {
					r.setPath(alternativepath);
				}
			}
		
		resources.add(r);
		mainwindow.updateTree();
		// Marks that at least one registered resource has not been loaded yet.
		allloaded=false;
	}
	
	static public boolean fileExist(String filename) {
		File f = new File(filename);
        if (!(f.exists())) {
			log.add("does not exist:"+filename);
			return false;
		}
		return true;
	}
	
	public resourceIF add(String path,String filename) {
		
		if (allreadyloaded(filename)==true) return getResourceByFileName(filename);
		if (getResourceByFileName(filename)!=null) return null;
		if (filename.equals("pbuffer"))return null;
		if (filename.equals("_vsys"))return null;
		// When javaroot is set it replaces the given path, and a missing file ends the process.
		if (System.getProperty("javaroot")!=null) {
			path = System.getProperty("javaroot")+"demo/";
			File f = new File(path+filename);
			if (!(f.exists())) {
				System.out.println("does not exist:"+path+filename);
				System.exit(1);
			}
		}
		
		// Unlike add(resourceIF), a missing file here returns null instead of exiting.
		if (!fileExist(path+filename)) {
			if (!fileExist(alternativepath+filename)) {
				System.out.println("resource file not found:"+path+filename);
				return null;
			} else {
				path=alternativepath;
			}
		}
		
		boolean found = false;
		resourceIF r = null;
		
		try {
			if (resourceTypes==null) init();
			for (int i=0;i<resourceTypes.size();i++) {
				resourceType rt = (resourceType)resourceTypes.get(i);
				for (int extIndex=0;extIndex<rt.filenameExtensions.length;extIndex++) {
					
						// Extension match ignores case, so "A.PNG" matches png. Every matching
						// type creates an instance, but only the last is kept and added.
						if (filename.toLowerCase().endsWith("."+rt.filenameExtensions[extIndex].toLowerCase())) {
							log.add("adding resource:"+path+"/"+filename);
							r = getResourceLoaderInstance(rt.loaderclass);
							r.setFilename(filename);
							r.setPath(path);
						// loading happens on demand
						allloaded=false;
						found=true;
					}
				}
			}
			// An unknown extension adds nothing and returns null.
			if (found) resources.add(r);
		mainwindow.updateTree();
		return r;
		}catch(Exception e) {System.out.println(e);}
		mainwindow.updateTree();
		return null;
	}
	
	/**
	 * Only filenames are compared, so the same name in two directories counts as one resource.
	 */
	boolean allreadyloaded(String fn) {
		for (int i=0;i<resources.size();i++) {
			resourceIF r = (resourceIF)resources.get(i);
			if (r.getFilename().equals(fn)) return true;
		} 
		return false;
	}
	
	public Vector getResourceNames() {
		Vector v= new Vector();
		for (int i=0;i<resources.size();i++) {
				resourceIF r = (resourceIF)resources.get(i);
				Vector info = new Vector();
				info.add(r.getPath());
				info.add(r.getFilename());
				info.add(r.getTypeDescr());
				v.add(info);
		}
		return v;
	}
	
	/**
	 * Returns the last entry with this name; null entries are logged and skipped.
	 */
	public resourceIF getResourceByFileName(String s) {
		if (s==null) return null;
		resourceIF r=null;
		resourceIF rr = null;
		for (int i=0;i<resources.size();i++) {
			r = (resourceIF)resources.get(i);
			if (r==null) log.add("OUGH!!!!");
				else
			if (r.getFilename().equals(s)) rr = r;
		}
		return rr;
	}
	
	public int numResources(String filter) {
		int count=0;
		for (int i=0;i<resources.size();i++){
			resourceIF t = (resourceIF)resources.get(i);
			if (t.getTypeDescr().equals(filter)) count++;
		}
		return count;
	}
	
	public void printAllResources() {
		for (int i=0;i<resources.size();i++) {
			resourceIF rif = (resourceIF)resources.get(i);
		}
	}
	
	public String[] getResourceNamesArray(String filter) {
		log.add("namesarray:");
		int count=0;
		// Sized by numResources with the same filter, so the fill loop never overruns.
		String[] titles = new String[numResources(filter)];
		for (int i=0;i<resources.size();i++){
			resourceIF t = (resourceIF)resources.get(i);
			if (t.getTypeDescr().equals(filter)) {titles[count]=t.getFilename();count++;}
			System.out.println("namesarray:"+t.getFilename());
		}
		return titles;
	}
	
	public void copyResourcesTo(String toPath) {
		for (int i=0;i<resources.size(); i++) {
			resourceIF t = (resourceIF) resources.get(i);
			// pbuffer and _vsys entries are not copied; the log line below runs for every entry.
			if (!t.getFilename().startsWith("pbuffer"))
			if (!t.getFilename().startsWith("_vsys"))
			
			help.copyfile(t.getPath()+t.getFilename(),toPath+t.getFilename());
			log.add("_"+t.getFilename());
		}
	}

}
