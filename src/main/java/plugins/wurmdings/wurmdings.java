/*
 * Draws a trail of 300 textured grey squares in 2D, walking along a path driven by the phases cX
 * and cY, which the xx and yy keyframes advance each step. drawdot draws one square through the
 * texture's 2D copy.
 */
package plugins.wurmdings;

import common.timer;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFFloat;
import obteFen.vResource;

public class wurmdings extends plugin implements pluginIF {
	public vKFFloat xx,yy;
	
	public String getName() {return "render2texture";}
	  
	public String getAuthor() {return "jdoe";}
	
	public float getVersion() {return 1.0f;}
	
	
	public vResource whichtexture;
	
	public void plugInit () {
	  
	}
	
	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
	}
	
	/**
	 * The quad is s wide and 2s tall, spanning x..x+s and y-s..y+s; for x=200, y=0, s=25 that is
	 * 200..225 by -25..25.
	 */
	public void drawdot(float x,float y,float s){
		float xx=x;
		float yy=y;
		  float y1=yy-(s/1f);
	      float y2=yy+(s/1f);
		  GL11.glDisable(GL11.GL_DEPTH_TEST);
		  GL11.glEnable(GL11.GL_BLEND);
		  GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		  GL11.glEnable(GL11.GL_TEXTURE_2D);
		  if (whichtexture.getResource()!=null) ((resource_textureFile)whichtexture.getResource()).bind2d();
		  
		  GL11.glBegin(GL11.GL_QUADS);
		  	GL11.glTexCoord2f (0,0);   
			GL11.glVertex2f(xx, y1);
			
		  	GL11.glTexCoord2f (0,1);
		  	GL11.glVertex2f(xx,y2);
			
			GL11.glTexCoord2f (1,1);
			GL11.glVertex2f(xx+(s),y2);
		
			GL11.glTexCoord2f (1,0);
			GL11.glVertex2f(xx+s, y1);
		
		  GL11.glEnd();
	}
		
		float  cX=((float)Math.random()*10);
		float  cY=((float)Math.random()*10);
		float  cXd=((float)Math.random()*10);
		float  cYd=((float)Math.random()*10);
		
		timer mytime = new timer();
		
		public void render() {
			float size=40;
			float x=200;
			float y=0;
			
			GL11.glRotatef(mytime.getTime()*300,0,1,0);
			common.switchTo2d(512, 384);
			float oldcX = cX;
			float oldcY = cY;
			for (int i=0;i<300;i++) {
				x +=Math.cos(cY)*10;
				// Math.log10 gives NaN for a negative cX, so y stays a number only while cX is
				// positive.
				y +=Math.log10(cX)*1.2+Math.sin(cX)*10;
				// s ranges from -5 to 25 and the grey level c from -1 to 1; at cX=0, s is 25 and
				// the dot is white.
				float s = 10+(float)Math.cos(cX)*15;

				float c = (float)Math.cos(cX);
				GL11.glColor3f(c,c,c);
				drawdot (x+s/2,y+s/2,s);
				cX += 1*(xx.getKeyframedFloatValue())*0.125;
				cY += 1*(yy.getKeyframedFloatValue())*0.125;
			}
			// Restarting from the saved phases plus 0.01 redraws the same trail slightly shifted
			// each frame, instead of jumping 300 steps ahead.
			cX = oldcX+0.01f;
			cY = oldcY+0.01f;
			common.switchTo3d();
		}
	  
}
