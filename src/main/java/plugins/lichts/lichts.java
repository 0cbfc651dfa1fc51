/*
 * Draws 30 additive, semi-transparent textured quads at increasing depth, each turned further
 * about the view axis, with texture coordinates that scroll over time. The host must call init
 * before render, because render casts whichtexture's resource to resource_textureFile. speedX,
 * speedY and rotationy are read every frame, and elapsed time counts from the first render call.
 */
package plugins.lichts;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFFloat;
import obteFen.vResource;

public class lichts extends plugin  implements pluginIF{
	
	public vKFFloat speedX;
	public vKFFloat speedY;
	public vKFFloat distance;
	public vKFFloat rotationy;
	public vResource whichtexture;
	
	public lichts() {
	}
	
	public String getName() {
		return "display texture";
	}

	public float getVersion() {
		return 1;
	}

	int texture2=0;
	long starttime=0;
	/**
	 * Holds the texture bound for the additive pass; if no resource is set, render keeps the last
	 * value, 0 at start.
	 */
	int whichTextureID;
	public String getAuthor() {
		return "texelsmith";
	}

	public void render() {
		if(whichtexture.getResource()!=null) { ((resource_textureFile)whichtexture.getResource()).bind2d(); whichTextureID = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D); }
		if(starttime == 0) starttime = System.currentTimeMillis();
		long zeit = (System.currentTimeMillis() - starttime);

		float grotx =zeit * 0.0005f / 31000.0f;

		float groty = rotationy.getKeyframedFloatValue();
		// Speed maps from 0..1 to -1..1, so 0.5 stands still; at speed 1 the offset grows by 1,
		// one full texture width, every 15000 ms.
		float tmovey = zeit * (this.speedY.getKeyframedFloatValue()*2-1) / 15000;
		float tmovex = zeit * (this.speedX.getKeyframedFloatValue()*2-1) / 15000;
		
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_CULL_FACE); 
		
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
		float z = -3;
		float f;
		
		f = 0.5f;
		// Layer a sits at z = -2 + a*0.05, from -2 down to -0.55, and its alpha is -z/15, from
		// about 0.13 down to about 0.04.
		for(float a = 0;a<30;a++) {
			GL11.glLoadIdentity();
			z = -2f + (a*f/10.0f);

			GL11.glColor4f(1, 1f, 1f, (-1f*z)/15.0f );
			GL11.glRotatef(a*groty*40, 0,0,1);
			GL11.glTranslatef(-0.5f, -0.5f, z);

			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);	
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, whichTextureID);
	        GL11.glBegin(GL11.GL_QUADS);
		        GL11.glTexCoord2f(0.0f + tmovex,0.0f +tmovey);
	            GL11.glVertex3f(0,0,0);
	            GL11.glTexCoord2f(0.0f +tmovex,1.0f +tmovey);
	            GL11.glVertex3f(0,0.83f,0);
	            GL11.glTexCoord2f(1.0f +tmovex,1.0f+tmovey);               
	            GL11.glVertex3f(1.108f,0.83f,0);
	            GL11.glTexCoord2f(1.0f +tmovex,0+tmovey);
	            GL11.glVertex3f(1.108f,0,0);
	            
	        GL11.glEnd();
	 
	        // Set the Texture for modulate operation
	        GL11.glBlendFunc(GL11.GL_DST_COLOR, GL11.GL_ZERO);
	        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture2);          //bind the second texturemap
	     
	            // Begin the quad object
	        GL11.glBegin(GL11.GL_QUADS);
		        // This quad is not scrolled, and the DST_COLOR, ZERO blend multiplies the
		        // framebuffer by its colour instead of adding to it.
		        GL11.glTexCoord2f(0.0f,0.0f);
	            GL11.glVertex3f(0,0,0);
	            GL11.glTexCoord2f(0.0f,1.0f);
	            GL11.glVertex3f(0,0.83f,0);
	            GL11.glTexCoord2f(1.0f,1.0f);               
	            GL11.glVertex3f(1.108f,0.83f,0);
	            GL11.glTexCoord2f(1.0f,0);
	            GL11.glVertex3f(1.108f,0,0);
	            
	        GL11.glEnd();
		}
		// Lighting and face culling are left disabled after render.
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_BLEND);
		
	}

	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
	}
}
