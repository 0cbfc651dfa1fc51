/*
 * Draws the selected texture resource over the whole 2D viewport through a shader program built
 * from wirec.vs and wirec.fs. On its first call, render builds that program. Each frame it then
 * sets GL state and binds the program. It sends the sampler and blend uniform only when their
 * inputs changed, and calls renderFullscreen for the quad before unbinding.
 */
package plugins.wirecdisplay;

import g3d.g3d_shaderprogram;

import opengl.common;

import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_shaderFragment;
import resource.resource_shaderVertex;
import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class wirecdisplay extends plugin implements pluginIF {
	public String getName() {return "display texture";}
	public float getVersion() {return 1.0f;}
	public vKFFloat blend;
	public vResource whichtexture;
	public vBool flip;
	public vBool update;
	public vKFInt swidth;
	public String getAuthor() {return "jdoe";}
	
	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
		swidth.setValue(1);
	}
	
	/**
	 * Texture coordinates are in pixels times common.fakeMS rather than 0..1, matching the
	 * rectangle texture target enabled in render; with a 640x480 context and multi 1 the far
	 * corner samples (640,480).
	 */
	public void	renderFullscreen () {
		common.switchTo2d();
	
	GL11.glColor3f (1, 1, 1);
	int y1=	common.currentContextHeight;
	int y2=0;
	// flip swaps the two screen rows so texture row 0 lands on the other edge: with height 480,
	// unflipped row 0 is at y=480, flipped at y=0.
	if (flip.getValue()==true) {
		y1=0;
		y2=	common.currentContextHeight;
	} 
	// Alpha is 1 minus the keyframed blend, so blend 0.25 draws at alpha 0.75 under the SRC_ALPHA
	// blending set in render.
	GL11.glColor4f(1,1,1,1-blend.getKeyframedFloatValue());
	GL11.glBegin (GL11.GL_QUADS);
	float multi = common.fakeMS;
	GL11.glTexCoord2f (0,0);
	GL11.glVertex2f (0, y1);
	GL11.glTexCoord2f (0,1*common.currentContextHeight*multi);
	GL11.glVertex2f (0, y2);
	GL11.glTexCoord2f (1*common.currentContextWidth*multi,1*common.currentContextHeight*multi);
	GL11.glVertex2f (common.currentContextWidth, y2);

		GL11.glColor4f(0,1,0,1);
	GL11.glTexCoord2f (1*common.currentContextWidth*multi,0);
	GL11.glVertex2f (common.currentContextWidth, y1);
	GL11.glEnd ();
	
	common.switchTo3d();
	}
	
	int textureLoc=-1;
	boolean inited=false;
	int blendloc=-1;
	resource_textureFile text=null;
	g3d_shaderprogram myshader;
	
	public void render() {
		// Runs once; inited becomes true even when a shader file failed to load, so this block is
		// never retried.
		if (inited==false) {
			myshader = new g3d_shaderprogram();
		    resource_shaderVertex rsh=(resource_shaderVertex)common.resman.add(common.getShaderDir(),"wirec.vs");
		    resource_shaderFragment rsh2=(resource_shaderFragment)common.resman.add(common.getShaderDir(),"wirec.fs");
		    rsh.load();
		    rsh2.load();
		    
		    if ((rsh.loaded()==true)&&(rsh2.loaded()==true)) {
		      myshader.changeShader(rsh2.shader);
		      myshader.changeShader(rsh.shader);
		      myshader.bind();
		      myshader.unbind();
		      myshader.recompile();
		    }
		    blendloc = myshader.setUniformLocation("blend");
		    inited=true;
		  }
		  
		  if (whichtexture.getResource()==null) return;
		  
		  GL11.glLoadIdentity();
		  GL11.glDisable(GL11.GL_CULL_FACE);
		  GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		  GL11.glDisable(GL11.GL_LIGHTING);
		  GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		  GL11.glDisable(GL11.GL_DEPTH_TEST);

		  GL11.glColor3f(1,1,1);
		  
		  GL11.glEnable(GL11.GL_BLEND);
		  GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		  
		  myshader.bind();

		  // The sampler is set only when the selection changes, and text keeps the last chosen
		  // texture between frames.
		  if (whichtexture.wasChanged()) {
		    text = (resource_textureFile)whichtexture.getResource();
		    myshader.setMultiTexture(0,text.getID(), "colorMap");
		  }
		  // A uniform keeps its value in the program, so it is resent only when the keyframed
		  // blend changed.
		  if (blend.getChanged()==true) 	ARBShaderObjects.glUniform1fARB(blendloc,blend.getKeyframedFloatValue());
		  renderFullscreen();
		  myshader.unbind();

	}
}
