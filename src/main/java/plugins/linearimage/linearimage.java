/*
 * Draws one texture row, picked by a running timer used as the t coordinate, smeared across a quad
 * so that each screen row shows a single colour. renderNormal places a 200 by 200 quad at the
 * keyframed position mypos. renderFullscreen covers the 512 by 384 area and honours flip. Both
 * switch to 2D, bind the texture, draw and switch back to 3D, and both need a texture resource to
 * be set.
 */
package plugins.linearimage;

import common.timer;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plugins.displaytexture.displaytexture;
import resource.resource_textureFile;

import obteFen.vBool;

public class linearimage extends displaytexture {

	vBool vertical;
	
	public linearimage() {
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
		// When blend's value is exactly 1, nothing is drawn and the projection is not switched.
		if(this.blend.getValue()==1) return;
		common.switchTo2dd();		
		// 0..1 coordinates: the texture's repeating 2D copy
		((resource_textureFile) whichtexture.getResource()).bind2d();
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		GL11.glColor3f(1,1,1);
		
		// All four vertices use this as t, so only the texture row for the current time is
		// sampled, and that row moves as the timer advances.
		float myy = mytime.getTime();
		int x = mypos.x.getKeyframedValue();
		int y = mypos.y.getKeyframedValue();
	
		int width = 200 ;
		int height =200;
		float f1 = 0;
		float f2 = 1;
		if(flip.getValue()) {
			f1= 1;f2=0f;
        }	
		float vx = 1;
			
		GL11.glBegin(GL11.GL_QUADS);		
		GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        
        // s is 1 on the y edge and 0 on the y+height edge, so it changes only vertically, and each
        // horizontal line of the quad shows one texel colour.
        GL11.glTexCoord2f(vx,myy);
        GL11.glVertex2f(x,  y);

        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(0,myy);
        GL11.glVertex2f(x,  y + height);

        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(0,myy);               
        GL11.glVertex2f(x + width,  y + height);

        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(vx,myy);
        GL11.glVertex2f(x + width,  y);
        
        GL11.glEnd();
        common.switchTo3d();
    }

	public void renderFullscreen() {	
		common.switchTo2d(512,384);		
		// 0..1 coordinates: the texture's repeating 2D copy
		((resource_textureFile) whichtexture.getResource()).bind2d();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		float myy = mytime.getTime();
		GL11.glColor3f(1,1,1);
		
		int y1 = 384;
		int y2=0;
		float vx = 1;
		if(flip.getValue()) {
			y1= 0;
			y2=384;
        }	
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        
        // As in renderNormal, s is 1 at y1 and 0 at y2, so flip reverses which edge starts the
        // row.
        GL11.glTexCoord2f(vx,myy);
        GL11.glVertex2f(0, y1);
        
        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(0,myy);
        GL11.glVertex2f(0, y2);
        
        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(0,myy);
        GL11.glVertex2f(512, y2);
        
        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(vx,myy);
        GL11.glVertex2f(512, y1);
        
        GL11.glEnd();
        common.switchTo3d();
	}
}
