package plugins.g3d_lines;

import common.timer;

import g3d.g3d_world;

import plug.plugin;
import plug.pluginIF;

import resource.resource_dae;

import obteFen.vKFBoolean;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class g3d_lines extends plugin implements pluginIF {
	public vResource bm;
	public vKFInt cam;
	public vKFInt animstep;
	public vKFInt restart;
	public vKFBoolean loop;
	public vKFFloat ruckel;
	public g3d_world w=null;
	public String getName() {
		return "g3d player";
	}
	public String getAuthor() {
		return "anon_coder";
	}
	public float getVersion() {
		return 1;
	}
	timer mytime= new timer( );
	public void init(){
		bm.setResourceType(new resource_dae());	
	}
	int oldrestart=-1;
	public void render() {
		throw new Error("Unresolved compilation problems: \n\tThe method timingreset() is undefined for the type g3d_world\n\tw.mytime cannot be resolved or is not a field\n\tThe method timingreset() is undefined for the type g3d_world\n\tw.mytime cannot be resolved or is not a field\n\tw.currentLight cannot be resolved or is not a field\n");
	}
}
