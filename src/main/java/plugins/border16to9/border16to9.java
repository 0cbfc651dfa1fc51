/*
 * Draws black bars at the top and bottom of the current GL context so that a centred 16:9 area
 * stays open.
 */
package plugins.border16to9;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

public class border16to9 extends plugin implements pluginIF{
	
	public String getName(){
		return "display 16:9 border";
	}
	
	public float getVersion(){
		return 1.0f;
	}
	
	public String getAuthor(){
		return "jdoe";
	}
	

	public void init(){
		width = common.currentContextWidth;
		height = common.currentContextHeight;
		// For 640x480, the 16:9 height is 640/16*9 = 360, so each bar is (480-360)/2 = 60 pixels.
		// A context wider than 16:9 gives a negative size.
		size = (int) ((height-((width / 16.0f)*9))/2);
	}
	
	int size = 0;
	int width = 640;
	int height = 480;
	public void render(){

		// Resets the transform and turns off lighting, blending and culling so the bars come out
		// flat black.
		GL11.glLoadIdentity();
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_LIGHTING);		
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glColor3f(0.0f,0.0f,0.0f);
		
		// Switches to 2D pixel coordinates for the quads and back to 3D afterwards.
		common.switchTo2d(width,height);

		// top and bottom bars
		GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f( 0,0 );
			GL11.glVertex2f(0,size );
			GL11.glVertex2f( width,size );
			GL11.glVertex2f( width,0);

			GL11.glVertex2f( 0,height);
			GL11.glVertex2f(0,height-size );
			GL11.glVertex2f( width,height-size );
			GL11.glVertex2f( width,height); 
		GL11.glEnd();	
		
		common.switchTo3d();						
		
	}
	
}
