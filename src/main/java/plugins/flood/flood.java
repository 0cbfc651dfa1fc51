/*
 * Plugin that fills the view with num randomTriangle objects, drawn with alpha blending inside a
 * spinning perspective camera. init must run before render, since it allocates ts and resets the
 * three colour channels to 0.5; render re-runs init whenever the random flag changes, then passes
 * the keyframed explode and colour values to every triangle.
 */
package plugins.flood;

import common.timer;

import opengl.common;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.util.glu.GLU.*;

import plug.plugin;
import plug.pluginIF;

import obteFen.vBool;
import obteFen.vKFFloat;

public class flood extends plugin implements pluginIF {
	public String getName() {
		return "clearscreen";
	}

	public String getAuthor() {
		return "nightcoder";
	}

	public float getVersion() {
		return (float)1.0;
	}
	int num = 1200;

	public void init() {
		ts = new randomTriangle[num];
		for (int i =0;i<num;i++)
			ts[i] = new randomTriangle();
		colr.setValue(0.5f);
		colg.setValue(0.5f);
		colb.setValue(0.5f);
	}
	timer mytimer = new timer();

	public void render() {
		// Regenerating the whole array gives a new random layout and also resets the colours to
		// grey.
		if (random.hasChanged())
			init();
			
		glMatrixMode(GL_PROJECTION);							// Select The Projection Matrix
		glLoadIdentity();										// Reset The Projection Matrix
		glDisable(GL_TEXTURE_2D);
		gluPerspective(90.0f, (float)common.currentContextWidth/common.currentContextHeight, 0.01f, 100000.0f);
		glMatrixMode(GL_MODELVIEW);
		gluLookAt(0.9451f,1.051f,1.051f, 0,0,0, 0 , 0,1);
		
		glColor3f(1,1,1);
		// Depth testing is off so all overlapping blended triangles show; it is switched back on
		// after drawing.
		glDisable(GL_DEPTH_TEST);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA,GL_ONE_MINUS_SRC_ALPHA);
		// Spins 30 degrees per timer unit around the (1,1,1) diagonal.
		glRotatef(mytimer.getTime()*30,1,1,1);
		float explodeValue = explode.getKeyframedFloatValue();
		for (int i = 0;i<num;i++){
			ts[i].render(explodeValue, colr.getKeyframedFloatValue(),colg.getKeyframedFloatValue(),colb.getKeyframedFloatValue());
		}								
		
		glEnable(GL_DEPTH_TEST);
		
	}
	
	public vKFFloat explode;
	public vBool random;
	
	
	public vKFFloat colr;
	public vKFFloat colg;
	public vKFFloat colb;
	
	randomTriangle ts[];
}
