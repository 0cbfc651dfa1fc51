/*
 * Holds a g3d_shader and a loaded flag. load creates a vertex shader from path+filename once, then
 * recompiles it. save writes the shader text back to that file and calls reload, clearing this
 * flag and the manager's allloaded.
 */
package resource;

import g3d.g3d_shader;

import java.io.File;
import java.io.FileWriter;

import opengl.common;

public abstract class resource_shader extends resource implements resourceIF{
	
	boolean loaded=false;
	public g3d_shader shader; 
	public boolean loaded() {
		return loaded;
	}
	
	public void reload() {
		common.resman.allloaded = false;
		loaded=false;
	}
	
	public void save() {
	  try{
		 File outFile = new File( path+filename );
		 FileWriter out = new FileWriter(outFile);
		 out.write(shader.text);
		 out.close();
		 reload();	
	  }catch (Exception e) {e.printStackTrace();}
	}
	
	  public void load() {
		    if (shader!=null) {
		    	shader.recompile();
		    } else { 
		    	shader = new g3d_shader(path+filename,g3d_shader.SHADER_VERTEX);
		    }
		    loaded=true;
		  }

}
