/*
 * Draws a dark, partly transparent band made of two gradient quads across the full screen width,
 * scrolling over time and wrapping around. render turns on alpha blending and turns off depth
 * test, culling and lighting. It then calls renderNormal to draw in 2D, and afterwards restores
 * depth testing and turns blending off.
 */
package plugins.streifen;

import static opengl.common.*;
import static org.lwjgl.opengl.GL11.*;

import common.timer;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFFloat;

public class streifen extends plugin implements pluginIF {
	@Override
	public String getName() {
		return "display streifen";
	}

	@Override
	public float getVersion() {
		return 1;
	}
	
	@Override
	public String getAuthor() {
		return "pandur";
	}
	public vKFFloat speed;
	@Override
	public void init() {
	}

	float scroll = 0;
	timer mytimer = new timer();

	
	
	/**
	 * Scroll example: with a screen height of 600 and time*speed*3000 = 1000, the wrap period is
	 * 600+224 = 824, so y = 40 + 600 - 176 = 464.
	 */
	public void renderNormal() {
		  switchTo2d(currentContextWidth, currentContextHeight);
		  float width = currentContextWidth;
		  float height = 112;

		
		  glColor3f(1,1,1);
		  
		  // stripe position scrolls with time and wraps around the screen height
		  float y = 40+ currentContextHeight-
					(mytimer.getTime() * speed.getKeyframedFloatValue()*3000.0f)%(currentContextHeight+(int)height*2);
		  	
		  	glBegin(GL_QUADS);
		  	glColor4f(0,0,0,0);
		  	glVertex2f(0, y-height/2);
		  	glColor4f(0,0,0,0);
		  	glVertex2f(width, y+height/9);
		  	glColor4f(0,0,0,0.5f);
		  	glVertex2f(width, y+height);
		  	glColor4f(0,0,0,0.7f);
		  	glVertex2f(0, y+height);
		  	// Advancing y by height offsets the second quad's corners from the first quad's.
		  	y+=height;
		  	glColor4f(0,0,0,0);
		  	glVertex2f(0,y+height+height/9);
		  	glColor4f(0,0,0,0);
		  	glVertex2f(width, y+height+height/2);
		  	glColor4f(0,0,0,0.4f);
		  	glVertex2f(width, y+height+-height);
		  	glColor4f(0,0,0,0.6f);
		  	glVertex2f(0, y+height-height);
		  	
		  	
		  	
		  	glEnd();
		  	switchTo3d();
		}
	
	
	resource_textureFile text=null;
	@Override
	public void render() {
		glLoadIdentity();
		glDisable(GL_CULL_FACE);
		glDisable(GL_COLOR_MATERIAL);
		glDisable(GL_LIGHTING);
		glDisable(GL_DEPTH_TEST);
		glColor3f(1,1,1);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		renderNormal();
		glEnable(GL_DEPTH_TEST);
		glDisable(GL_BLEND);
	}

}
