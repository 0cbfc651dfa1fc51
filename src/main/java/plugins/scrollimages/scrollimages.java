/*
 * Draws an array of 500 quads in one alpha-blended, textured pass, each quad rendering itself from
 * the shared timer and the keyframed explode value. init builds the quads and sorts them by z.
 * render re-runs init whenever the init flag changes, then sets up a view shifted by the scroll
 * values, pushed back by zoom and tilted. It then binds the chosen texture and draws the quads in
 * their sorted order.
 */
package plugins.scrollimages;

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

public class scrollimages extends plugin implements pluginIF {
	
	public vKFFloat zoom,scrollx,scrolly,explode;
	public vBool init;
	public vResource whichtexture;
	

	public String getName() {
		return "scroll images";
	}

	public String getAuthor() {
		return "demomaker";
	}

	public float getVersion() {
		return 1.0f;
	}


	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
		for (int i=0;i<quads.length;i++)
			quads[i]=new quad();
		// order the quads by depth
		Arrays.sort(quads,new Comparator() {
			// Orders by ascending z, and since Arrays.sort on objects is stable, equal depths keep
			// their creation order.
			public int compare(Object first,Object second) {
				quad aa=(quad)first;
				quad bb=(quad)second;
				if (aa.z>bb.z)
					return 1;
				if (aa.z<bb.z)
					return -1;
				return 0;
			}
		});
	}

	timer mytime=new timer();
	quad quads[]=new quad[500];
	resource_textureFile text;
		
	public void render() {
		if (init.hasChanged()) init();
		glLoadIdentity();
		// Scroll values are doubled and zoom moves the scene away: zoom 0.5 gives z = -1 - 1.5 =
		// -2.5.
		glTranslatef(scrollx.getKeyframedFloatValue()*2,scrolly.getKeyframedFloatValue()*2,-1-(zoom.getKeyframedFloatValue()*3));
		// With depth testing off, overlap comes from draw order, which is the z order set in init.
		glDisable(GL_DEPTH_TEST);
		glRotatef(-30,1,0.4f,0);
		// The texture is only replaced by a non-null changed resource, so clearing the selection
		// keeps the last texture.
		if (whichtexture.getResource()!=null &&whichtexture.wasChanged()) 
			text=(resource_textureFile)whichtexture.getResource();
		glEnable (GL_BLEND);
		glBlendFunc (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glEnable(GL_TEXTURE_2D);
		glColor4f(1,1,1,1);
		if (text!=null)
			text.bind2d();
		for (int i=0;i<quads.length;i++) {
			quads[i].render(mytime.getTime(),explode.getKeyframedFloatValue());
		}
		glDisable(GL_BLEND);
	}

}
