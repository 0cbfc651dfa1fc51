/*
 * Renders an animated DAE world in wireframe with a motion trail. A change to the bm resource
 * loads the world and hands its camera names to the cam parameter. Each render applies the
 * keyframed restart, jitter, loop and camera values, then draws the world at the current time and
 * again at several earlier times.
 */
package plugins.g3d_lines;

import common.timer;

import g3d.g3d_node;
import g3d.g3d_world;

import org.lwjgl.opengl.GL11;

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
		if (bm.wasChanged()){
			resource_dae bw = (resource_dae)bm.getResource();
			if (bw!=null){
				w = bw.world;
				// The cam parameter's value titles become the world's camera names, so it can list
				// them.
				cam.setValueTitles(w.getStringArrayCameraNames());
			}
		}
		// A cleared resource leaves the previous world in place.
		if (w==null) return;
		// a new restart value starts the animation again
		if (restart.getKeyframedValue()!=oldrestart){
			oldrestart=restart.getKeyframedValue();
			mytime.reset();
		}
		g3d_node.randomfloatMultiplier=ruckel.getKeyframedFloatValue()*50;
		w.loop=loop.getKeyframedValue();
		w.setCam(cam.getKeyframedValue());
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		// the world as lines, again at animstep earlier steps of 0.1 s (a trail)
		float time=mytime.getTime();
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
		// Draws animstep+1 passes, for example 3 gives times t, t-0.1, t-0.2 and t-0.3; near the
		// start the times clamp at 0 and repeat the first pose.
		for (int i=0;i<=animstep.getKeyframedValue();i++)
			w.render(Math.max(0,time-i*0.1f));
		// Polygon mode is set back to fill so later plugins draw solid faces.
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
	}
}
