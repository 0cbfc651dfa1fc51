/*
 * Fragment-shader resource; load matches the base logic but creates a SHADER_FRAGMENT shader on
 * first call and recompiles it on later calls.
 */
package resource;

import g3d.g3d_shader;

public class resource_shaderFragment extends resource_shader implements resourceIF{
  
	public static String myClassName = "shaderFragment";
	static String typedescr = "fragmentShader";
	
	public String getTypeDescr() {return typedescr;}
	
	public void load() {
	    if (shader!=null) {
	    	shader.recompile();
	    } else { 
	    	shader = new g3d_shader(path+filename,g3d_shader.SHADER_FRAGMENT);
	    }
	    loaded=true;
	  }

}
