/*
 * Mixes a colour texture with an environment map through a shader built from shader_envmap.vs and
 * .fs, on top of shader_default. The first render builds the program, caches the blend_color and
 * blend_env locations and points colorMap at unit 0. On each frame a changed colour texture goes
 * to unit 0 and a changed cube map to unit 1 as "envMap". Then both blend values are uploaded
 * inverted while the program is bound.
 */
package plugins.shader_envmap;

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

public class shader_envmap extends shader_default implements pluginIF
{

	    public vResource texture;
	    public vResource cubemap;
	    public vKFFloat blend_color;
	    public vKFFloat blend_env;
	    
		@Override
		public String getName() {
			return "shader envmap";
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
	     * Cleared after the first render has built the program, so loading happens once.
	     */
	    boolean init = true;
	    
	    @Override
	    public void init()
	    {
	    	texture.setResourceType(new resource_textureFile());
	    	cubemap.setResourceType(new resource_textureFile());
	    }
	    
	    int textureID = -1;
	    resource_shaderFragment rsh2;
	    
	    int location_blend_color = -1;
	    int location_blend_env = -1;
	    @Override
	    public void render() 
	    {
	    	
	    	if (init)
	        {
	            myshader = new g3d_shaderprogram();
	            resource_shaderVertex rsh = (resource_shaderVertex)common.resman.add(common.getShaderDir(), "shader_envmap.vs");
	                rsh2 = (resource_shaderFragment)common.resman.add( common.getShaderDir(), "shader_envmap.fs");


	            rsh.load();
	            rsh2.load();
	            myshader.changeShader(rsh2.shader);
	            myshader.changeShader(rsh.shader);
	            init = false;
	            location_blend_color = myshader.setUniformLocation("blend_color");
	            location_blend_env = myshader.setUniformLocation("blend_env");
	            
                ARBShaderObjects.glUniform1iARB(myshader.setUniformLocation("colorMap"), 0); // 0=GL_TEXTURE0_ARB..

	        }
	    	
	    	// Rebinding happens only when the slot changed and holds a texture, so an emptied slot
	    	// keeps the old one.
	    	if (texture.wasChanged())
	    	{
	    		resource_textureFile tf = (resource_textureFile)texture.getResource();
	    		if (tf != null)
	    		{
	    			myshader.setMultiTexture(0, tf.getID(), "colorMap");
	    		}
	    	}

	    	// The environment texture uses unit 1 so it does not replace the colour map on unit 0.
	    	if (cubemap.wasChanged())
	    	{
	    		resource_textureFile tf = (resource_textureFile)cubemap.getResource();
	    		if (tf != null)
	    		{
	    			myshader.setMultiTexture(1, tf.getID(), "envMap");
	    		}
	    	}
	    	myshader.bind();

		   	// Inverted before upload, so a keyframed 1 sends 0 and a 0.25 sends 0.75.
		   	ARBShaderObjects.glUniform1fARB(location_blend_env, 1-blend_env.getKeyframedFloatValue());
		   	ARBShaderObjects.glUniform1fARB(location_blend_color, 1-blend_color.getKeyframedFloatValue());

	    	myshader.unbind();
	    }


}
