/*
 * Vertex-shader resource with its own type description; load creates a SHADER_VERTEX shader on
 * first call and recompiles it afterwards.
 */
package resource;

import g3d.g3d_shader;

public class resource_shaderVertex extends resource_shader implements resourceIF{
	
	public static String myClassName = "shaderVertex";
	static String typedescr = "vertexShader";
	
	public String getTypeDescr() {return typedescr;}
	
	public void load() {
	    if (shader!=null) {
	    	shader.recompile();
	    } else { 
	    	shader = new g3d_shader(path+filename,g3d_shader.SHADER_VERTEX);
	    }
	    loaded=true;
	  }

}
