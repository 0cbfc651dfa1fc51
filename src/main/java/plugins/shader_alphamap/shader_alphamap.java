/*
 * Applies a two-texture shader, a colour map and an alpha map, on top of shader_default. The first
 * render builds the program from shader_alphamap.vs and .fs in the shader directory, caches the
 * blend uniform locations and points colorMap at unit 0. Later frames rebind only changed
 * textures: the colour texture to unit 0 and the alpha map to unit 1. Every frame uploads the
 * inverted blend values and marks the current material as blended and two-sided.
 */
package plugins.shader_alphamap;

import g3d.g3d_shaderprogram;

import opengl.common;

import org.lwjgl.opengl.ARBShaderObjects;

import plug.pluginIF;

import plugins.shader_default.shader_default;

import resource.resource_shaderFragment;
import resource.resource_shaderVertex;
import resource.resource_textureFile;

import obteFen.vKFFloat;
import obteFen.vResource;

public class shader_alphamap extends shader_default implements pluginIF
{

	    public vResource texture;
	    public vResource alphamap;
	    public vKFFloat blend_color;
	    public vKFFloat blend_env;
	    
		@Override
		public String getName() {
			return "shader alphamap";
		}

		@Override
		public String getAuthor() 
	    {
			return "plugin_author";
		}

		@Override
		public float getVersion() 
	    {
			return 1f;
		}
		
	    /**
	     * True until the first render builds the program, and never set back, so the shaders are
	     * loaded once.
	     */
	    boolean init = true;
	    
	    @Override
	    public void init()
	    {
	    	texture.setResourceType(new resource_textureFile());
	    	alphamap.setResourceType(new resource_textureFile());
	    }
	    
	    int textureID = -1;
	    resource_shaderFragment rsh2;
	    
	    int location_blend_color = -1;
	    /**
	     * Holds the location of the uniform named "blend_env".
	     */
	    int location_blend_alpha = -1;
	    @Override
	    public void render() 
	    {
	    	if (init)
	        {
	            myshader = new g3d_shaderprogram();
	            resource_shaderVertex rsh = (resource_shaderVertex)common.resman.add(common.getShaderDir(), "shader_alphamap.vs");
	                rsh2 = (resource_shaderFragment)common.resman.add( common.getShaderDir(), "shader_alphamap.fs");


	            rsh.load();
	            rsh2.load();
	            // Both sources are loaded before their shader objects are handed to the program,
	            // fragment first.
	            myshader.changeShader(rsh2.shader);
	            myshader.changeShader(rsh.shader);
	            init = false;
	            location_blend_color = myshader.setUniformLocation("blend_color");
	            location_blend_alpha = myshader.setUniformLocation("blend_env");
	            
                ARBShaderObjects.glUniform1iARB(myshader.setUniformLocation("colorMap"), 0); // 0=GL_TEXTURE0_ARB..

	        }
	    	
	    	if (myshader == null)
	    		return;
	    	
	    	// A texture is sent again only when its slot reports a change. A slot that changes to
	    	// empty keeps the previous binding.
	    	if (texture.wasChanged())
	    	{
	    		resource_textureFile tf = (resource_textureFile)texture.getResource();
	    		if (tf != null)
	    		{
	    			myshader.setMultiTexture(0, tf.getID(), "colorMap");
	    		}
	    	}

	    	if (alphamap.wasChanged())
	    	{
	    		resource_textureFile tf = (resource_textureFile)alphamap.getResource();
	    		if (tf != null)
	    		{
	    			myshader.setMultiTexture(1, tf.getID(), "alphaMap");
	    		}
	    	}

	    	myshader.bind();
	    	// Values are inverted before upload, so a value of 0.3 becomes 0.7. They are set
	    	// between bind and unbind because glUniform targets the bound program.
	    	ARBShaderObjects.glUniform1fARB(location_blend_alpha, 1-blend_env.getKeyframedFloatValue());
	    	ARBShaderObjects.glUniform1fARB(location_blend_color, 1-blend_color.getKeyframedFloatValue());
	    	myshader.unbind();

	    	// Guarded because no material may be assigned yet. The flags are set again on every
	    	// frame.
	    	if (currentmaterial != null)
	    	{
	    		currentmaterial.enableBlend = true;
	    		currentmaterial.twosided = true;
	    	}
	    }


}
