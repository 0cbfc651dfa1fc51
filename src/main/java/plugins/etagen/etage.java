/*
 * Draws one randomly varied floor slab with immediate-mode OpenGL. The constructor rolls four
 * effect codes plus a random box size and x offset, and draw uses them to render an optional
 * textured shadow, the tinted base quad, a translucent box via drawbox, and one overlay per effect
 * code, all faded by the instance alpha. The textures are static and shared by every instance.
 * drawBill is a separate static helper that draws a camera-facing textured quad at the current
 * origin.
 */
package plugins.etagen;

import g3d.g3d_vertex;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import resource.resource_textureFile;

public class etage {

	/**
	 * Four effect codes chosen at construction; draw renders one overlay per entry, so duplicate
	 * codes draw the same overlay twice.
	 */
	int[] effects;
	/**
	 * Shared textures that start as null; shad and bas must be assigned before draw is called, or
	 * bind2d throws a NullPointerException.
	 */
	static resource_textureFile bas=null;
	static resource_textureFile bill1=null;
	static resource_textureFile bill2=null;
	static resource_textureFile shad=null;

	/**
	 * Half-extents of the box along x and z, used as plus-or-minus corner offsets in drawbox.
	 */
	float boxx, boxz;
	etage()
	{

		effects=new int[4];


		// Field initializers run before the constructor body, so max_effects is already 11 here
		// and each code falls in 0..10; code 10 matches no branch in draw and adds nothing.
		for(int i=0;i<effects.length;i++)
			effects[i]=(int)(Math.random()*max_effects);




		// With width1 at 0.5 this gives a half-width in [0, 0.45), so the box is at most 0.9 wide.
		boxx=(float) Math.random()*width1*0.9f;
		boxz=(float) Math.random()*length1*0.9f;

		// This reduces to random*0.5 - boxx - 0.2, since width1 and width2 cancel; for example
		// random 0.5 and boxx 0.2 give 0.25 - 0.2 - 0.2 = -0.15.
		box_posx=(float) Math.random()*width1-width1-boxx-0.2f+width2;

	}
	float width1=0.5f;
	float width2=0.5f;
	float length2=0.5f;
	float length1=0.5f;
	/**
	 * The box is a quarter of this tall on each side of its centre, and wall overlays span from
	 * 0.02 up to this minus 0.02.
	 */
	float height=0.2f;

	/**
	 * Multiplies the alpha of the base, the box and every overlay, but not the shadow or the 0.3
	 * preset at the start of the effect loop.
	 */
	float alpha=1;

	/**
	 * Only pass 0 draws the shadow; any other wnum draws the base, box and overlays alone.
	 */
	public void draw(int wnum)
	{

		float col_r=0.2f;
		float col_g=0.2f;
		float col_b=0.2f;
		float col2_r=1;
		float col2_g=1;
		float col2_b=1;

		if (wnum==0) {

			// With the default sizes the shadow runs from 0.94 to 0.06 on both x and z, and it
			// sits at y -0.01, just below the base at y 0.
			float dist=0.44f;

			GL11.glColor4f(1,1,1,1);
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			shad.bind2d(); // 0..1 coordinates on GL_TEXTURE_2D

			GL11.glBegin (GL11.GL_QUADS);
			GL11.glTexCoord2f(0,0);
			GL11.glVertex3f(width1+dist,-0.01f,length1+dist);
			GL11.glTexCoord2f(1,0);
			GL11.glVertex3f(width2-dist,-0.01f,length1+dist);
			GL11.glTexCoord2f(1,1);
			GL11.glVertex3f(width2-dist,-0.01f,length2-dist);
			GL11.glTexCoord2f(0,1);
			GL11.glVertex3f(width1+dist,-0.01f,length2-dist);
			GL11.glEnd();

			GL11.glDisable(GL11.GL_TEXTURE_2D);
		}

		// The dark grey tint multiplies the bas texture colour, and the 0.8 factor keeps the base
		// see-through.
		GL11.glColor4f(col_r, col_g, col_b,0.8f*alpha);

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		bas.bind2d();

		GL11.glBegin (GL11.GL_QUADS);
		GL11.glTexCoord2f(0,0);
		GL11.glVertex3f(width1,0f,length1);
		GL11.glTexCoord2f(1,0);
		GL11.glVertex3f(width2,0f,length1);
		GL11.glTexCoord2f(1,1);
		GL11.glVertex3f(width2,0f,length2);
		GL11.glTexCoord2f(0,1);
		GL11.glVertex3f(width1,0f,length2);
		GL11.glEnd();

		GL11.glDisable(GL11.GL_TEXTURE_2D);



		// drawbox pushes and pops its own matrix, so its translation does not move the overlays
		// drawn after it.
		drawbox();

		GL11.glColor4f(1, 1, 1,0.3f);
		// Every branch sets its own colour, so the white 0.3 preset only matters for a code with
		// no branch.
		for(int i=0;i<effects.length;i++)
		{


			int effect=effects[i];

			if (effect==EF_RIGHT_WALL) {

				GL11.glColor4f(col_r, col_g, col_b,0.3f*alpha);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex3f(width1,height-0.02f,length1);
				GL11.glVertex3f(width1, height-0.02f, length2);
				GL11.glVertex3f(width1, 0.02f, length2);
				GL11.glVertex3f(width1, 0.02f, length1);
				GL11.glEnd();

			}


			// A floor patch raised a little above y 0; with defaults it spans 0.25 to 0.65 on both
			// x and z.
			if (effect==2) {

				GL11.glColor4f(col_r, col_g, col_b,0.6f*alpha);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex3f(width1/2,0.001f, length1*0.5f);
				GL11.glVertex3f(width2+width1*0.3f,0.001f, length1*0.5f);
				GL11.glVertex3f(width2+ width1*0.3f,0.001f, length2+width1*0.3f);
				GL11.glVertex3f(width1/2,0.0001f, length2+width1*0.3f);
				GL11.glEnd();

			}

			if (effect==EF_LEFT_WALL) {

				GL11.glColor4f(col_r, col_g, col_b,0.3f*alpha);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex3f(width2,height-0.02f,length1);
				GL11.glVertex3f(width2, height-0.02f, length2);
				GL11.glVertex3f(width2, 0.02f, length2);
				GL11.glVertex3f(width2, 0.02f, length1);
				GL11.glEnd();

			}


			// Codes 3 and 6 use the same wall rectangle, 3 filled and 6 outlined; it ends at z =
			// length2*0.1 = 0.05.
			if (effect==3) {

				GL11.glColor4f(col_r, col_g, col_b,0.9f*alpha);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex3f(width2,height-0.02f,length1);
				GL11.glVertex3f(width2, height-0.02f, length2*0.1f);
				GL11.glVertex3f(width2, 0.02f, length2*0.1f);
				GL11.glVertex3f(width2, 0.02f, length1);
				GL11.glEnd();

			}

			if (effect==4) {

				GL11.glColor4f(col2_r, col2_g, col2_b,0.5f*alpha);
				int num=8;
                // With width1 at 0.5 the step is 0.0625, so j = 1..7 places seven outlines from x
                // 0.5625 to 0.9375, each a wall of the same shape as code 6.
                float step=width1/num;

				for(int j=1;j<num;j++) {

					GL11.glBegin(GL11.GL_LINE_LOOP);
					GL11.glVertex3f(width2+step*(j),height-0.02f,length1);
					GL11.glVertex3f(width2+step*(j), height-0.02f, length2*0.1f);
					GL11.glVertex3f(width2+step*(j), 0.02f, length2*0.1f);
					GL11.glVertex3f(width2+step*(j), 0.02f, length1);
					GL11.glEnd();
				}
			}


			// An outline on the floor plane, inset by 0.04 from the base corners.
			if (effect==5) {
				float dist=0.04f;
				GL11.glColor4f(col_r, col_g, col_b,0.9f*alpha);
				GL11.glBegin(GL11.GL_LINE_LOOP);
				GL11.glVertex3f(width1+dist,0,length1+dist);
				GL11.glVertex3f(width2-dist, 0, length1+dist);
				GL11.glVertex3f(width2-dist, 0, length2-dist);
				GL11.glVertex3f(width1+dist, 0, length2-dist);
				GL11.glEnd();

			}


			if (effect==6) {

				GL11.glColor4f(col_r, col_g, col_b,0.9f*alpha);
				GL11.glBegin(GL11.GL_LINE_LOOP);
				GL11.glVertex3f(width2,height-0.02f,length1);
				GL11.glVertex3f(width2, height-0.02f, length2*0.1f);
				GL11.glVertex3f(width2, 0.02f, length2*0.1f);
				GL11.glVertex3f(width2, 0.02f, length1);
				GL11.glEnd();

			}

			// Codes 7 and 8 share this rectangle at x = width1, 7 outlined and 8 filled, rising to
			// a fixed 0.26 instead of height.
			if (effect==7) {
				GL11.glColor4f(col_r, col_g, col_b,0.9f*alpha);
				GL11.glBegin(GL11.GL_LINE_LOOP);
				GL11.glVertex3f(width1,0.26f,length1);
				GL11.glVertex3f(width1, 0.26f, length2*0.1f);
				GL11.glVertex3f(width1, 0.02f, length2*0.1f);
				GL11.glVertex3f(width1, 0.02f, length1);
				GL11.glEnd();

			}

			if (effect==8) {
				GL11.glColor4f(col_r, col_g, col_b,0.9f*alpha);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex3f(width1,0.26f,length1);
				GL11.glVertex3f(width1, 0.26f, length2*0.1f);
				GL11.glVertex3f(width1, 0.02f, length2*0.1f);
				GL11.glVertex3f(width1, 0.02f, length1);
				GL11.glEnd();



			}

			if (effect==9) {
				float dist=-0.01f;
				int num=5;
				// With height 0.2 the step is 0.02, so j = 0..4 stacks five outlines at y 0, 0.02,
				// 0.04, 0.06 and 0.08, each pushed 0.01 outward.
				float step=height/(num)*0.5f;
				GL11.glColor4f(col_r, col_g, col_b,0.4f*alpha);
				for(int j=0;j<num;j++) {
					GL11.glBegin(GL11.GL_LINE_LOOP);
					GL11.glVertex3f(width1+dist,0+j*step,length1+dist);
					GL11.glVertex3f(width2-dist, 0+j*step, length1+dist);
					GL11.glVertex3f(width2-dist, 0+j*step, length2-dist);
					GL11.glVertex3f(width1+dist, 0+j*step, length2-dist);
					GL11.glEnd();
				}
			}

		}
	}

	int max_effects=11;

	static int EF_RIGHT_WALL=0;
	static int EF_LEFT_WALL=1;
	static int EF_RIGHT_SIGN=2;

	/**
	 * Passed as the z translation in drawbox; nothing in this class sets it from its initial 0.
	 */
	float box_posx=0;
	float box_posy=0;


	/**
	 * Draws an untextured six-faced box centred on its translated origin, with each face 0.1
	 * darker than the previous one so the faces stay distinct without lighting.
	 */
	void drawbox()
	{
		GL11.glDisable(GL11.GL_TEXTURE_2D);

		// Culling is off so faces show whatever their winding, and it is not turned back on
		// afterwards.
		GL11.glDisable(GL11.GL_CULL_FACE);

		float balpha=0.6f*alpha;
		GL11.glPushMatrix();
		// Lifting by height/4 + 0.01 = 0.06 puts the box floor, which lies height/4 below its
		// centre, 0.01 above the base plane.
		GL11.glTranslatef(box_posx,height/4f+0.01f, box_posy);

		float posx=boxx;
		float posy=height/4;
		float posz=boxz;
		float colr=0.9f;float colg=0.7f;float colb=0.5f;
		GL11.glBegin   (GL11.GL_QUADS);

		GL11.glColor4f(colr, colg, colb,balpha);
		GL11.glVertex3f( posx, posy, -posz);		// Top Right Of The Quad (Top)
		GL11.glVertex3f( -posx, posy, -posz);		// Top Left Of The Quad (Top)
		GL11.glVertex3f( -posx, posy, posz);		// Bottom Left Of The Quad (Top)
		GL11.glVertex3f( posx, posy, posz);		// Bottom Right Of The Quad (Top)


		GL11.glColor4f(colr-0.1f, colg-0.1f, colb-0.1f,balpha);
		GL11.glVertex3f( posx, -posy, posz);		// Top Right Of The Quad (Bottom)
		GL11.glVertex3f( -posx, -posy, posz);		// Top Left Of The Quad (Bottom)
		GL11.glVertex3f( -posx, -posy, -posz);		// Bottom Left Of The Quad (Bottom)
		GL11.glVertex3f( posx, -posy, -posz);		// Bottom Right Of The Quad (Bottom)

		GL11.glColor4f(colr-0.2f, colg-0.2f, colb-0.2f,balpha);
		GL11.glVertex3f( posx, posy, posz);		// Top Right Of The Quad (Front)
		GL11.glVertex3f( -posx, posy, posz);		// Top Left Of The Quad (Front)
		GL11.glVertex3f( -posx, -posy, posz);		// Bottom Left Of The Quad (Front)
		GL11.glVertex3f( posx, -posy, posz);		// Bottom Right Of The Quad (Front)

		GL11.glColor4f(colr-0.3f, colg-0.3f, colb-0.3f,balpha);
		GL11.glVertex3f( posx, -posy, -posz);		// Bottom Left Of The Quad (Back)
		GL11.glVertex3f( -posx, -posy, -posz);		// Bottom Right Of The Quad (Back)
		GL11.glVertex3f( -posx, posy, -posz);		// Top Right Of The Quad (Back)
		GL11.glVertex3f( posx, posy, -posz);		// Top Left Of The Quad (Back)

		GL11.glColor4f(colr-0.4f, colg-0.4f, colb-0.4f,balpha);
		GL11.glVertex3f( -posx, posy, posz);		// Top Right Of The Quad (Left)
		GL11.glVertex3f( -posx, posy, -posz);		// Top Left Of The Quad (Left)
		GL11.glVertex3f( -posx, -posy, -posz);		// Bottom Left Of The Quad (Left)
		GL11.glVertex3f( -posx, -posy, posz);		// Bottom Right Of The Quad (Left)

		GL11.glColor4f(colr-0.5f, colg-0.5f, colb-0.5f,balpha);
		GL11.glVertex3f( posx, posy, -posz);		// Top Right Of The Quad (Right)
		GL11.glVertex3f( posx, posy, posz);		// Top Left Of The Quad (Right)
		GL11.glVertex3f( posx, -posy, posz);		// Bottom Left Of The Quad (Right)
		GL11.glVertex3f( posx, -posy, -posz);		// Bottom Right Of The Quad (Right)


		GL11.glEnd();			// Done Drawing The Quad
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glPopMatrix();
	}

	/**
	 * Scratch buffers shared by every drawBill call; they are refilled from the GL state on each
	 * call.
	 */
	static  FloatBuffer modelView = BufferUtils.createFloatBuffer(16);
	static FloatBuffer projView = BufferUtils.createFloatBuffer(16);
	static IntBuffer viewport = BufferUtils.createIntBuffer(16);

	static g3d_vertex Right,Up;


	/**
	 * Reads the camera axes from the current modelview matrix and draws a textured quad at the
	 * local origin facing the viewer, after a texture has been bound.
	 */
	static void drawBill(float size,resource_textureFile tx,float alpha)
	{

		float ay=0;
		float ctime=0;


		tx.bind2d();

		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX,modelView);
		GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX,projView);
		GL11.glGetInteger(GL11.GL_VIEWPORT,viewport);

		// OpenGL stores matrices column-major, so indices 0, 4 and 8 are the first row of the
		// rotation part, which is the view's right axis in the current model space; 1, 5 and 9
		// give the up axis.
		Right=new g3d_vertex(
				modelView.get(0),
				modelView.get(4),
				modelView.get(8));

		Up=new g3d_vertex(
				modelView.get(1),
				modelView.get(5),
				modelView.get(9));

		g3d_vertex BPos=new g3d_vertex(0,0,0);

		ay=BPos.posy+Right.posy+Up.posy;

		GL11.glEnable(GL11.GL_TEXTURE_2D);

		GL11.glColor4f(1, 1, 1,alpha);


		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_LIGHTING);
		// Depth testing is off so the quad draws over existing geometry; it is enabled again at
		// the end, while blending stays on and lighting and culling stay off.
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_CULL_FACE);


		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glPushMatrix();
		// The corners lie at plus or minus Right plus or minus Up, so with unit axes the 0.1 scale
		// makes a 0.2 by 0.2 quad.
		float resize=0.1f;
		Right.posx*=resize;
		Right.posy*=resize;
		Right.posz*=resize;

		Up.posx*=resize;
		Up.posy*=resize;
		Up.posz*=resize;


		GL11.glBegin( GL11.GL_QUADS );
		// Texture coordinates stop at 0.1 and 0.9, so only the central 80 percent of the texture
		// appears on each axis.
		GL11.glTexCoord2f (0.1f, 0.9f);
		GL11.glVertex3f(BPos.posx + (Right.posx) + (Up.posx),BPos.posy + (Right.posy) + (Up.posy),BPos.posz + (Right.posz) + (Up.posz));

		GL11.glTexCoord2f (0.9f,0.9f);
		GL11.glVertex3f(BPos.posx - (Right.posx) + (Up.posx),BPos.posy - (Right.posy) + (Up.posy),BPos.posz - (Right.posz) + (Up.posz));

		GL11.glTexCoord2f (0.9f,0.1f);
		GL11.glVertex3f(BPos.posx - (Right.posx) - (Up.posx),BPos.posy - (Right.posy) - (Up.posy),BPos.posz - (Right.posz) - (Up.posz));

		GL11.glTexCoord2f (0.1f,0.1f);
		GL11.glVertex3f(BPos.posx + (Right.posx) - (Up.posx),BPos.posy + (Right.posy) - (Up.posy),BPos.posz + (Right.posz) - (Up.posz));

		GL11.glEnd();

		GL11.glPopMatrix();
		GL11.glEnable                        ( GL11.GL_DEPTH_TEST );
	}



}
