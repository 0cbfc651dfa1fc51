package resource;

import help.log;

import opengl.common_2;
import opengl.devilImage;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

public class resource_textureFile extends resource_texture implements resourceIF {
	public int id=-1;
	
	public  static String typedescr = "texture";
	public String getTypeDescr(){return typedescr;};
	public boolean ispbuffer=false;
	
	boolean loaded=false;
	
	public boolean loaded() {return loaded;}
	
	public int width,height;
	
	public resource_textureFile() {
	}
	
	public void bind() {
		if (id!=-1) GL11.glBindTexture (ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, getID());
	}
	
	public String getInfo() {return width+"x"+height+" glid:"+getID();}
	
	public void reload() {
		common_2.resman.allloaded = false;
		loaded = false;
	}
	
	public void load() {
	    long starttime=System.currentTimeMillis();
	    log.add("____");
	    log.add("loading resource texture...: "+path+" -- "+filename);
	    if (path.equals("./")) path="c:/demo/";
		try {
	      
	        
	      try{
	        id = devilImage.loadTexture(path+filename, true);
	        		width=devilImage.width;
	        		height=devilImage.height;
	      }catch (Exception e) {System.out.println("loadtexture "+e);e.printStackTrace();}
	        	
	    } catch (Exception e) {
	          log.adderr("res_texture","texture constructor:"+e);}
	        
		    loaded=true;
		    log.add("res_texture","--- loaded texture: "+
		    		filename+" in:"+((System.currentTimeMillis()-starttime)/1000f)+"s");


	}
	
	public int getID() {
		 return id;
	}
}
