/*
 * Renders the current movie frame as a 3D relief of points or a line strip, depending on type.
 * Every res-th pixel becomes one vertex, coloured from its RGBA bytes and pushed along z by its
 * first channel times extrusion. The whole frame swings with a sine of the timer.
 */
package plugins.qtMovie3d;

import common.timer;

import static org.lwjgl.opengl.GL11.*;

import plug.plugin;
import plug.pluginIF;

import resource.resource_qtmov;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vResource;

public class qtMovie3d extends plugin implements pluginIF {

	public vResource whichMovie;
	public vBool type;
	public vKFFloat resolution,pointSize,extrusion;

	public String getAuthor() {
		return "demomaker";
	}

	public String getName() {
		return "";
	}

	public float getVersion() {
		return 1.0f;
	}

	public void init() {
		whichMovie.setResourceType(new resource_qtmov());
	}

	resource_qtmov myMovie=null;
	timer mytime=new timer();
	public void render() {
		if (whichMovie.wasChanged()) {
			myMovie=(resource_qtmov)whichMovie.getResource();
		}
		
		if (myMovie==null) return;
		
		// Pixel coordinates are divided by this, mapping 300 pixels to one GL unit.
		float resize=300;
		glTranslatef(0,0,-1.2f);
		glColor3f(1,1,0);

		glPointSize(22*pointSize.getKeyframedFloatValue());
		glRotatef(180,0,0,1);
		glRotatef((float)Math.sin(mytime.getTime())*60,1,0,1);
		// Shifts by half the frame size so the image is centred on the rotated origin.
		glTranslatef(-myMovie.getWidth()/2/resize,(-(myMovie.getheight()/2))/resize,0);
		// Scales a byte value 0..255 to 0..255/256.
		float g=1.0f/256;
		
		byte c[]=myMovie.getBytes();
		if (c==null) {
			System.out.println("cnull!");
			return ;
		}
		glLineWidth(4);
		if (type.getValue()) glBegin(GL_POINTS); else glBegin(GL_LINE_STRIP);
		// Sampling step in pixels: resolution 0.5 gives 5 + 1 = 6, and a resolution below 0.1
		// gives 1.
		int res=((int)(resolution.getKeyframedFloatValue()*10))+1;
		// pixel colour from RGBA bytes, depth extruded from the first channel
		for (int x=0;x<myMovie.getWidth()-res;x+=res) {
			// y counts down from the bottom sampled row and stops before row 0.
			for (int y=myMovie.getheight()-res;y>0;y-=res) {
				glColor3f(g*((c[(x*4+y*myMovie.getRowBytes()*4+0)]&255)),
						  g*((c[(x*4+y*myMovie.getRowBytes()*4+1)]&255)),
						  g*((c[(x*4+y*myMovie.getRowBytes()*4+2)]&255)));
		
				glVertex3f(x/resize,y/resize,((c[(x*4+y*myMovie.getRowBytes()*4+0)]&255))*0.002f*extrusion.getKeyframedFloatValue());
			}
		}
		glEnd();
	}

}
