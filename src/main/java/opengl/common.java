/*
 * Holds process-wide rendering state in static fields (time, context and pbuffer sizes, the scene
 * table, the control layer) together with OpenGL helpers shared by the player and the GUI. The
 * guimode flag decides whether context and control-panel calls go to the GUI window's canvas or to
 * the LWJGL Display. switchTo2d and switchTo2dd push the projection and modelview matrices, and
 * switchTo3d pops them, so each 2D switch must be paired with one switchTo3d on the same context.
 * The texture helpers generate GL texture names and upload pixels, and init and createEmptyTexture
 * register their results with the shared resource manager.
 */
package opengl;

import gui.guilayer;
import gui.mainwindow;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.Sys;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.util.glu.GLU;

import resource.resource_pbuffer;
import resource.resource_texture;
import resource.resourcemanager;

import scene.layerIF;
import scene.sceneIF;

public class common
{
	/**
	 * Timeline position in seconds; getCurrentTimeMillis turns 2.5 into 2500 ms, and any value of
	 * zero or below yields 0.
	 */
	public static float currentTime=0;
	public static boolean guimode=false;
	public static resourcemanager resman = new resourcemanager();
	/**
	 * Current context size, used as the default by switchTo2d and switchTo2dd, as the scale target
	 * of drawquad and as the base of the pbuffer sizes in init.
	 */
	public static int currentContextHeight=384;
	public static int currentContextWidth=512;

	public static int currentscene=0;

	public static int pBufferWidth=512;
	public static int pBufferHeight=512;

	/**
	 * Factor applied to the context size for the first three pbuffers in init: with the defaults,
	 * 512*1.5=768 and 384*1.5=576.
	 */
	public static float fakeMS=1.5f;
	public static int multisampling=4;

	/**
	 * holds the bits per pixel
	 */
	public static int bpp = 24;
	/**
	 * holds the number of alphabits requested
	 */
	public static int alpha = 8;
	/**
	 * holds the number of depth bits requested
	 */
	public static int depth = 16;
	/**
	 * holds the number of stencil bits requested
	 */
	public static int stencil = 8;


	public static int numScenes = 32;
	/**
	 * Filled by demoplayer.main with numScenes gui_scene instances.
	 */
	public static sceneIF[] scenes = null;
	
	public static layerIF controlPlug=null;
	
	public static Pbuffer pbuffer;


	/**
	 * Chooses the source in getCurrentTimeMillis: the timeline value when true, the LWJGL system
	 * timer when false.
	 */
	public static boolean synchtoTimeline=true;
	public static boolean rendertoImages=false;
	
	public static openglfont font=null;

	public static void initTextures()
	{
		font = new openglfont();
	}
	/**
	 * Returns 0 while currentTime is not positive, even when not synched to the timeline.
	 */
	public static long getCurrentTimeMillis()
	{

		if(currentTime<=0){
			return 0;
		}

		if(synchtoTimeline){
			return (long)(currentTime*1000f);
		}else{
			return Sys.getTime();
		}
	}


	/**
	 * Exceptions are only printed, so the caller carries on with whatever context was current
	 * before.
	 */
	public static void makeDisplayCurrent(){
		try{
			if(guimode){
				mainwindow.canvas1.makeCurrent();
			}else{
				Display.makeCurrent();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * In guimode the argument must be a guilayer; if the cast fails, the exception is thrown
	 * before controlPlug is assigned, so the field keeps its old value.
	 */
	public static void setControlPlug(layerIF l)
	{
		if(guimode){
			mainwindow.mycontrolpanel.setLayer((guilayer)l);
		}
		controlPlug=l;
	}

	/**
	 * Builds a new guilayer that takes the plug name as both of its first two arguments; here the
	 * field is set before the panel is updated.
	 */
	public static void setControlPlug(String plugname)
	{
		controlPlug=new guilayer(plugname,plugname,true);

		if(guimode){
			mainwindow.mycontrolpanel.setLayer((guilayer)controlPlug);
		}
	}

	
	/**
	 * Creates an empty rectangle texture and returns its GL name, leaving it bound. A 640x480 RGBA
	 * texture needs 640*480*4 = 1,228,800 bytes. Because new direct buffers are zero-filled, the
	 * texture starts out all zero.
	 */
	public static int createTexture(int width,int height,boolean rgba)
	{
		int bytepp=4;
		if(!rgba) bytepp=3;
		
		// LWJGL needs a direct buffer to receive the single generated texture name.
		IntBuffer buf=   ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		GL11.glGenTextures(buf);
		GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, buf.get(0));
		ByteBuffer bb=ByteBuffer.allocateDirect(width*height*bytepp);
		GL11.glTexParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		int rgbamode=GL11.GL_RGBA;
		if(!rgba) rgbamode=GL11.GL_RGB;
		GL11.glTexImage2D(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB,
				0,rgbamode, width, height, 0, rgbamode, GL11.GL_UNSIGNED_BYTE, bb);
		return buf.get(0);
	}


	/**
	 * Registers four pbuffers: three at the scaled context size (768x576 with the defaults) and
	 * one fixed at 64x16.
	 */
	public static void init()
	{
		resman.add(new resource_pbuffer("pbuffer",(int)(currentContextWidth*fakeMS),(int)(currentContextHeight*fakeMS),true));
		resman.add(new resource_pbuffer("pbuffer2",(int)(currentContextWidth*fakeMS),(int)(currentContextHeight*fakeMS),true));
		resman.add(new resource_pbuffer("pbuffer3",(int)(currentContextWidth*fakeMS),(int)(currentContextHeight*fakeMS),true));
		resman.add(new resource_pbuffer("pbuffer4",64,16,true));
	}


	public static void switchTo2d()
	{
		switchTo2d(currentContextWidth,currentContextHeight);

	}

	/**
	 * Leaves an orthographic projection with its origin at the bottom left and y pointing up, an
	 * identity modelview, and modelview mode selected. Both matrices are pushed, so switchTo3d
	 * must follow.
	 */
	public static void switchTo2d(int width,int height)
	{

		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();
		GLU.gluPerspective (45.0f,(float) width/(float) width,0.1f, 100000.0f);
		GL11.glLoadIdentity();
		GLU.gluOrtho2D(0, width,0,height);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
	}

	public static void switchTo2dd()
	{
		switchTo2dd(currentContextWidth,currentContextHeight);

	}

	/**
	 * Same as switchTo2d, but y is flipped so the origin is at the top left. The modelview is
	 * pushed but not reset, so the transform already in effect still applies.
	 */
	public static void switchTo2dd(int width,int height)
	{

		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();

		GL11.glLoadIdentity();
		GLU.gluOrtho2D(0, width,height,0);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
	}



	/**
	 * Pops the matrices pushed by switchTo2d or switchTo2dd and must only follow one of them.
	 * Texturing and blending are disabled and depth testing is enabled whatever their earlier
	 * state, and modelview mode is left selected.
	 */
	public static void switchTo3d()
	{
		GL11.glDisable( GL11.GL_TEXTURE_2D );
		GL11.glDisable(GL11.GL_BLEND);


		GL11.glMatrixMode( GL11.GL_PROJECTION );
		GL11.glPopMatrix();
		GL11.glMatrixMode( GL11.GL_MODELVIEW );
		GL11.glPopMatrix();

		GL11.glEnable( GL11.GL_DEPTH_TEST );
	}


	/**
	 * Resets the projection to a 45-degree perspective with aspect width/height, then selects
	 * modelview without loading it, so the caller must reset the modelview, as demoplayer does
	 * with glLoadIdentity.
	 */
	public static void glInit(int width,int height){
		GL11.glEnable(GL11.GL_TEXTURE_2D);            			// Enable Texture Mapping
		GL11.glShadeModel(GL11.GL_SMOOTH);            			// Enable Smooth Shading
		GL11.glClearDepth(11);               			// Depth Buffer Setup
		GL11.glEnable(GL11.GL_DEPTH_TEST);            			// Enables Depth Testing
		GL11.glDepthFunc(GL11.GL_LEQUAL);            			// The Type Of Depth Test To Do
		GL11.glMatrixMode(GL11.GL_PROJECTION);					// projection matrix
		GL11.glLoadIdentity();               			// Reset The Projection Matrix
		GLU.gluPerspective (45.0f,(float) width/(float) height,0.1111f, 100000.0f);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);					// modell matrix (for the objects)
		GL11.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST);	// Really Nice Perspective Calculations

	}

	/**
	 * Takes coordinates in a 1024x768 virtual space and scales them to the context. With a 512x384
	 * context, xc=yc=0.5, so x=100, y=200, w=300, h=100 become cx=50, cy=100, width 150, height
	 * 50. The position is truncated to int while the size stays float. The caller supplies the 2D
	 * projection and any bound texture.
	 */
	public static void drawquad(float x,float y,float width,float height)
	{

		float xc=((float)currentContextWidth)/1024.0f;
		float yc=((float)currentContextHeight)/768.0f;

		int cx=(int)(x*xc);
		int cy=(int)(y*yc);
		width*=xc;
		height*=yc;

		GL11.glBegin(GL11.GL_QUADS);


		// Texture coordinate t=1 sits on the cy edge and t=0 on the cy+height edge.
		GL11.glTexCoord2f(0,1);
		GL11.glVertex2f(cx,cy);

		GL11.glTexCoord2f(0,0);
		GL11.glVertex2f(cx,cy+height);

		GL11.glTexCoord2f(1,0);
		GL11.glVertex2f(cx+width,cy+height);

		GL11.glTexCoord2f(1,1);
		GL11.glVertex2f(cx+width, cy);

		GL11.glEnd();

	}


	/**
	 * Reads the framebuffer as RGB and writes it to a PNG in the user's home directory, named with
	 * the current millisecond time. Exceptions from building or writing the image are only
	 * printed.
	 */
	public static void screenShot(int width,int height)
	{


		System.out.println ("width:"+width);

		ByteBuffer fb=ByteBuffer.allocateDirect(width*height*3);

		int	pixels[]=new int[width*height];

		GL11.glReadPixels(0, 0, width, height, GL11.GL_RGB,GL11.GL_UNSIGNED_BYTE,fb);

		for(int i=0;i<pixels.length;i++)
		{
			int bindex=i*3;
			// Packs three bytes into 0xRRGGBB; bytes 0x12, 0x34, 0x56 give 0x123456. The mask
			// stops sign extension of bytes above 0x7F.
			pixels[i]=((fb.get(bindex)&0xFF)<<16) + ((fb.get(bindex+1)&0xFF)<<8) + ((fb.get(bindex+2)&0xFF)<<0);
		}


		try{

			BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
			image.setRGB( 0, 0, width, height, pixels, 0, width );

			// glReadPixels returns the bottom row first, so the image is flipped before it is
			// saved.
			image=flipImage(image);

			String filename=System.getProperty("user.home")+"/bla"+System.currentTimeMillis()+".png";
			System.out.println ("screenshot: "+filename);
			ImageIO.write( image, "png", new File(filename) );
		}catch(Exception e){
			System.out.println ("ScreenShot() exception: "+e);
		}

	}
	/**
	 * The scale followed by the translate maps (x, y) to (x, h - y); with h=480, row 0 goes to 480
	 * and row 480 goes to 0. filter with a null destination returns a new image.
	 */
	public static BufferedImage flipImage(BufferedImage bi)
	{
		AffineTransform tx = AffineTransform.getScaleInstance(1, -1);
		tx.translate(0, -bi.getHeight());
		AffineTransformOp op = new AffineTransformOp(tx,
				AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		bi = op.filter(bi, null);
		return bi;
	}

	// Colors
	private static final Color OPAQUE_WHITE = new Color( 0xFFFFFFFF, true );
	/**
	 * The true flag makes the top byte alpha, so this colour is fully opaque and TRANSPARENT_BLACK
	 * is fully transparent.
	 */
	private static final Color OPAQUE_VSYS = new Color( 0xFFFF6600, true );
	private static final Color TRANSPARENT_BLACK = new Color( 0x00000000, true );

	/**
	 * Draws a 256x256 image with a rounded white panel and text, uploads it as an RGBA
	 * GL_TEXTURE_2D, and registers it with resman under a fixed name.
	 */
	public static void createEmptyTexture()
	{
		// Create an example image to be used as our texture
		Font	myfont=new java.awt.Font("Verdana",Font.PLAIN,90);

		BufferedImage fontImage = new BufferedImage( 256, 256, BufferedImage.TYPE_4BYTE_ABGR );
		Graphics2D g = (Graphics2D) fontImage.getGraphics();
		g.setFont(myfont);
		g.setColor( OPAQUE_WHITE );
		g.setBackground( TRANSPARENT_BLACK );
		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		g.getFontMetrics();
		// Draw the background & border
		g.fillRoundRect( 0, 0, fontImage.getWidth() - 1, fontImage.getHeight() - 1, 30, 30 );

		// Draw the text
		g.setColor( OPAQUE_VSYS );
		g.drawString( "vsys", 20, 100 );
	
		// 4 bytes per pixel gives 256*256*4 = 262,144 bytes, which matches the length of the
		// raster's byte array. Any larger array would overflow the put.
		ByteBuffer scratch = ByteBuffer.allocateDirect( 4 * fontImage.getWidth() * fontImage.getHeight() );
		byte data[] = (byte[]) fontImage.getRaster().getDataElements( 0, 0, fontImage.getWidth(), fontImage.getHeight(), null );

		scratch.clear();
		scratch.put( data );
		// Rewinding resets the position to 0 so GL reads from the start of the buffer.
		scratch.rewind();
		
		{
			IntBuffer buf=   ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
			GL11.glGenTextures(buf);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, buf.get(0));
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
			
			GL11.glTexImage2D( GL11.GL_TEXTURE_2D, 
                       0, 
                       GL11.GL_RGBA, 
                       fontImage.getWidth(), 
                       fontImage.getHeight(), 
                       0, 
                       GL11.GL_RGBA, 
                       GL11.GL_UNSIGNED_BYTE, 
                       scratch );
		
			
			resource_texture r=new resource_texture("_vsys_emptytexture",fontImage.getWidth(),fontImage.getHeight(),true);
			// The resource carries the generated GL name, so a later lookup by name reaches this
			// texture.
			r.setID(buf.get(0));
			r.setFilename("_vsys_emptytexture");
			resman.add(r);
		}

		
		
	}
	
	
	/**
	 * Returns a fixed absolute directory that depends on no field.
	 */
	public static String getShaderDir()
	{
		return "c:/demo/shader/";
	}
}
