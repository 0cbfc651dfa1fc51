/*
 * Each frame, picks up a newly chosen .dae model, keeps its world and fills the material selector
 * with that world's material names. When the vertex shader, the fragment shader or the selected
 * material changes, it installs the shader into the selected material's shader program, creating
 * the program if the material has none. The updatematerial flag makes a material change reapply
 * both shaders in the same frame and is cleared at the end. init must run before render so the
 * three resource slots know their resource types.
 */
package plugins.g3d_materialEdit;

import g3d.g3d_material;
import g3d.g3d_shaderprogram;
import g3d.g3d_world;

import plug.plugin;
import plug.pluginIF;

import resource.resource_dae;
import resource.resource_shader;
import resource.resource_shaderFragment;
import resource.resource_shaderVertex;

import obteFen.vKFInt;
import obteFen.vResource;

// assigns vertex and fragment shaders to a material of a .dae model

public  class g3d_materialEdit extends plugin implements pluginIF{

	public String getName() {
		return "g3d_materialEdit";
	}



	public String getAuthor() {
		return "korvath";
	}

	public float getVersion() {
		return 1.0f;
	}


	public vResource bm; 
	public vKFInt material; 
	
	public vResource fragmentShader; 
	public vResource vertexShader; 
	
	public  g3d_world w=null;
	g3d_material oldmaterial=null;
	int oldmaterialnum=0;

	public void init() {
		bm.setResourceType(new resource_dae());
		
		vertexShader.setResourceType(new resource_shaderVertex());
		fragmentShader.setResourceType(new resource_shaderFragment());
	}

	public void dispose() {
// need to manage the shader that i set to g3dmaterial.shader
	}

	boolean updatematerial=false;
	public void render() {
		
		// The material change is read once into a flag so that both shader branches below act on
		// the same change in this frame.
		if (material.getChanged())updatematerial=true;
		
		// w is replaced only when the new resource is non-null, so a cleared model slot leaves the
		// previous world in use.
		if( bm.wasChanged()){
			resource_dae dae = ((resource_dae)bm.getResource());
			if (dae!=null){
				  w = dae.world;
				  material.setValueTitles(w.getStringArrayMaterialNames());
			}
		}
		if ((vertexShader.wasChanged() || updatematerial) && w!=null)
		if(material.getKeyframedValue()>=0 && material.getKeyframedValue()<w.materials.length && vertexShader.getResource()!=null){
			resource_shader shaderRes = (resource_shader)vertexShader.getResource();
			// When a material has no program yet, the vertex branch creates it and the fragment
			// branch below reuses that same program.
			if (w.materials[material.getKeyframedValue()].shader==null)
				w.materials[material.getKeyframedValue()].shader=new g3d_shaderprogram();
			w.materials[material.getKeyframedValue()].shader.changeShader(shaderRes.shader);
		}
		if ((fragmentShader.wasChanged()|| updatematerial) && w!=null)
		if(material.getKeyframedValue()>=0 && material.getKeyframedValue()<w.materials.length && fragmentShader.getResource()!=null){
			resource_shader shaderRes = (resource_shader)fragmentShader.getResource();
			if (w.materials[material.getKeyframedValue()].shader==null)
				w.materials[material.getKeyframedValue()].shader=new g3d_shaderprogram();
			w.materials[material.getKeyframedValue()].shader.changeShader(shaderRes.shader);
		}
		
		// Cleared only after both branches have run, so each one saw the material change.
		if (updatematerial){
			updatematerial=false;
		}

	}



}
