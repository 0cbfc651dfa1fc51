package plugins.fade;

import gui.mainwindow;

import opengl.common_2;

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

	fade_blend()
	{
		mypbuffertexture1=(resource_pbuffer) common_2.resman.getResourceByFileName("pbuffer2");
		mypbuffertexture2=(resource_pbuffer) common_2.resman.getResourceByFileName("pbuffer3");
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
		System.out.println("recreating pbuffer: " + common_2.pBufferWidth + " x " + common_2.pBufferHeight);

		try
		{
			PixelFormat pf=new PixelFormat();
			common_2.pbuffer=new Pbuffer(common_2.pBufferWidth, common_2.pBufferHeight, pf, null, mainwindow.canvas1);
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
			common_2.pbuffer.makeCurrent();
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, which.getID());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void r2tstart(resource_pbuffer which)
	{
		if (common_2.pbuffer == null)
			recreatepbuffer(which);
		if (common_2.pbuffer.isBufferLost())
		{
			System.out.println("Buffer contents lost - will recreate the buffer");
			common_2.pbuffer.destroy();
			recreatepbuffer(which);
		}
		try
		{
			common_2.pbuffer.makeCurrent();
		} catch (LWJGLException e)
		{
			throw new RuntimeException(e);
		}
		initGLState(common_2.pBufferWidth, common_2.pBufferHeight);
		common_2.glInit(common_2.currentContextWidth, common_2.currentContextHeight);
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

	}

	public static void r2tend(resource_pbuffer which)
	{
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, which.getID());
		if (which.rgbamode)
			GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 0, 0, common_2.pBufferWidth, common_2.pBufferHeight, 0);
		else
			GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, 0, 0, common_2.pBufferWidth, common_2.pBufferHeight, 0);
		common_2.makeDisplayCurrent();

		initGLState(common_2.currentContextWidth, common_2.currentContextHeight);
		common_2.glInit(common_2.currentContextWidth, common_2.currentContextHeight);
	}

	public void renderScene(int which, resource_pbuffer mypbuffertexture)
	{
		if (which != common_2.currentscene && which >= 0 && which < common_2.scenes.length)
		{
			r2tstart(mypbuffertexture);
			common_2.scenes[which].render();
			r2tend(mypbuffertexture);
		}
	}
	int a=0;
	int b=0;

	public void render(int scene1, int scene2, float percent)
	{
		renderScene(scene1, mypbuffertexture1);
		renderScene(scene2, mypbuffertexture2);

		common_2.glInit(common_2.currentContextWidth, common_2.currentContextHeight);

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		common_2.switchTo2d(common_2.currentContextWidth, common_2.currentContextHeight);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, mypbuffertexture2.getID());
		displaytexture(0, 0);

		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f - percent);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, mypbuffertexture1.getID());
		displaytexture(0, 0);
		common_2.switchTo3d();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

	}

	public void displaytexture(int x, int y)
	{

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(x + 0, 0);
		GL11.glTexCoord2f(0, 1);
		GL11.glVertex2f(x + 0, common_2.currentContextHeight);
		GL11.glTexCoord2f(1, 1);
		GL11.glVertex2f(x + common_2.currentContextWidth, common_2.currentContextHeight);
		GL11.glTexCoord2f(1, 0);
		GL11.glVertex2f(x + common_2.currentContextWidth, 0);
		GL11.glEnd();
	}
}
