/*
 * Renders two scenes, chosen by keyframed indices, into pbuffer-backed textures and then blends
 * them on the display using the effect chosen by `effect`. Effect 2 slides one scene over the
 * other, 0 is a blocky random dissolve, and 1 is an alpha crossfade. Each capture runs `r2tstart`,
 * then the scene's `render`, then `r2tend`. These steps make the shared `common.pbuffer` current,
 * creating or recreating it when needed, copy its pixels into the target texture and switch back
 * to the display. `init` must run before `render` so that both target resources are looked up.
 */
package plugins.oldfade;

import gui.mainwindow;

import opengl.common;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.util.glu.GLU;

import plug.plugin;
import plug.pluginIF;

import resource.resource_pbuffer;

import obteFen.vKFFloat;
import obteFen.vKFInt;

/**
 * Plugin for fading between two scenes rendered to pbuffer textures.
 * 
 */
public class fade extends plugin implements pluginIF {

	/**
	 * Creates the object.
	 * 
	 */
	public fade() {
	}




	/**
	 * Returns the name of the plugin.
	 * 
	 * @return plugin name.
	 */
	@Override
	public String getName() {
		return "display texture";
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

	public vKFFloat fade;
	public vKFInt whichscene;

	public vKFInt whichscene2;

	public vKFInt effect;

	/**
	 * initialize the plugin.
	 */
	@Override
	public void init() {
		// Both lookups are cast to `resource_pbuffer`, so a resource of another type under these
		// names fails here. Scenes 0 and 1 are the starting defaults.
		mypbuffertexture1=(resource_pbuffer) common.resman.getResourceByFileName("pbuffer2");
		mypbuffertexture2=(resource_pbuffer) common.resman.getResourceByFileName("pbuffer3");
		
		
		whichscene.setValue(0);
		whichscene2.setValue(1);

	}

	/**
	 * Maps pixel coordinates (0,0)-(width,height) onto the projection, resets modelview and sets
	 * the viewport to the same size.
	 */
	private static void initGLState (int width, int height) {
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GLU.gluOrtho2D(0, width, 0, height);

		// Switch to modelview stack and clear it
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();

		// Set up viewport
		GL11.glViewport(0, 0, width, height);
	}



	/**
	 * On an `LWJGLException` the trace is printed and `common.pbuffer` keeps whatever value it had
	 * before.
	 */
	static void recreatepbuffer(resource_pbuffer which) {

		System.out.println("recreating pbuffer: "+common.pBufferWidth+" x "+common.pBufferHeight);	
		try {
			PixelFormat pf=new PixelFormat();
			common.pbuffer=new Pbuffer(common.pBufferWidth, common.pBufferHeight, pf, null, mainwindow.canvas1);
			System.out.println("bpp:"+pf.getBitsPerPixel());
			System.out.println("stenc:"+pf.getStencilBits());
			System.out.println("alpha:"+pf.getAlphaBits());
			initPbuffer(which);
		} catch (LWJGLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * The texture is bound inside the pbuffer's context, which is why `makeCurrent` has to come
	 * first.
	 */
	private static void initPbuffer(resource_pbuffer which) {
		try {
			common.pbuffer.makeCurrent();

			GL11.glBindTexture(GL11.GL_TEXTURE_2D, which.getID());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void r2tstart(resource_pbuffer which) {
		if (common.pbuffer == null) {
			recreatepbuffer(which);
		}
		// A lost buffer is destroyed before a new one replaces it in `common.pbuffer`.
		if (common.pbuffer.isBufferLost()) {
			System.out.println("Buffer contents lost - will recreate the buffer");
			common.pbuffer.destroy();
			recreatepbuffer(which);	
		}

		try {
			// A failure to switch context is rethrown unchecked, which stops the frame instead of
			// drawing into the display.
			common.pbuffer.makeCurrent();
		} catch (LWJGLException e) {
			throw new RuntimeException(e);
		}


		initGLState(common.pBufferWidth, common.pBufferHeight);
		common.glInit(common.currentContextWidth,common.currentContextHeight);
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * The copy reads the pbuffer's framebuffer, so it has to run before `makeDisplayCurrent`.
	 * Level 0 of the texture is replaced with a `pBufferWidth` x `pBufferHeight` image, in RGBA
	 * when `rgbamode` is set and RGB otherwise.
	 */
	public static void r2tend(resource_pbuffer which) {
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, which.getID());

		if (which.rgbamode) GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 0, 0, common.pBufferWidth, common.pBufferHeight, 0);
		else GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, 0, 0, common.pBufferWidth, common.pBufferHeight, 0);
		common.makeDisplayCurrent();

		initGLState(common.currentContextWidth,common.currentContextHeight);
		common.glInit(common.currentContextWidth,common.currentContextHeight);
	}

	public resource_pbuffer mypbuffertexture1;
	public resource_pbuffer mypbuffertexture2;

	public void renderScene(int which,resource_pbuffer mypbuffertexture) {
		// The scene that is current right now, and any index outside `common.scenes`, are skipped,
		// so that texture keeps its last capture.
		if (which!=common.currentscene&&which>=0&&which<common.scenes.length) {
			r2tstart(mypbuffertexture);
			common.scenes[which].render();
			r2tend(mypbuffertexture);
		}
	}

	/**
	 * render the plugin. 1st call scene1 and scene2, copy the scenes to texture and create a fade effect
	 * 
	 * @see plug.pluginIF#render()
	 */
	@Override
	public void render() {

		renderScene(whichscene.getKeyframedValue(),mypbuffertexture1);
		renderScene(whichscene2.getKeyframedValue(),mypbuffertexture2);


		common.glInit(common.currentContextWidth,common.currentContextHeight);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		common.switchTo2d(common.currentContextWidth,common.currentContextHeight);


		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);			

		switch (effect.getKeyframedValue()) {
		case 2: {
			// With a width of 800 and fade 0.25, scroll is 200. The second texture spans x
			// -600..200 and the first spans 200..1000, so the second scene enters from the left as
			// fade grows.
			int scroll=(int)(common.currentContextWidth*fade.getKeyframedFloatValue());
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,mypbuffertexture2.getID());
			displaytexture(scroll-common.currentContextWidth,0);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,mypbuffertexture1.getID());
			displaytexture(scroll,0);
		}
		break;
		case 0: {
			// There are 32x32 cells of 12 pixels each, covering 384x384 pixels whatever the
			// context size is, and each cell shows 1/32 of the texture on each axis.
			int w=32;
			int h=32;
			GL11.glColor4f(1,1,1,1);
			
			float step=12;
			boolean cyc=false;
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,mypbuffertexture2.getID());
			displaytexture(0,0);
			// Clearing depth lets the grid quads draw over the first quad at the same depth if
			// depth testing is enabled.
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,mypbuffertexture1.getID());
			GL11.glBegin(GL11.GL_QUADS);
			float alphavalues[]=new float[w*h];
			// Seed 0 gives the same thresholds every frame, so each cell switches at a fixed fade
			// value.
			java.util.Random thresholds=new java.util.Random(0); // the same pattern every frame
			for (int x=0;x<w;x++) {
				for (int y=0;y<h;y++) {
					alphavalues[x+y*w]=thresholds.nextFloat();
				}
			}
			for (int x=0;x<w;x++) {
				cyc=!cyc;
				for (int y=0;y<h;y++) {
					// Once fade passes a cell's threshold, that cell drops to alpha 1-fade. For
					// example, at fade 0.6 every cell whose threshold is below 0.6 is drawn at
					// alpha 0.4 over the second scene.
					if (fade.getKeyframedFloatValue()>alphavalues[x+y*w]) GL11.glColor4f(1,1,1,1-fade.getKeyframedFloatValue());
					else GL11.glColor4f(1,1,1,1);
					float xpos=x*step;
					float ypos=y*step;
					float mx=1/(float)w;
					float my=1/(float)h;
					float xw=(float)x/(float)w;
					float yh=(float)y/(float)h;
					GL11.glTexCoord2f(xw,yh);		GL11.glVertex2f(xpos,ypos);
					
					GL11.glTexCoord2f(xw,yh+my);	GL11.glVertex2f(xpos,ypos+step);
					
					GL11.glTexCoord2f(xw+mx,yh+my);GL11.glVertex2f(xpos+step,ypos+step);
					
					GL11.glTexCoord2f(xw+mx,yh);	GL11.glVertex2f(xpos+step,ypos);
				}
			}
			GL11.glEnd();
		}
		break;
		
		case 1: {
			// draw the 1st texture opaque
			GL11.glColor4f(1,1,1,1);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,mypbuffertexture1.getID());
			displaytexture(0,0);

			// draw the 2nd texture on top with the fade value as alpha
			GL11.glColor4f(1,1,1,fade.getKeyframedFloatValue());
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,mypbuffertexture2.getID());
			displaytexture(0,0);
		}
		break;
		}

		// Restores 3D mode, turns texturing off and clears depth so that later plugins do not
		// depth-test against the composite.
		common.switchTo3d();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * display the current bind texture
	 */
	public void displaytexture(int x,int y) {
		// Draws a quad the size of the context, shifted horizontally by x, with texture
		// coordinates 0..1 so that the whole bound texture is stretched across it.
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0,0);
			GL11.glVertex2f(x, 0);
		GL11.glTexCoord2f(0,1);
			GL11.glVertex2f(x, common.currentContextHeight);
		GL11.glTexCoord2f(1,1);
			GL11.glVertex2f(x+common.currentContextWidth, common.currentContextHeight);
		GL11.glTexCoord2f(1,0);
			GL11.glVertex2f(x+common.currentContextWidth,0);
		GL11.glEnd();
	}

}
