/*
 * Draws a 2D overlay of one, two or three textures as the same screen-space quad, each shifted by
 * its own time-driven sine offset. The texture slots are limited to texture files in init. Each
 * frame, render picks up newly chosen textures and sets up blending with no depth test, but only
 * when the first texture is present. It then calls renderNormal and restores depth testing
 * afterwards. renderNormal maps the keyframed position from a 512x384 reference space to the
 * current context size. The factor multi shifts the sine phases; it is set to a random value in
 * init or whenever disappear turns on.
 */
package plugins.displaytexturelayer;

import common.timer;

import java.util.Random;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.v2DPoint;
import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

/**
 * Draws up to three textures as a 2D overlay layer, each slightly jittered over time.
 */
public class displaytexturelayer extends plugin implements pluginIF{


	/**
	 * Alpha is drawn as 1 minus this value, so 0 is fully opaque and 1 is fully transparent.
	 */
	public vKFFloat blend;
	/**
	 * Larger values make the quad smaller; init starts it at 0.5.
	 */
	public vKFFloat size ;
	public vKFInt x;
	public vKFInt y;
	public vResource whichtexture1;
	public vResource whichtexture2;
	public vResource whichtexture3;
	/**
	 * init binds this point to x and y, and renderNormal reads its keyframed coordinates.
	 */
	public v2DPoint mypos;
	/**
	 * When true, the two V texture coordinates swap so the image is drawn upside down.
	 */
	public vBool flip;
	public vBool disappear;
	/**
	 * Phase factor for the jitter sines; it stays 1 unless disappear sets it to a random value in
	 * [0,1).
	 */
	float multi=1;


	@Override
	public String getAuthor()
	{
		return "layersmith";
	}

	@Override
	public String getName()
	{
		return "display texture";
	}

	@Override
	public float getVersion()
	{
		return 1;
	}



	@Override
	public void init()
	{

		// This lets render cast getResource to resource_textureFile.
		whichtexture1.setResourceType(new resource_textureFile());
		whichtexture2.setResourceType(new resource_textureFile());
		whichtexture3.setResourceType(new resource_textureFile());
		size.setValue(0.5f);
		mypos.setKFInts(x,y);
		if (disappear.getValue()) {
			Random r = new Random();
			multi = r.nextFloat();
		}
	}

	/**
	 * These hold the last texture picked per slot and keep it across frames even if a slot later
	 * has no resource.
	 */
	resource_textureFile text1=null;
	resource_textureFile text2=null;
	resource_textureFile text3=null;


	timer mytimer=new timer();



	public void renderNormal()
	{

		common.switchTo2d(common.currentContextWidth, common.currentContextHeight);

		// Example: on a 1024-wide context, a keyframed x of 256 maps to pixel 512.
		int x= (int) (mypos.x.getKeyframedValue() / 512f * common.currentContextWidth);
		int y=(int) (mypos.y.getKeyframedValue() / 384f * common.currentContextHeight);
		// Both dimensions come from the context width, and width is twice the height; with size
		// 0.5 on a 1024 context, the quad is 1024 by 512.
		int width=(int) (common.currentContextWidth*(1-size.getKeyframedFloatValue())*2);
		int height=(int) (common.currentContextWidth*(1-size.getKeyframedFloatValue()));

		// f1 and f2 are the V coordinates for the top and bottom edges.
		float f1=0,f2=1;
		if (flip.getValue()) {
			 f1=1;
		     f2=0;
		}

		GL11.glColor4f(1,1,1,(1-blend.getKeyframedFloatValue()));
		// Math.round of a sine gives only -1, 0 or 1, so x and y snap to -10, 0 or 10 pixels and z
		// to -1, 0 or 1.
		text1.bind2d();
		// jitter each layer by a rounded sine offset
		GL11.glTranslatef(Math.round((float)(Math.sin(mytimer.getTime()*3+33*multi)))*10,
				Math.round((float)(Math.sin(mytimer.getTime()*3+13*multi)))*10,
				Math.round((float)(Math.sin(mytimer.getTime()*3+42*multi))));

		// The quad is centred on (x, -y); the negated y places larger y values lower on screen.
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0,f1);
		GL11.glVertex2f(x-width/2, -1*y+height/2);
		GL11.glTexCoord2f(0,f2);
		GL11.glVertex2f(x-width/2, -1*y-height/2);
		GL11.glTexCoord2f(1,f2);
		GL11.glVertex2f(x+width/2, -1*y-height/2);
		GL11.glTexCoord2f(1,f1);
		GL11.glVertex2f(x+width/2, -1*y+height/2);
		GL11.glEnd();


		// The second and third layers are optional and draw the same quad with different sine
		// phases.
		if (text2!=null) {
			text2.bind2d();
			GL11.glLoadIdentity(); // each layer its own jitter
		GL11.glTranslatef(Math.round((float)(Math.sin(mytimer.getTime()*3*multi)))*10,
				Math.round((float)(Math.sin(mytimer.getTime()*3+12*multi)))*10,
				Math.round((float)(Math.sin(mytimer.getTime()*3+32*multi))));

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0,f1);
		GL11.glVertex2f(x-width/2, -1*y+height/2);
		GL11.glTexCoord2f(0,f2);
		GL11.glVertex2f(x-width/2, -1*y-height/2);
		GL11.glTexCoord2f(1,f2);
		GL11.glVertex2f(x+width/2, -1*y-height/2);
		GL11.glTexCoord2f(1,f1);
		GL11.glVertex2f(x+width/2, -1*y+height/2);
		GL11.glEnd();
		}
		if (text3!=null) {
			text3.bind2d();
			GL11.glLoadIdentity();
		GL11.glTranslatef(Math.round((float)(Math.sin(mytimer.getTime()*3+23*multi)))*10,
				Math.round((float)(Math.sin(mytimer.getTime()*3+23*multi)))*10,
				Math.round((float)(Math.sin(mytimer.getTime()*3+22*multi))));

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0,f1);
		GL11.glVertex2f(x-width/2, -1*y+height/2);
		GL11.glTexCoord2f(0,f2);
		GL11.glVertex2f(x-width/2, -1*y-height/2);
		GL11.glTexCoord2f(1,f2);
		GL11.glVertex2f(x+width/2, -1*y-height/2);
		GL11.glTexCoord2f(1,f1);
		GL11.glVertex2f(x+width/2, -1*y+height/2);
		GL11.glEnd();
		}

		// Returns to the 3D projection once all layers are drawn.
		common.switchTo3d();
	}

	@Override
	public void render()
	{
		// multi is re-rolled only on a frame where disappear has just changed to true.
		if (disappear.hasChanged() && disappear.getValue()) {
			Random r = new Random();
			multi = r.nextFloat();
		}

		// A slot replaces its cached texture only when it changed and holds a resource; clearing a
		// slot keeps the old texture.
		if ((whichtexture1.getResource()!=null)&&whichtexture1.wasChanged()) text1=(resource_textureFile)whichtexture1.getResource();
		if ((whichtexture2.getResource()!=null)&&whichtexture2.wasChanged()) text2=(resource_textureFile)whichtexture2.getResource();
		if ((whichtexture3.getResource()!=null)&&whichtexture3.wasChanged()) text3=(resource_textureFile)whichtexture3.getResource();
		if (text1 !=null) {

			// Culling, lighting and depth testing are turned off so the overlay draws over the
			// scene with its glColor alpha.
			GL11.glLoadIdentity();
			GL11.glDisable(GL11.GL_CULL_FACE);
			GL11.glDisable(GL11.GL_COLOR_MATERIAL);
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glEnable(GL11.GL_TEXTURE_2D);

			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

			renderNormal();


			// Only depth test and blending are restored; culling, color material and lighting stay
			// disabled.
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			GL11.glDisable(GL11.GL_BLEND);
		}
	}

}
