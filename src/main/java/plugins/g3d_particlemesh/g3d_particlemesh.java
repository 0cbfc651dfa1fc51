package plugins.g3d_particlemesh;

import common.timer;

import g3d.g3d_world;

import plug.plugin;
import plug.pluginIF;

import resource.resource_dae;

import obteFen.vKFInt;
import obteFen.vResource;

public  class g3d_particlemesh extends plugin implements pluginIF{

	public String getName() {
		return "particlemesh";
	}



	public String getAuthor() {
		return "korvath";
	}

	public float getVersion() {
		return 1.0f;
	}



	public vResource bm; 
	public vKFInt cam; 
	public vKFInt animstep; 

	
	g3d_world w=null;
	timer mytime = new timer();

	public void init() {
		bm.setResourceType(new  resource_dae());
	}



	public void render() {
		throw new Error("Unresolved compilation problems: \n\tw.currentLight cannot be resolved or is not a field\n\tw.currentLight cannot be resolved or is not a field\n\tw.currentLight cannot be resolved or is not a field\n\tw.currentLight cannot be resolved or is not a field\n\tw.currentLight cannot be resolved or is not a field\n");
	}


}
