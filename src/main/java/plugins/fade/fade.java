/*
 * Shows the scene picked by the keyframed whichscene. For a while after that value changes, render
 * hands the previous and new scene, with a 0..1 progress, to the blend or scroll transition chosen
 * by effect.
 */
package plugins.fade;

import opengl.common;

import plug.plugin;
import plug.pluginIF;

import obteFen.vKFFloat;
import obteFen.vKFInt;

public class fade extends plugin implements pluginIF
{

	public String getName()
	{
		return "display texture";
	}

	public String getAuthor()
	{
		return "plugin author";
	}

	public float getVersion()
	{
		return 1.0f;
	}

	fade_scroll fader_scroll=new fade_scroll();
	fade_blend fader_blend=new fade_blend();

	public vKFFloat speed;
	public vKFInt whichscene;
	public vKFInt effect;
	public void init()
	{

	}

	public void renderScene(int which)
	{
		if (which != common.currentscene && which >= 0 && which < common.scenes.length)
		{
			common.scenes[which].render();
		}
	}
	int currentscene=-1;
	int lastscene=-1;
	float starttime;

	public void render()
	{
		// | not ||: the change flag is read (and reset) every time, else the next frame takes the new scene as the last one too
		if (whichscene.getKeyframedValue() != currentscene | whichscene.getChanged())
		{

			starttime=whichscene.keyframes[whichscene.getCurrentkey()].time;

			lastscene=currentscene;
			currentscene=whichscene.getKeyframedValue();
			// On the first change there is no previous scene, so the transition runs from the new
			// scene to itself.
			if (lastscene == -1)
				lastscene=currentscene;
		}

		// Duration is (speed + 0.01) * 4: speed 0.24 gives 1.0, so half a time unit after the
		// keyframe, percent is 0.5.
		float percent=(common.currentTime - starttime) / ((speed.getKeyframedFloatValue() + 0.01f) * 4);
		if (percent >= 1.0f)
		{
			renderScene(currentscene);
		} else
		{
			// Effect values other than 0, 1 and 2 draw nothing until percent reaches 1.
			switch (effect.getKeyframedValue())
			{
			case 0:
				renderScene(currentscene);
				break;
			case 1:
				fader_blend.render(lastscene, currentscene, percent);
				break;
			case 2:
				fader_scroll.render(lastscene, currentscene, percent);
				break;
			}
		}

	}
}
