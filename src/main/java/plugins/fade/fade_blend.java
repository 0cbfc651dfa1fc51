/*
 * Cross-fades two scenes. Each scene is rendered into an offscreen pbuffer and its pixels are
 * copied into its own texture; both textures are then drawn as full-screen quads, with the second
 * faded in by percent. r2tstart and r2tend must bracket each scene render. The first sends GL
 * output to common.pbuffer, creating it if missing or recreating it if lost. The second copies the
 * pixels into the given texture and switches back to the display. common.pbuffer is a shared
 * static that fade_scroll also writes.
 */
package plugins.fade;

import gui.mainwindow;

import opengl.common;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.util.glu.GLU;

import resource.resource_pbuffer;

public class fade_blend implements if_fade
{

	public resource_pbuffer mypbuffertexture1;
	public resource_pbuffer mypbuffertexture2;

	/**
	 * Runs when fade builds this object in a field initializer, so common.resman must exist by
	 * then.
	 */
	fade_blend()
	{
		mypbuffertexture1=(resource_pbuffer) common.resman.getResourceByFileName("pbuffer2");
		mypbuffertexture2=(resource_pbuffer) common.resman.getResourceByFileName("pbuffer3");
	}

	private static void initGLState(int width, int height)
	{
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GLU.gluOrtho2D(0, width, 0, height);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		GL11.glViewport(0, 0, width, height);
	}

	static void recreatepbuffer(resource_pbuffer which)
	{
		System.out.println("recreating pbuffer: " + common.pBufferWidth + " x " + common.pBufferHeight);

		try
		{
			PixelFormat pf=new PixelFormat();
			// Passing the display canvas as the shared drawable lets texture names from the
			// display context be bound while the pbuffer is current.
			common.pbuffer=new Pbuffer(common.pBufferWidth, common.pBufferHeight, pf, null, mainwindow.canvas1);
			System.out.println("bpp:" + pf.getBitsPerPixel());
			System.out.println("stenc:" + pf.getStencilBits());
			System.out.println("alpha:" + pf.getAlphaBits());

			initPbuffer(which);
		} catch (LWJGLException e)
		{
			e.printStackTrace();
		}

	}

	private static void initPbuffer(resource_pbuffer which)
	{

		try
		{
			common.pbuffer.makeCurrent();
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, which.getID());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void r2tstart(resource_pbuffer which)
	{
		if (common.pbuffer == null)
			recreatepbuffer(which);
		// A lost pbuffer is destroyed and replaced before anything is drawn into it.
		if (common.pbuffer.isBufferLost())
		{
			System.out.println("Buffer contents lost - will recreate the buffer");
			common.pbuffer.destroy();
			recreatepbuffer(which);
		}
		try
		{
			common.pbuffer.makeCurrent();
		} catch (LWJGLException e)
		{
			throw new RuntimeException(e);
		}
		initGLState(common.pBufferWidth, common.pBufferHeight);
		common.glInit(common.currentContextWidth, common.currentContextHeight);
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

	}

	public static void r2tend(resource_pbuffer which)
	{
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, which.getID());
		// The copy reads the lower-left pBufferWidth x pBufferHeight pixels of the pbuffer, which
		// is still current. rgbamode decides whether alpha is kept.
		if (which.rgbamode)
			GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 0, 0, common.pBufferWidth, common.pBufferHeight, 0);
		else
			GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, 0, 0, common.pBufferWidth, common.pBufferHeight, 0);
		// Must come after the copy, which reads from whatever context is current.
		common.makeDisplayCurrent();

		initGLState(common.currentContextWidth, common.currentContextHeight);
		common.glInit(common.currentContextWidth, common.currentContextHeight);
	}

	public void renderScene(int which, resource_pbuffer mypbuffertexture)
	{
		// A skipped index leaves the texture holding whatever was last copied into it.
		if (which != common.currentscene && which >= 0 && which < common.scenes.length)
		{
			r2tstart(mypbuffertexture);
			common.scenes[which].render();
			r2tend(mypbuffertexture);
		}
	}
	int a=0;
	int b=0;

	public void render(int scene1, int scene2, float percent)
	{
		renderScene(scene1, mypbuffertexture1);
		renderScene(scene2, mypbuffertexture2);

		common.glInit(common.currentContextWidth, common.currentContextHeight);

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		common.switchTo2d(common.currentContextWidth, common.currentContextHeight);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, mypbuffertexture1.getID());
		displaytexture(0, 0);

		// The second scene is drawn over the first at alpha percent: 0.25 shows a quarter of the
		// new scene over three quarters of the old.
		GL11.glColor4f(1.0f, 1.0f, 1.0f, percent);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, mypbuffertexture2.getID());
		displaytexture(0, 0);
		common.switchTo3d();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

	}

	/**
	 * Draws a quad the size of the display context with its left edge at x, and texture coordinate
	 * (0, 0) at vertex (x, 0).
	 */
	public void displaytexture(int x, int y)
	{

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(x + 0, 0);
		GL11.glTexCoord2f(0, 1);
		GL11.glVertex2f(x + 0, common.currentContextHeight);
		GL11.glTexCoord2f(1, 1);
		GL11.glVertex2f(x + common.currentContextWidth, common.currentContextHeight);
		GL11.glTexCoord2f(1, 0);
		GL11.glVertex2f(x + common.currentContextWidth, 0);
		GL11.glEnd();
	}
}
