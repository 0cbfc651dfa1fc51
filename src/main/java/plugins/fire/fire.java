/*
 * Draws 300 quad objects with alpha blending under a chosen texture, driven by keyframed scroll,
 * zoom and explode values. init builds and z-sorts the quads. render reruns init whenever the init
 * flag changes, sets the view, then hands each quad the timer's time and the explode value.
 */
package plugins.fire;

import common.timer;

import java.util.Arrays;
import java.util.Comparator;

import static org.lwjgl.opengl.GL11.*;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vResource;

public class fire extends plugin implements pluginIF {
	public String getName() {
		return "scroll images";
	}

	public String getAuthor() {
		return "nightcoder";
	}

	public float getVersion() {
		return (float)1.0;
	}

	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
		for (int i = 0;i<quads.length;i++)
			quads[i]=new quad();
			// Only the assignment is inside the loop; the sort runs once afterwards, ordering
			// quads by ascending z, so the draw order stays fixed while depth testing is off.
			Arrays.sort(quads,new Comparator(){public int compare(Object a,Object b){
			
				if (((quad)a).z>((quad)b).z)return 1;
				if (((quad)a).z<((quad)b).z)return -1;
					return 0;
			}
		});
	}
	timer mytime = new timer();
	quad quads[] = new quad[300];
	resource_textureFile text;

	public void render() {
		if (init.hasChanged())
			init();
			
		glLoadIdentity();
		// Zoom pushes the scene away from the viewer: a zoom of 1 gives z = -1 - 3 = -4, and
		// scroll values are doubled.
		glTranslatef(scrollx.getKeyframedFloatValue()*2, scrolly.getKeyframedFloatValue()*2, -1-zoom.getKeyframedFloatValue()*3);
		glDisable(GL_DEPTH_TEST);
		glRotatef(-10,1,0.4f,0);

		// The texture is recached only when a new non-null resource is picked, so an empty
		// selection keeps drawing with the last texture.
		if ((whichtexture.getResource()!=null)&&(whichtexture.wasChanged())){
			text = (resource_textureFile)whichtexture.getResource();
		}
		//set up blending in the correct way
		glEnable(GL_BLEND);	
		glBlendFunc(GL_SRC_ALPHA,GL_ONE_MINUS_SRC_ALPHA);
		
		glEnable(GL_TEXTURE_2D);
		if (text!=null)
			text.bind2d();

		for (int i = 0;i<quads.length;i++)
			quads[i].render(mytime.getTime(),explode.getKeyframedFloatValue());
		
	}
	
	public vKFFloat zoom;
	public vKFFloat scrollx;
	public vKFFloat scrolly;
	public vKFFloat explode;
	public vBool init;
	public vResource whichtexture;
}
