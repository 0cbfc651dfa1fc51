package plugins.noiselines;

import common.timer;

import java.util.Arrays;
import java.util.Comparator;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vResource;

/**
 * Plugin for rendering randomly moving thin lines.
 * 
 */
public class noiselines extends plugin implements pluginIF {


	
	/**
	 * float to zoom into the screen
	 */
	public vKFFloat zoom;
	
	/**
	 * 1st float vKF to switch for scrolling the image
	 */
	public vKFFloat scrollx;
	
	/**
	 * 2nd float vKF to switch for scrolling the image
	 */
	public vKFFloat scrolly;
	
	public vKFFloat explode;
	
	
	/**
	 * Creates the object.
	 * 
	 * 
	 */
	public noiselines() {
	}


	/**
	 * Returns the name of the plugin.
	 * 
	 * @return plugin name.
	 */
	@Override
	public String getName() {
		return "scroll images";
	}


	/**
	 * Returns the author of the plugin.
	 * 
	 * @return name of the author.
	 */
	@Override
	public String getAuthor() {
		return "demo_author";
	}


	/**
	 * Returns the version of the plugin.
	 * 
	 * @return Version number.
	 */
	@Override
	public float getVersion() {
		return 1.00f;
	}

	/**
	 * Use for initialization of the plugin.
	 */
	@Override
	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
		for (int i=0;i<quads.length;i++) quads[i]=new quad();
		Arrays.sort(quads,new Comparator() {
			public int compare(Object o1, Object o2) {
				quad q1=(quad)o1;
				quad q2=(quad)o2;
				if (q1.z>q2.z) return 1;
				return 0;
			}
		});
	}

	
	
	
	
	timer mytime=new timer();
	quad[] quads=new quad[20];

	/**
	 * render the image onto the quad
	 */
	@Override
	public void render() {
		if (init.hasChanged()) {
			init();
		}
		GL11.glLoadIdentity();
		GL11.glTranslatef(scrollx.getKeyframedFloatValue()*2,scrolly.getKeyframedFloatValue()*2,-1-zoom.getKeyframedFloatValue()*3);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		if (whichtexture.getResource()!=null&&whichtexture.wasChanged())
			text=(resource_textureFile) whichtexture.getResource();
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);			
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		if (text!=null)
			text.bind2d();
		for (int i=0;i<quads.length;i++) {
			quads[i].render(mytime.getTime(), explode.getKeyframedFloatValue());
		}
	}
	
	/** 
	 * texture vresource to load the texture
	 */
	public vResource whichtexture;
	
	/**
	 * vBool to reinitialize the lines when changed
	 */
	public vBool init;
	resource_textureFile text;

}
