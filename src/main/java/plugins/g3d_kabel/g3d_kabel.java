package plugins.g3d_kabel;

import common.timer;

import g3d.g3d_body;
import g3d.g3d_vertex;
import g3d.g3d_world;

import plug.plugin;
import plug.pluginIF;

import resource.resource_dae;

import obteFen.vInt;
import obteFen.vKFBoolean;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class g3d_kabel extends plugin implements pluginIF {
	public vResource piece1;
	public vResource piece2;
	public vResource piece3;
	public vKFInt cam;
	public vKFInt step_piece;
	public vKFInt restart;
	public vKFBoolean loop;
	public vKFFloat ruckel;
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
		piece1.setResourceType(new resource_dae());	
		piece2.setResourceType(new resource_dae());	
		piece3.setResourceType(new resource_dae());	
	}
	int oldrestart=-1;
	g3d_world w_piece1=null;
	g3d_world w_piece2=null;
	g3d_world w_piece3=null;
	// returns the minimum corner of the bodies' mesh vertices (last body is skipped)
	g3d_vertex getSize(g3d_world myw){
		g3d_vertex max=new g3d_vertex(),min=new g3d_vertex(9999,9999,9999);
		for (int j=0;j<myw.bodies.length-1;j++)
			if (myw.bodies[j].currentMesh.vertices != null)
		for (int i=0;i<myw.bodies[j].currentMesh.vertices.length;i++){
			g3d_vertex pos=new g3d_vertex(myw.bodies[j].temppos.posx,myw.bodies[j].temppos.posy,myw.bodies[j].temppos.posz);
			g3d_vertex v=myw.bodies[j].currentMesh.vertices[i];
			if (pos.posx+v.posx>max.posx)
				max.posx=v.posx+pos.posx;
			if (pos.posy+v.posy>max.posy)
				max.posy=v.posy+pos.posy;
			if (pos.posz+v.posz>max.posz)
				max.posz=v.posz+pos.posz;
			
			if (pos.posx+v.posx<min.posx)
				min.posx=v.posx+pos.posx;
			if (pos.posy+v.posy<min.posy)
				min.posy=v.posy+pos.posy;
			if (pos.posz+v.posz<min.posz)
				min.posz=v.posz+pos.posz;
		}
		return min;
	}
	float w_stdpiece1_size=0;
	g3d_world w;
	g3d_world w2;
	vInt[] keyframes;
	float speed=200;
	public void render() {
		throw new Error("Unresolved compilation problem: \n\tThe method render(float, g3d_material[], g3d_body[], g3d_world, boolean, int) in the type g3d_node is not applicable for the arguments (int, g3d_material[], g3d_body[], g3d_world, boolean)\n");
	}
	g3d_world getWorld(int i){
		if (keyframes[i].value==0)
			return w_piece1;
		if (keyframes[i].value==1)
			return w_piece2;
		if (keyframes[i].value==2)
			return w_piece3;
		return w_piece1;
	}
	void connectBodies(int i, String s){
		g3d_body b1=null,b2=null;;
		for (int j=0;j<w.bodies.length;j++)
			if (w.bodies[j].title.startsWith(s))
				b1=w.bodies[j];
		for (int j=0;j<w2.bodies.length;j++)
			if (w2.bodies[j].title.startsWith(s))
				b2=w2.bodies[j];
		if (b1!=null && b2!=null)
			connect(b1,b2,keyframes[i].time*speed,keyframes[i+1].time*speed);
	}
	void connect(g3d_body b1, g3d_body b2,float offset1, float offset2)
	{
		throw new Error("Unresolved compilation problems: \n\tb1.line_vertices cannot be resolved or is not a field\n\tb1.line_vertices cannot be resolved or is not a field\n\tb1.line_vertices cannot be resolved or is not a field\n\tb1.line_vertices cannot be resolved or is not a field\n\tb2.line_vertices cannot be resolved or is not a field\n\tb2.line_vertices cannot be resolved or is not a field\n");
	}
}
