/*
 * Plays one overlay scene from a fixed list of .dae file names, chosen by which and viewed through
 * the chosen camera. Each scene is looked up by file name in the resource manager on first use and
 * cached in scenes. A per-plugin timer restarts whenever the choice changes. init must run first,
 * because render indexes the scenes array it creates.
 */
package plugins.g3d_overlays;

import common.timer;

import g3d.g3d_world;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_dae;

import obteFen.vKFInt;

public  class g3d_overlays extends plugin implements pluginIF{

	public String getName() {
		return "g3d player";
	}



	public String getAuthor() {
		return "korvath";
	}

	public float getVersion() {
		return 1.0f;
	}


	public vKFInt cam; 
	public vKFInt which; 
	

	timer mytime = new timer();

	resource_dae[] scenes;
	public void init() {
		// One cache slot per file name, so a slot index equals the list index that which selects.
		scenes = new resource_dae[strscenes.length];
		
	}

	/**
	 * The position in this list is the value which must take to play that scene.
	 */
	String[] strscenes = 
		{	"overlogoanim.DAE",//0
			"overtext2.DAE",//1
			"overtextscale.DAE",//2
			"overcircles.DAE",//3
			"overarrows.DAE",//4
			"overaperture.DAE",//5
			"overbubbles.DAE",//6
			"overbubbles2.DAE",//7
			"credits_korvath.DAE",//8
			"credits_brimtel.DAE",//9
			"title.DAE",//10
			"overscale.DAE",//11
			"overstripes.DAE",//12
			"overrevolver.DAE",//13
			"over_bla.DAE",//14
			"credits_bm.DAE",//15
			"overtextcircles.DAE"//16
		};
	/**
	 * Starts at -1, so the first render counts as a new choice and resets the timer.
	 */
	int oldrestart=-1;
	public void render() {
		int i=which.getKeyframedValue();
		if (i<0 || i>=scenes.length) return;
		// a newly chosen overlay plays from its start
		if (i!=oldrestart){
			oldrestart=i;
			mytime.reset();
		}
		// the overlay scenes are found by file name among the loaded resources
		if (scenes[i]==null) scenes[i]=(resource_dae)common.resman.getResourceByFileName(strscenes[i]);
		// A failed lookup leaves the slot null, so the lookup is tried again on the next frame.
		if (scenes[i]==null || scenes[i].world==null) return;
		g3d_world w=scenes[i].world;
		w.setCam(cam.getKeyframedValue());
		// Only depth is cleared, so the overlay is drawn over the colour already on screen.
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		w.render(mytime.getTime());
	}


}
