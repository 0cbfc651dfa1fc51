package plugins.newfade;

import g3d.g3d_shaderprogram;

import opengl.common;

import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.EXTFramebufferObject;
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

/**
 * Plugin for fading between two textures using a mask and a shader.
 * 
 */
public class newfade extends plugin implements pluginIF {

	/**
	 * Creates the object.
	 * 
	 */
	public newfade() {
	}

	/**
	 * Fade variable.
	 */
	public vKFFloat blend;

	/**
	 * X coord.
	 */
	public vKFInt x;

	/**
	 * Y coord.
	 */
	public vKFInt y;


	/**
	 * Texture with a mask.
	 */
	public vResource mask;

	/**
	 * Returns the name of the plugin.
	 * 
	 * @return plugin name.
	 */
	@Override
	public String getName() {
		return "display texture";
	}


	/**
	 * Returns the version of the plugin.
	 * 
	 * @return Version number.
	 */
	@Override
	public float getVersion() {
		return 1.00f;
	}


	/**
	 * Used for initialization of the plugin.
	 */
	@Override
	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
		whichtexture2.setResourceType(new resource_textureFile());
		mask.setResourceType(new resource_textureFile());
		swidth.setValue(1);
	}


	/**
	 * Returns the author of the plugin.
	 * 
	 * @return name of the author
	 */
	@Override
	public String getAuthor() {
		return "demo_author";
	}

	/**
	 * render a full viewport quad with the bound shader
	 */
	public void renderFullscreen() {
		common.switchTo2d();
		GL11.glColor3f(1.0f, 1.0f, 1.0f);
		
	// By default texture coordinate t = 0 is placed at y = context height, and flip moves it to y
	// = 0, which mirrors the image vertically.
	int y1= common.currentContextHeight;
	int y2=0;
	// 	flip surface
	if (flip.getValue()) {
		y1=0;
		y2=common.currentContextHeight;
	}
 
	// Vertex alpha falls as blend rises: a blend of 0.25 gives an alpha of 0.75.
	GL11.glColor4f(1,1,1,1-blend.getKeyframedFloatValue());
	GL11.glBegin(GL11.GL_QUADS);

	// Texture coordinates are in pixels, not 0..1, because the rectangle texture target enabled in
	// render() addresses texels by pixel. multi scales them, e.g. a width of 800 with fakeMS 1
	// reaches s = 800.
	float multi=common.fakeMS;

	GL11.glTexCoord2f(0.0f,0.0f);
	GL11.glVertex2f(0, y1);

	GL11.glTexCoord2f(0.0f,(1.0f*common.currentContextHeight)*multi );
	GL11.glVertex2f(0, y2);
	
	GL11.glTexCoord2f(1.0f*common.currentContextWidth*multi,(1.0f*common.currentContextHeight)*multi );
	GL11.glVertex2f(common.currentContextWidth, y2);

	GL11.glColor4f(0,1,0,1);
	GL11.glTexCoord2f(1.0f*common.currentContextWidth*multi,0.0f);
	GL11.glVertex2f(common.currentContextWidth, y1);
	
	GL11.glEnd();
	common.switchTo3d();
	}




	int textureLoc=-1;
	boolean inited=false;
	
	int blendloc=-1;
	
	/**
	 * renders the shader and both textures
	 */
	@Override
	public void render() {
		resource_shaderVertex rsh;
		resource_shaderFragment rsh2;
		// The shader and the blend uniform location are set up on the first render only. inited is
		// set even when a stage failed to load, so loading is not retried.
		if (!inited) {
			myshader=new g3d_shaderprogram();
			rsh=(resource_shaderVertex) common.resman.add(common.getShaderDir(),"fade.vs");
			rsh2=(resource_shaderFragment) common.resman.add(common.getShaderDir(),"fade.fs");
		rsh.load();
		rsh2.load();
		if (rsh.loaded() && rsh2.loaded()) {
			myshader.changeShader(rsh2.shader);
			myshader.changeShader(rsh.shader);
			myshader.bind();
			myshader.unbind();
			myshader.recompile();
		}
		blendloc=myshader.setUniformLocation("blend");
		inited=true;
		}

		// Nothing is drawn until both textures and the mask are assigned.
		if (whichtexture.getResource()==null) return;
		if (whichtexture2.getResource()==null) return;

		if (mask.getResource()==null) return;

		GL11.glLoadIdentity();
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);		
		GL11.glDisable(GL11.GL_LIGHTING);		

		GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glColor3f(1, 1f, 1f);

		// The program must be bound before the samplers and glUniform1fARB are set, since uniforms
		// go to the program in use.
		myshader.bind();
		// Samplers are re-set only when a resource changes or update is triggered. Unit 0 holds
		// the mask, and units 1 and 2 hold the colour maps.
		if (whichtexture.wasChanged()||
				whichtexture2.wasChanged()||
				mask.wasChanged()||
				update.hasChanged()) {
			text=(resource_textureFile)whichtexture.getResource();
			myshader.setMultiTexture(1,text.getID(),"colorMap");
			text=(resource_textureFile)whichtexture2.getResource();
			myshader.setMultiTexture(2,text.getID(),"colorMap2");
			text=(resource_textureFile)mask.getResource();
			myshader.setMultiTexture(0,text.getID(),"maskMap");
		}
		// The program keeps the last uploaded blend value on frames where it did not change.
		if (blend.getChanged())
			ARBShaderObjects.glUniform1fARB(blendloc,blend.getKeyframedFloatValue());


		renderFullscreen();
		myshader.unbind();
	}

	resource_textureFile text=null;
	
	/**
	 * vResource for the first texture
	 */
	public vResource whichtexture;
	
	/**
	 * vResource for the second texture
	 */
	public vResource whichtexture2;
	public vBool flip;

	int frameBuffer=-1;
	resource_textureFile texture;

	/** renders into the first texture until end() */
	public void start() {
		texture=(resource_textureFile)whichtexture.getResource();
		// One framebuffer object is created on first use and reused by every later start().
		if (frameBuffer==-1) frameBuffer=EXTFramebufferObject.glGenFramebuffersEXT();
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, frameBuffer);
		EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, texture.getID(), 0);
		// The viewport is pushed so that end() can restore it, so each start() must be paired with
		// exactly one end().
		GL11.glPushAttrib(GL11.GL_VIEWPORT_BIT);
		GL11.glViewport(0, 0, texture.width, texture.height);
	}

	public static void end() {
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
		GL11.glPopAttrib();
	}
	
	g3d_shaderprogram myshader = null;

	/**
	 * shader switch, set to 1 on init
	 */
	public vKFInt swidth;

	
	/**
	 * update the texture
	 */
	public vBool update;

}
