/*
 * Loads an image file into a rectangle texture through devilImage and records its width and
 * height. bind2d builds a GL_TEXTURE_2D copy on first use. load resets that copy's id so that the
 * next bind2d copies the newly loaded image.
 */
package resource;

import help.log;

import java.nio.ByteBuffer;

import opengl.common;
import opengl.devilImage;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

public class resource_textureFile extends resource_texture implements resourceIF {
	
	public  static String typedescr = "texture";
	public String getTypeDescr(){return typedescr;};
	public boolean ispbuffer=false;
	
	boolean loaded=false;
	
	public boolean loaded() {return loaded;}
	
	
	public resource_textureFile() {
	}
	
	public void bind() {
		if (id!=-1) GL11.glBindTexture (ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, getID());
	}

	int id2d=-1;

	/** for plugins that draw with 0..1 coordinates on GL_TEXTURE_2D: binds a repeating 2D copy of the (rectangle) texture */
	public void bind2d() {
		if (id2d==-1 && id!=-1) {
			// Four bytes per RGBA texel, so a 256x128 texture needs 131072 bytes.
			ByteBuffer b=BufferUtils.createByteBuffer(width*height*4);
			bind();
			GL11.glGetTexImage(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
			id2d=GL11.glGenTextures();
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, id2d);
			// The default minifying filter expects mipmaps, which this copy lacks; without LINEAR
			// the texture would be incomplete.
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
		}
		// a rectangle texture left on by an earlier layer would win over GL_TEXTURE_2D
		GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id2d);
	}
	
	public String getInfo() {return width+"x"+height+" glid:"+getID();}
	
	public void reload() {
		common.resman.allloaded = false;
		loaded = false;
	}
	
	public void load() {
	    long starttime=System.currentTimeMillis();
	    log.add("____");
	    log.add("loading resource texture...: "+path+" -- "+filename);
		try {
	      
	        
	      try{
	        id = devilImage.loadTexture(path+filename, true);
	        id2d=-1;
	        		width=devilImage.width;
	        		height=devilImage.height;
	      }catch (Exception e) {System.out.println("loadtexture "+e);e.printStackTrace();}
	        	
	    } catch (Exception e) {
	          log.adderr("res_texture","texture constructor:"+e);}
	        
		    // loaded is set even when loading threw, so it marks that an attempt finished, not
		    // that it succeeded.
		    loaded=true;
		    // Elapsed milliseconds divided by 1000f give seconds, so 1500 ms is logged as 1.5s.
		    log.add("res_texture","--- loaded texture: "+
		    		filename+" in:"+((System.currentTimeMillis()-starttime)/1000f)+"s");


	}
	
	public int getID() {
		 return id;
	}
}
