/*
 * Plays a movie resource as a 2D overlay. Render picks up the resource when whichMovie changes and
 * derives the frame index from wall-clock time since moviestart. It grabs that frame at a
 * throttled rate and draws its pixels at mypos plus 100 in both axes.
 */
package plugins.qtMovie;

import common.timer;

import opengl.common;

import static org.lwjgl.opengl.GL11.*;

import plug.plugin;
import plug.pluginIF;

import resource.resource_qtmov;

import obteFen.v2DPoint;
import obteFen.vBool;
import obteFen.vResource;

public class qtMovie extends plugin implements pluginIF {

	public vResource whichMovie;
	public vBool show;
	public v2DPoint mypos;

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
	long lastrender=0;

	int currentframe=-1;
	long moviestart=0;
	int x=0,y=0;
	byte b[];

	public void render() {
		if (whichMovie.wasChanged()) {
			myMovie=(resource_qtmov)whichMovie.getResource();
		}
		
		if (myMovie==null) return;
		
		float pos=(System.currentTimeMillis()-moviestart)/1000.0f;

		float cp=pos/myMovie.getLength();
		
		// Elapsed seconds over getLength give the played fraction, and getDuration scales it to a
		// frame index: 2 s of a 4 s length with duration 100 gives frame 50.
		currentframe=(int)(cp*myMovie.getDuration());

		// Past the last frame, or at a computed index of -1, playback restarts at frame 1 from the
		// current time.
		if (currentframe>=myMovie.getDuration() ||currentframe==-1) {
			currentframe=1;
			moviestart=System.currentTimeMillis();
		}
		
		// grab a new frame at most roughly every 33 ms
		if (lastrender+33<System.currentTimeMillis()) {
			lastrender=System.currentTimeMillis();
			myMovie.grabframe(currentframe);
		}
		common.switchTo2dd();
		glRasterPos2i(mypos.x.getKeyframedValue()+100, mypos.y.getKeyframedValue()+100);
		glPixelZoom(1,-1); // the frame's rows run top down
		 glDrawPixels(myMovie.getRowBytes(),myMovie.getheight(),GL_RGBA,GL_UNSIGNED_BYTE,myMovie.getIntBuffer());
		glPixelZoom(1,1);
		common.switchTo3d();
	}

}
