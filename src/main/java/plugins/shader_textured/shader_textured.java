/*
 * Shader plugin that builds its program from the shader_textured vertex and fragment files on the
 * first render. On every render it then checks the texture slot and, when the slot has changed,
 * binds the chosen texture file's ID to the program's "tex" texture. init must run before render,
 * because it sets the resource type that the cast below relies on.
 */
package plugins.shader_textured;

import g3d.g3d_shaderprogram;

import opengl.common;

import plug.pluginIF;

import plugins.shader_default.shader_default;

import resource.resource_shaderFragment;
import resource.resource_shaderVertex;
import resource.resource_textureFile;

import obteFen.vResource;

public class shader_textured extends shader_default implements pluginIF{
	
	public vResource texture;
	
	
	public String getName(){return "shader_textured";}
	public String getAuthor(){return "shaderdev";}
	public float getVersion(){return (float)1.5;}
	
	boolean init=true;
	public void init(){
		texture.setResourceType(new resource_textureFile());
	}
	
	int textureID=-1;
	resource_shaderFragment rsh2;
	public void render(){
		if (init){
			myshader=new g3d_shaderprogram();
			resource_shaderVertex rsh=(resource_shaderVertex)common.resman.add(common.getShaderDir(),"shader_textured.vs");
			rsh2=(resource_shaderFragment)common.resman.add(common.getShaderDir(),"shader_textured.fs");
			rsh.load();
			rsh2.load();
			myshader.changeShader(rsh.shader);
			myshader.changeShader(rsh2.shader);
			init=false;	
		}
		
		if (texture.wasChanged()){
			resource_textureFile tf=(resource_textureFile)texture.getResource();
			// A null resource leaves the previous binding in place.
			if (tf!=null) 	myshader.setMultiTexture(0, tf.getID(), "tex");
			
		}

	}
	
}
