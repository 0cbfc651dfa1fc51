/*
 * A plugin whose render draws another scene from common.scenes, chosen by the keyframed whichscene
 * value.
 */
package plugins.playscene;

import opengl.common;

import plug.plugin;
import plug.pluginIF;

import obteFen.vKFFloat;
import obteFen.vKFInt;

public class playscene extends plugin implements pluginIF {

	public vKFInt whichscene;
	public vKFFloat fade;

	public String getName() {
		return "play scene";
	}

	public String getAuthor() {
		return "demomaker";
	}

	public float getVersion() {
		return 1.0f;
	}

	public void init() {
	}

	public void plugInit() {
		whichscene.setValue(0);
	}

	public void render() {

		// Renders nothing for a negative index or for the index equal to common.currentscene.
		if (whichscene.getKeyframedValue()!=common.currentscene && whichscene.getKeyframedValue()>=0) common.scenes[whichscene.getKeyframedValue()].render();

	}

}
