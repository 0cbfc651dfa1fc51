package plugins.g3d_overlays;

import common.timer;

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
		scenes = new resource_dae[strscenes.length];
		
	}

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
	int oldrestart=-1;
	public void render() {
		throw new Error("Unresolved compilation problem: \n\tmytime cannot be resolved or is not a field\n");
	}


}
