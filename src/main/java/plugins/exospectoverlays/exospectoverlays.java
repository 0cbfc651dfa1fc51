/*
 * Draws one of nine overlay images as a textured quad in screen space, picked by the keyframed
 * which value. init loads the textures and sets defaults. render retries any texture still null,
 * sets up blend and depth state, binds the chosen texture and calls renderNormal. renderNormal
 * places, rotates, sizes and fades the quad from keyframed values.
 */
package plugins.exospectoverlays;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.v2DPoint;
import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;

public class exospectoverlays extends plugin implements pluginIF
{

	public String getName()
	{
		return "display texture";
	}

	public float getVersion()
	{
		return 1.0f;
	}

	public vKFFloat blend;
	public vKFFloat size;
	public vKFInt x;
	public vKFInt y;

	String strscenes[]={"overlay1.png","overlay2.png","overlay3.png","overlay4.png","overlay5.png","overlay6.png","overlay7.png","overlay8.png","overlay9.png"};
	public resource_textureFile scenes[];

	public v2DPoint mypos;
	public vKFInt which;

	public vBool flip;
	public vKFInt rotate;
	public vBool alpha;

	public vKFInt swidth;

	public void init()
	{
		// Size 0.5 gives a quad half the context width on each side; size 0 fills the width.
		size.setValue(0.5f);
		mypos.setKFInts(x, y);
		swidth.setValue(1);

		scenes=new resource_textureFile[strscenes.length];
		for (int i=0; i<strscenes.length; i++)
		{
			if (scenes[i] == null)
				scenes[i]=(resource_textureFile) common.resman.getResourceByFileName(strscenes[i]);
		}

	}

	public String getAuthor()
	{
		return "plugin author";
	}

	public void renderNormal()
	{
		common.switchTo2d(common.currentContextWidth, common.currentContextHeight);
		GL11.glColor3f(1, 1, 1);
		// x and y are set on a 512 x 384 grid and scaled to the context: (256, 192) on an 800 x
		// 600 context becomes (400, 300), and y is negated in the translate.
		int x=(int)((mypos.x.getKeyframedValue() / 512.0f) * common.currentContextWidth);
		int y=(int)((mypos.y.getKeyframedValue() / 384.0f) * common.currentContextHeight);
		int width=(int)((common.currentContextWidth * (1.0f - size.getKeyframedFloatValue()) * 1.0f));
		// Height also comes from the context width, so the quad is square before rotation.
		int height=(int)(common.currentContextWidth * (1.0f - size.getKeyframedFloatValue()));
		float f1=0.0f;
		float f2=1.0f;
		// Swapping the v coordinates mirrors the image top to bottom.
		if (flip.getValue())
		{
			f1=1.0f;
			f2=0.0f;
		}

		GL11.glTranslatef(x, -y, 0);
		// Turns in quarter steps about z; the vertices are centred on the origin, so the quad
		// turns about its own centre.
		GL11.glRotatef(rotate.getKeyframedValue() * 90, 0, 0, 1);
		GL11.glBegin(GL11.GL_QUADS);
		// Alpha is 1 - blend, so blend 0 is opaque and 1 is invisible; this only shows when the
		// alpha flag has enabled blending.
		GL11.glColor4f(1, 1, 1, 1.0f - blend.getKeyframedFloatValue());

		GL11.glTexCoord2f(0, f1);
		GL11.glVertex2f(-width / 2, height / 2);
		GL11.glColor4f(1, 1, 1, 1.0f - blend.getKeyframedFloatValue());

		GL11.glTexCoord2f(0, f2);
		GL11.glVertex2f(-width / 2, -height / 2);
		GL11.glColor4f(1, 1, 1, 1.0f - blend.getKeyframedFloatValue());

		GL11.glTexCoord2f(1, f2);
		GL11.glVertex2f(width / 2, -height / 2);
		GL11.glColor4f(1, 1, 1, 1.0f - blend.getKeyframedFloatValue());

		GL11.glTexCoord2f(1, f1);
		GL11.glVertex2f(width / 2, height / 2);
		GL11.glEnd();
		common.switchTo3d();
	}
	resource_textureFile text=null;
	boolean firsttime=true;

	public void render()
	{
		for (int i=0; i<strscenes.length; i++)
		{
			if (scenes[i] == null)
				scenes[i]=(resource_textureFile) common.resman.getResourceByFileName(strscenes[i]);
		}

		// -1 hides the overlay; other values outside 0..8 keep the texture chosen on an earlier
		// frame.
		if (which.getKeyframedValue() == -1)
			return;
		if (which.getKeyframedValue() < scenes.length && which.getKeyframedValue() >= 0)
		{
			text=scenes[which.getKeyframedValue()];
		}

		GL11.glLoadIdentity();

		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_DEPTH_TEST);

		GL11.glColor3f(1, 1, 1);
		if (alpha.getValue())
		{
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		} else
			GL11.glDisable(GL11.GL_BLEND);

		if (text != null)
		{
			text.bind2d(); // 0..1 coordinates on GL_TEXTURE_2D
		}
		renderNormal();

		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}

}
