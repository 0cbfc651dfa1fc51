/*
 * Draws the chosen texture across a 512 by 384 2D area, showing the first vsize fraction of its
 * width at 512 units per texture unit and stretching the last shown column to the right edge.
 * renderNormal gives the same output as renderFullscreen. flip swaps the top and bottom edges, and
 * opacity is 1 minus the keyframed blend value.
 */
package plugins.lineardisplay;

import common.timer;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plugins.displaytexture.displaytexture;
import resource.resource_textureFile;

import obteFen.vKFFloat;

public class lineardisplay extends displaytexture {
	public vKFFloat vsize;
	
	public lineardisplay() {
	}
	
	public String getName() {
		return "display texture linear";
	}

	public float getVersion() {
		return 1;
	}

	public String getAuthor() {
		return "texelsmith";
	}

	timer mytime = new timer();
	
	public void renderNormal() {
		renderFullscreen();
	}

	public void renderFullscreen() {
		float vx = 1f;
		float vwidth = 512*1f;
		
		common.switchTo2d(512,384);		
		// 0..1 coordinates: the texture's repeating 2D copy
		((resource_textureFile) whichtexture.getResource()).bind2d();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(1,1,1);
		
		int y1 = 384;
		int y2=0;

		if(flip.getValue()) {
			y1= 0;
			y2=384;
        }	
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
		// Example: vsize 0.5 maps texture s 0..0.5 onto x 0..256, and the second quad fills x
		// 256..512 with s fixed at 0.5.
		float mwidth = vsize.getKeyframedFloatValue();
		
        GL11.glTexCoord2f(0,0);
        GL11.glVertex2f(0, y2);
        
        GL11.glTexCoord2f(mwidth,0);
        GL11.glVertex2f(mwidth*vwidth, y2);
        
        GL11.glTexCoord2f(mwidth,1);
        GL11.glVertex2f(mwidth*vwidth, y1);
        
        GL11.glTexCoord2f(0,1);
        GL11.glVertex2f(0, y1);
    
        GL11.glTexCoord2f(mwidth,0);
        GL11.glVertex2f(mwidth*vwidth, y2);
        
        GL11.glTexCoord2f(mwidth,0);
        GL11.glVertex2f(512, y2);
        
        GL11.glTexCoord2f(mwidth,1);
        GL11.glVertex2f(512, y1);
    
        GL11.glTexCoord2f(mwidth,1);
        GL11.glVertex2f(mwidth*vwidth, y1);
        
        GL11.glEnd();
        common.switchTo3d();
	}
}
