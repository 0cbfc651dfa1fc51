/*
 * Drives a shader built from shader_diego.vs and .fs with an "alpha" uniform and the material
 * shininess. The first render adds a label to kfPanel and builds the program. Later frames upload
 * alpha only when it changed, relying on the program keeping uniform values between binds. A
 * change in shiny recomputes the shininess of the current material.
 */
package plugins.shader_diego;

import g3d.g3d_shaderprogram;

import javax.swing.JLabel;

import opengl.common;

import org.lwjgl.opengl.ARBShaderObjects;

import plug.pluginIF;

import plugins.shader_default.shader_default;

import resource.resource_shaderFragment;
import resource.resource_shaderVertex;

import obteFen.vKFFloat;

public class shader_diego extends shader_default implements pluginIF
{

	    public vKFFloat alpha;
	    public vKFFloat shiny;
		@Override
		public String getName() {
			return "shader_diego";
		}

		@Override
		public String getAuthor() 
	    {
			return "plugin_author";
		}

		@Override
		public float getVersion() 
	    {
			return 1.5f;
		}
	    
	    boolean init = true;
	    
	    
	    @Override
	    public void init()
	    {
	    }
	    
	    int textureID = -1;
	    resource_shaderFragment rsh2;
	    
	    /**
	     * Last alpha value uploaded, and -1 until the first upload.
	     */
	    float oldAlpha = -1;


	    @Override
	    public void render() 
	    {
	        if (init)
	        {
	        	kfPanel.add(new JLabel("hallo!!!"));
	            myshader = new g3d_shaderprogram();
	            resource_shaderVertex rsh = (resource_shaderVertex)common.resman.add(common.getShaderDir(), "shader_diego.vs");
                rsh2 = (resource_shaderFragment)common.resman.add( common.getShaderDir(), "shader_diego.fs");


	            rsh.load();
	            rsh2.load();
	            myshader.changeShader(rsh2.shader);
	            myshader.changeShader(rsh.shader);
	            init = false;
	        }
	        
	        // The program is bound only around the upload, because glUniform writes to the program
	        // in use.
	        if (alpha.getChanged())
	        {
	        	myshader.bind();
	        	
	        	ARBShaderObjects.glUniform1fARB(myshader.setUniformLocation("alpha"), alpha.getKeyframedFloatValue());
	        	oldAlpha = alpha.getKeyframedFloatValue();
	        	
	        	myshader.unbind();
	        }
	        
	        if (shiny.getChanged())
	        {
	        	// Maps shiny from 0 to 1 onto shininess from 50 down to 0, so a shiny of 0.2 gives
	        	// 40.
	        	currentmaterial.shininess = 50 - shiny.getKeyframedFloatValue()*50;
	        	myshader.unbind();
	        }
	    }


}
