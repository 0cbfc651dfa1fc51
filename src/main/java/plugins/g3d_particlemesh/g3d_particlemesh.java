/*
 * Draws a chosen .dae world as points, several times at staggered earlier times, so moving
 * vertices leave a trail. A model change updates the world and the camera selector's names.
 * Nothing is drawn until a world has been loaded.
 */
package plugins.g3d_particlemesh;

import common.timer;

import g3d.g3d_world;

import opengl.common;

import org.lwjgl.opengl.GL11;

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
		if (bm.wasChanged()){
			resource_dae bw = (resource_dae)bm.getResource();
			if (bw!=null){
				w = bw.world;
				cam.setValueTitles(w.getStringArrayCameraNames());
			}
		}
		if (w==null) return;
		w.setCam(cam.getKeyframedValue());
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		// the meshes' vertices as points, again at animstep earlier steps of 0.1 s
		float t=common.currentTime;
		GL11.glPointSize(3);
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_POINT);
		// With animstep 2 the world is drawn at t, t-0.1 and t-0.2; times are clamped at 0, and a
		// negative animstep draws nothing.
		for (int i=0;i<=animstep.getKeyframedValue();i++)
			w.render(Math.max(0,t-i*0.1f));
		// Fill mode and point size are restored so later drawing is not left in point mode.
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
		GL11.glPointSize(1);
	}


}
