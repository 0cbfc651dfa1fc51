/*
 * Test shader plugin that, on its first render, adds a greeting label to the inherited panel and
 * builds a shader program from the shader_test vertex and fragment files. init is empty, so all
 * setup waits for the first render.
 */
package plugins.shader_test;

import g3d.g3d_shaderprogram;

import javax.swing.JLabel;

import opengl.common;

import plug.pluginIF;

import plugins.shader_default.shader_default;

import resource.resource_shaderFragment;
import resource.resource_shaderVertex;

public class shader_test extends shader_default implements pluginIF{
		
	public String getName(){return "shader_test";}
	public String getAuthor(){return "shaderdev";}
	public float getVersion(){return (float)1.5;}
	
	boolean init=true;
	public void init(){
	}
	
	int textureID=-1;
	resource_shaderFragment rsh2;
	float oldAlpha=-1;
	public void render(){
		if (init){
			kfPanel.add(new JLabel("hallo!!!"));
			
			myshader=new g3d_shaderprogram();
			resource_shaderVertex rsh=(resource_shaderVertex)common.resman.add(common.getShaderDir(),"shader_test.vs");
			rsh2=(resource_shaderFragment)common.resman.add(common.getShaderDir(),"shader_test.fs");
			rsh.load();
			rsh2.load();
			myshader.changeShader(rsh2.shader);
			myshader.changeShader(rsh.shader);
			// Later renders skip both the label and the shader loading.
			init=false;	
		}

	}
	
}
