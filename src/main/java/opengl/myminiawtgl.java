package opengl;

import gui.gui_scene;

import java.util.Vector;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

import resource.resourceIF;

/** the editor's GL view: renders the current scene and the control plugin (pbuffers can share its context) */
public class myminiawtgl extends AWTGLCanvas
{
	gui_scene scene=null;
	public boolean doscreenshot=false;

	public myminiawtgl() throws LWJGLException
	{
		super(new PixelFormat(common.bpp, common.alpha, common.depth, common.stencil));
	}

	public void setScene(gui_scene s)
	{
		scene=s;
	}

	/**
	 * Runs with the context current. Order: GL setup, pbuffers, the empty texture, then the font.
	 */
	protected void initGL()
	{
		common.glInit(common.currentContextWidth, common.currentContextHeight);
		common.init();
		common.createEmptyTexture();
		common.initTextures();
	}

	protected void paintGL()
	{
		int w=common.currentContextWidth;
		int h=common.currentContextHeight;

		// resources load here, where the context is current
		if(!common.resman.allloaded){
			// The flag is set before loading, so a resource that fails to load is not tried again
			// on the next frame.
			common.resman.allloaded=true;
			Vector all=common.resman.getAllResources();
			for(int i=0;i<all.size();i++){
				resourceIF r=(resourceIF)all.get(i);
				if(!r.loaded()) r.load();
			}
		}

		GL11.glViewport(0, 0, w, h);
		// The projection is reset to the current size every frame.
		common.glInit(w, h);
		GL11.glClearColor(0, 0, 0, 0);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		// each frame starts as in the player: no blending, no texture (nor one left on by the last frame)
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		GL11.glLoadIdentity();

		// The control plugin draws after the scene, on top of it.
		if(scene!=null) scene.render();
		if(common.controlPlug!=null) common.controlPlug.render();

		// Read before swapBuffers, from the frame just drawn.
		if(doscreenshot){
			doscreenshot=false;
			common.screenShot(w, h);
		}

		try{
			swapBuffers();
		}catch(LWJGLException e){
			e.printStackTrace();
		}
	}
}
