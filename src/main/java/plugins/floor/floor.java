/*
 * Draws two parallel textured floor grids, one below and one above the origin, which sway sideways
 * and turn over time. The keyframed tiling value sets how often the texture repeats across each
 * tile.
 */
package plugins.floor;

import static org.lwjgl.opengl.GL11.*;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFInt;
import obteFen.vResource;

public class floor extends plugin implements pluginIF {
	public String getAuthor() {
		return "nightcoder";
	}

	public String getName() {
		return "floor";
	}

	public float getVersion() {
		return (float)1.0;
	}

	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
	}

	long animstarttime=0;
	long currenttime;

	public void render() {
		// The clock starts on the first render call, so the motion begins at zero whenever the
		// floor is first drawn.
		if (animstarttime==0) animstarttime=System.currentTimeMillis();
		currenttime = System.currentTimeMillis()-animstarttime;
		
        // Reset The View
		glLoadIdentity();
		
		glEnable(GL_TEXTURE_2D);	
		
		glEnable(GL_DEPTH_TEST);
		
		glColor3f(1,1,1);
		
		glTranslatef((float)Math.sin(currenttime/1000f)*100f,0,0);
        
        // Turns 10 degrees per second, for example 30 degrees after 3000 ms, about an axis tilted
        // slightly off vertical.
        glRotatef(currenttime/100f, 0.1f, 1, 0);
		
		if (whichtexture.getResource()!=null)
	        ((resource_textureFile)whichtexture.getResource()).bind2d();
		
	    drawfloor(-29,tiling.getKeyframedValue());
	    drawfloor(29,tiling.getKeyframedValue());
	}
	
	/**
	 * Each call emits a 20 by 20 grid of 40-unit tiles spanning -400 to 400 on x and z at height
	 * y. Texture coordinates run from 0 to tiling across every tile.
	 */
	public void drawfloor(float y, float tiling){
		    		
		float size = 40;
		glBegin(GL_QUADS);
			for (float x=-10;x<10;x++)
				for (float z=-10;z<10;z++){
					glColor4f(1,1,1,1);
					glTexCoord2f(0,0);
					glVertex3f(x*size,y,z*size);
					glColor4f(1,1,1,1);
					glTexCoord2f(0,tiling);
					glVertex3f(x*size,y,z*size+size);
					glColor4f(1,1,1,1);
					glTexCoord2f(tiling,tiling);
					glVertex3f(x*size+size,y,z*size+size);
					glColor4f(1,1,1,1);
					glTexCoord2f(tiling,0);
					glVertex3f(x*size+size,y,z*size);
				}
		glEnd();	
	}
	
	public vResource whichtexture;	
	
	public vKFInt tiling;
}
