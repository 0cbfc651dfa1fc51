/*
 * Draws a texture resource as a screen-sized quad through a shader built from glow.vs and glow.fs.
 * The shader is loaded once, on the first render. Each frame, render sets GL state, binds the
 * shader and texture, then calls renderFullscreen. The options are alpha blending, a vertical flip
 * and a fade driven by blend.
 */
package plugins.glow;

import g3d.g3d_shaderprogram;

import opengl.common;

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

public class glow extends plugin implements pluginIF {

	public vKFFloat blend; 
	public vKFInt x; 
	public vKFInt y; 
	public vResource whichtexture; 
	public vBool flip; 
	public vBool alpha; 
	public vKFInt swidth; 

	public String getName() {
		return "display texture";
	}

	public float getVersion() {
		return 1.0f;
	}

	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
		swidth.setValue(1);
	}

	public String getAuthor() {
		return "korvath";
	}

	public void renderFullscreen(){
		common.switchTo2d();
		GL11.glColor3f(1, 1, 1);

		// wr and wr2 are the y positions of the quad's two edges; flipping swaps them, so the
		// texture is drawn upside down.
		int wr = common.currentContextHeight;
		int wr2 = 0;
		if (flip.getValue()){
			wr = 0; 
			wr2= common.currentContextHeight;
		} 
		
		// Alpha is 1 minus blend: blend 0 draws the quad opaque and blend 1 makes it invisible
		// when blending is on.
		GL11.glColor4f(1, 1, 1, 1-blend.getKeyframedFloatValue());
		GL11.glBegin(GL11.GL_QUADS);
		// Texture coordinates are in pixels, as rectangle textures expect, scaled by fakeMS: an
		// 800 pixel wide context with fakeMS 2 reaches s = 1600.
		float multi = common.fakeMS;
		
		GL11.glTexCoord2f(0.0f,0.0f); 
		GL11.glVertex2f(0,wr);
		
		GL11.glTexCoord2f(0,common.currentContextHeight*1.0f*multi); 
		GL11.glVertex2f(0,wr2);
		
		GL11.glTexCoord2f(common.currentContextWidth*1.0f*multi,common.currentContextHeight*1.0f*multi); 
		GL11.glVertex2f(common.currentContextWidth,wr2);

		GL11.glColor4f(0, 1, 0, 1);
		GL11.glTexCoord2f(common.currentContextWidth*1.0f*multi,0);
		GL11.glVertex2f(common.currentContextWidth,wr);


		GL11.glEnd();		
		common.switchTo3d();

	}
	
	int textureLoc =-1;
	boolean inited=false;
	resource_textureFile text=null;
	g3d_shaderprogram myshader;
	
	public void render() {
		
		// inited is set even if loading fails, so the shader is never retried and stays without
		// attached shaders.
		if (!inited){
			myshader = new g3d_shaderprogram();
			
			resource_shaderVertex vertexRes =(resource_shaderVertex)common.resman.add(common.getShaderDir(),"glow.vs");
			resource_shaderFragment fragmentRes =(resource_shaderFragment)common.resman.add(common.getShaderDir(),"glow.fs");
			vertexRes.load();
			fragmentRes.load();
			
			// Both stages must load before either is attached to the program.
			if (vertexRes.loaded()&&fragmentRes.loaded()){
				myshader.changeShader(fragmentRes.shader);
				myshader.changeShader(vertexRes.shader);
				myshader.bind();
				myshader.unbind();
				myshader.recompile();
			}
			inited=true;
		}
		
		// Without a texture nothing is drawn and no GL state is changed.
		if (whichtexture.getResource()==null)return;
		
		GL11.glLoadIdentity();
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glColor3f(1,1,1);


		
		myshader.bind();
		
		// The colorMap sampler is pointed at unit 0 only when the resource changes; otherwise text
		// keeps the texture set earlier.
		if (whichtexture.getResource()!=null && whichtexture.wasChanged() ){
			text=((resource_textureFile)whichtexture.getResource());
			//get uniform location in gpu mem
			myshader.setMultiTexture(0,text.getID(),"colorMap");
		}

		if (alpha.getValue()){
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			// A fully faded quad is skipped, but depth testing and the shader are still restored
			// as on the normal path.
			if (blend.getKeyframedFloatValue()==1){
				GL11.glEnable(GL11.GL_DEPTH_TEST);
				myshader.unbind();
				return;
			}
		}else{	GL11.glDisable(GL11.GL_BLEND);}

		//bind texture on material texture unit
		if (text!=null)text.bind();
		renderFullscreen();
		
		// Depth testing was turned off above for the overlay and is turned back on for later
		// drawing.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		myshader.unbind();
	}
	
}
