/*
 * Runs a standalone LWJGL player window on its own thread. main builds common's scene table, adds
 * the command-line plugin names as layers of scene 0, passes that scene to a new demoplayer and
 * starts it. run creates the display, GL state, keyboard and cursor, then enters mainloop. Each
 * pass of the loop polls keys to go fullscreen or move the window, resets GL state, clears,
 * renders the current scene, updates the display and counts frames per second into the title. When
 * the loop returns, the display is destroyed and the process exits.
 */
package opengl;

import gui.gui_scene;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Vector;

import org.lwjgl.input.Cursor;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

import resource.resource_textureFile;
import resource.resourcemanager;

public class demoplayer extends Thread
{
public gui_scene	currentscene;
	/**
	 * Frames counted over the last interval longer than one second; it is -1 until the first
	 * interval closes.
	 */
	static int	fps=-1;

	public void mainloop()
	{

		int frames=0;
		long fpsstart=0;
		boolean running=true;

		boolean showconsole=false;

		try{
			while(!Display.isCloseRequested()&&running){

				if(resourcestoload.size()!=0){
					System.out.println ("resourceloade.,.,.");
					for(int i=0;i<resourcestoload.size();i++){
						resource_textureFile r=(resource_textureFile) resourcestoload.get(i);

						resourcestoload.removeElementAt(i);
					}
				}


				Keyboard.poll();
				if (Keyboard.isKeyDown(Keyboard.KEY_TAB)||Keyboard.isKeyDown(Keyboard.KEY_RETURN)){
					 Display.setFullscreen (true);
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_LEFT)){
					 Display.setLocation(--x,y);
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT)){
					 Display.setLocation(++x,y);
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_UP)){
					 Display.setLocation(x,--y);
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_DOWN)){
					 Display.setLocation(x,++y);
					 System.out.println ("xy window:"+x+" "+y);
				}



				Thread.sleep(4);

				// Resetting the projection, clearing and loading an identity modelview every frame
				// means each scene starts from the same GL state, whatever the previous frame
				// left.
				common.glInit(screenwidth, screenheight);
				GL11.glClearColor(0,0, 0, 0);
				GL11.glClearDepth(111);
				GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
				GL11.glEnable( GL11.GL_DEPTH_TEST );

				GL11.glDisable(GL11.GL_BLEND);
				GL11.glDisable( GL11.GL_TEXTURE_2D );
				GL11.glLoadIdentity();

					if(currentscene!=null){
						currentscene.render();
					}



				// Swaps buffers and processes window messages, which also feeds
				// Display.isCloseRequested.
				Display.update();



				frames++;

				// fpsstart starts at 0, so the first pass publishes fps=1. After that, the count
				// is published once more than 1000 ms have passed.
				if(System.currentTimeMillis()>fpsstart+1000){
					fpsstart=System.currentTimeMillis();
					fps=frames;
					frames=0;
					Display.setTitle("fps:"+fps);
				}

			}

		}catch(Exception e){
			System.out.println ("mainloop exc: "+e);

			e.printStackTrace();
		}
	}
	static int started=0;
	static int screenwidth=640;
	static int screenheight=480;
	static boolean fullscreen=false;
	static boolean vsynch=false;

	public static resourcemanager resman=null;


	public void setScene(gui_scene w)
	{
		currentscene=w;
	}

    public Vector resourcestoload=new Vector();
    
/**
 * Window position, moved one pixel per frame while an arrow key is held.
 */
int x=750;
int y=0;

	public void run()
	{
		resman=new resourcemanager();

		started=1;

		while(started==0){
			try{
				Thread.sleep(100);
			}catch(Exception e){
				System.out.println (e);
			}
		}

		if(started==1){

			try{

				
				
				findDisplayMode(screenwidth, screenheight, 24);
				// Requests 24 colour bits, 8 alpha, 24 depth, 0 stencil and multisampling samples,
				// where 0 means no multisampling.
				Display.create (new PixelFormat(24,8,24,0,multisampling));
				common.glInit(screenwidth, screenheight);

				Display.setVSyncEnabled(vsynch);
				Display.setFullscreen( fullscreen );
				Keyboard.create();

				IntBuffer ibuf=   ByteBuffer.allocateDirect(4).asIntBuffer();
		        Cursor cursor = new Cursor(1, 1, 0, 0, 1,ibuf,null);
		        Mouse.setNativeCursor(cursor);
				
				 Display.setLocation(x,y);
				 
				// mainloop returns on a close request or after catching an exception, and either
				// way the display is then destroyed and the JVM exits. If setup throws instead,
				// the error is printed and only this thread ends.
				mainloop();
				Display.destroy();
				System.out.println ("endee...");
				System.exit(0);

			}catch(Exception e){
				System.out.println("exeption: "+e);
				e.printStackTrace();
			}

		}
	}

	/** the player's start: the plugins named on the command line become the layers of scene 0 */
	public static void main(String[] args)
	{
		common.scenes=new gui_scene[common.numScenes];
		for(int i=0;i<common.scenes.length;i++)
			common.scenes[i]=new gui_scene();

		gui_scene s=(gui_scene)common.scenes[0];
		for(int i=0;i<args.length;i++)
			s.addLayer(args[i]);

		demoplayer p=new demoplayer();
		p.setScene(s);
		p.start();
	}

	static int multisampling=0;
	    
		static DisplayMode[] modes;

		/**
		 * Applies and returns the first mode with exactly this size, at least bpp bits and a
		 * refresh rate of 60 or less. A failure to apply the mode is printed, but the mode is
		 * still returned; the method returns null when no mode matches or the list cannot be read.
		 */
		public static DisplayMode findDisplayMode (int width, int height, int bpp) {
			try {
				modes = Display.getAvailableDisplayModes ();

				Display.setTitle("bla");
				for (int i = 0; i < modes.length; i++) {
					if (modes[i].getWidth() == width && modes[i].getHeight() == height && modes[i].getBitsPerPixel() >= bpp && modes[i].getFrequency() <= 60)
					{

						try {
							Display.setDisplayMode (modes[i]);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return modes[i];
					}
				}

				return null;
			}
			catch (Exception e) {
				System.out.println(e);

			}
			return null;
		}

		
		
}
