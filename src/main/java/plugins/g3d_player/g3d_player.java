/*
 * Renders the current frame of a chosen .dae world with the selected camera and light. A model
 * change switches the world, sets it to loop and refills the camera names. The ruckel value drives
 * a jitter multiplier that lives in a static field of g3d_node.
 */
package plugins.g3d_player;

import common.timer;

import g3d.g3d_node;
import g3d.g3d_world;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_dae;

import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

// renders one frame of a .dae models

public  class g3d_player extends plugin implements pluginIF{

	public String getName() {
		return "g3d player";
	}



	public String getAuthor() {
		return "korvath";
	}

	public float getVersion() {
		return 1.0f;
	}


	public vResource bm; 
	public vKFInt cam; 
	public vKFInt light; 

	public vKFInt restart; 
	public vKFFloat ruckel; 
	

	public  g3d_world w=null;
	timer mytime = new timer();

	public void init() {
		bm.setResourceType(new resource_dae());
		
	}
	
	int oldrestart=-1;
	public void render() {

		if( bm.wasChanged()){
			resource_dae bw = ((resource_dae)bm.getResource());
			if (bw!=null){
				w = bw.world;
				cam.setValueTitles(w.getStringArrayCameraNames());
				w.loop=true;
			}
			// The restart value is recorded when the model changes, whether or not the new
			// resource is null.
			oldrestart = restart.getKeyframedValue();
		}
		if (w==null)return;

		// The field is static, so this multiplier applies to every g3d_node, not only to this
		// world: ruckel 0.2 gives 10.
		g3d_node.randomfloatMultiplier=ruckel.getKeyframedFloatValue()*50;

		w.currentlight=light.getKeyframedValue();
		w.setCam(cam.getKeyframedValue());

		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

		w.render();
	}


}
