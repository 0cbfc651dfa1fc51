/*
 * Draws the chosen texture as one fullscreen quad whose texture coordinates drift with time, so
 * the image scrolls and repeats. The speeds come from the keyframed mmovex and mmovey, the opacity
 * from the inherited blend value, and flip mirrors the image vertically.
 */
package plugins.bildwiederholung;

import common.timer;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plugins.displaytexture.displaytexture;
import resource.resource_textureFile;

import obteFen.vKFFloat;

public class bildwiederholung extends displaytexture {

	@Override
	public String getName() {
		return "di";
	}

	@Override
	public float getVersion() {
		return 1;
	}
	

	@Override
	public String getAuthor() {
		return "plugin_dev";
	}


	public vKFFloat mmovex;
	public vKFFloat mmovey;
	
	timer mytime=new timer();
	
	@Override
	public void renderFullscreen()
	{
		common.switchTo2d();
		// 0..1 coordinates: the texture's repeating 2D copy
		((resource_textureFile) whichtexture.getResource()).bind2d();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		
		GL11.glColor3f(1,1,1);


		int y1=common.currentContextHeight;
		int y2=0;
		
		// The offset is elapsed time times speed: time 2 and speed 0.25 give 0.5, which shifts the
		// image by half the texture.
		float movey=mytime.getTime()*mmovey.getKeyframedFloatValue();
		float movex=mytime.getTime()*mmovex.getKeyframedFloatValue();

		// Swapping the two vertex rows mirrors the image vertically.
		if (flip.getValue())
		{
			y1=0;
			y2=common.currentContextHeight;
		}

			// A blend of 0 is fully opaque and a blend of 1 is fully transparent.
			GL11.glColor4f(1,1,1,1-blend.getKeyframedFloatValue());
			GL11.glBegin(GL11.GL_QUADS);
			{
				GL11.glTexCoord2f(0+movex,0+movey);
				GL11.glVertex2f(0,y1);

				GL11.glTexCoord2f(0+movex,1+movey);
				GL11.glVertex2f(0,y2);

				GL11.glTexCoord2f(1+movex,1+movey);
				GL11.glVertex2f(common.currentContextWidth,y2);
				
				GL11.glTexCoord2f(1+movex,0+movey);
				GL11.glVertex2f(common.currentContextWidth,y1);
			}
			GL11.glEnd();
		common.switchTo3d();
	}
}
