/*
 * Draws a rotating, recursive 3D branching tree with small leaf quads at the tips. render sets up
 * the view and starts baum. baum draws a segment, then recurses into four children tilted left,
 * right, forward and back by the keyframed gradl, gradr, gradf and gradb angles, each shorter by
 * the given ratio. When a length drops below the limit, drawleaf draws a quad instead. The timer
 * mytime drives the spin.
 */
package plugins.tree;

import common.timer;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_texture;
import resource.resource_textureFile;

import obteFen.vKFFloat;
import obteFen.vResource;

public class tree extends plugin implements pluginIF {

	public vKFFloat gradl;
	public vKFFloat gradr;
	public vKFFloat gradf;
	public vKFFloat gradb;
	public vKFFloat zoom;
	public vResource texture;

	public String getName() {
		return "tree";
	}

	public String getAuthor() {
		return "quillfox";
	}

	public float getVersion() {
		return 1.0f;
	}
	
	/**
	 * baum scales these values by 180, so 0.25 starts every branch at 45 degrees.
	 */
	public void init() {
		texture.setResourceType(new resource_textureFile());	
		gradl.setValue(0.25f);
		gradr.setValue(0.25f);
		gradb.setValue(0.25f);
		gradf.setValue(0.25f);
	}
	
	resource_texture text=null;
	
	/**
	 * Draws a cube scaled to 0.01 that spins about the (1,1,1) axis at time * 330 degrees, with
	 * each of its six faces a darker shade.
	 */
	void drawcube(){
	GL11.glPushMatrix();
	GL11.glRotatef(mytime.getTime()*330, 1, 1, 1);
	GL11.glScalef(0.01f, 0.01f, 0.01f);
	GL11.glBegin(GL11.GL_QUADS);
	GL11.glColor3f(0.5f,0.9f,0.9f);
	GL11.glVertex3f( 1,  1, -1);
	GL11.glVertex3f(-1,  1, -1);
	GL11.glVertex3f(-1,  1,  1);
	GL11.glVertex3f( 1,  1,  1);
	GL11.glColor3f(0.4f,0.8f,0.8f);
	GL11.glVertex3f( 1, -1,  1);
	GL11.glVertex3f(-1, -1,  1);
	GL11.glVertex3f(-1, -1, -1);
	GL11.glVertex3f( 1, -1, -1);
	GL11.glColor3f(0.4f,0.7f,0.7f);
	GL11.glVertex3f( 1,  1,  1);
	GL11.glVertex3f(-1,  1,  1);
	GL11.glVertex3f(-1, -1,  1);
	GL11.glVertex3f( 1, -1,  1);
	GL11.glColor3f(0.3f,0.6f,0.6f);
	GL11.glVertex3f( 1, -1, -1);
	GL11.glVertex3f(-1, -1, -1);
	GL11.glVertex3f(-1,  1, -1);
	GL11.glVertex3f( 1,  1, -1);
	GL11.glColor3f(0.3f,0.5f,0.5f);
	GL11.glVertex3f(-1,  1,  1);
	GL11.glVertex3f(-1,  1, -1);
	GL11.glVertex3f(-1, -1, -1);
	GL11.glVertex3f(-1, -1,  1);
	GL11.glColor3f(0.2f,0.4f,0.4f);
	GL11.glVertex3f( 1,  1, -1);
	GL11.glVertex3f( 1,  1,  1);
	GL11.glVertex3f( 1, -1,  1);
	GL11.glVertex3f( 1, -1, -1);
	GL11.glEnd();
	GL11.glPopMatrix();
	}

	/**
	 * Draws a 0.01 by 0.03 quad at the current branch tip with full texture coordinates, shaded
	 * from one green on the first three corners to a darker one on the last. Texturing is turned
	 * off again at the end.
	 */
	void drawleaf(){

		// The texture is cached and refetched only when the resource reports a change.
		if(texture.wasChanged()) text=(resource_texture)texture.getResource();
		if(text!=null){
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			((resource_textureFile)text).bind2d();
		}
	
		GL11.glColor3f(1.0f,1.0f,1.0f);

		float x=0;
		float y=0;
		float width=0.01f;
		float height=0.03f;

		GL11.glBegin(GL11.GL_QUADS);

		GL11.glColor3f(0.2f,0.8f,0.3f);


		GL11.glTexCoord2f(0,0);
		GL11.glVertex3f(x,y,0);
		GL11.glTexCoord2f(1,0);
		GL11.glVertex3f(x+width,y,0);
		GL11.glTexCoord2f(1,1);
		GL11.glVertex3f(x+width,y+height,0);

		GL11.glColor3f(0.2f,0.5f,0.25f);

		GL11.glTexCoord2f(0,1);
		GL11.glVertex3f(x,y+height,0);
		GL11.glEnd();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

	// draws one branch, then recurses into four shorter branches until the length falls below the limit
	void baum(float seite,float schranke,float verhaelt,float nseite) {
		if (seite>=schranke) {

			// Line width falls as branches shrink. The trunk at 0.15 with limit 0.01 gives c ≈
			// 0.067 and width ≈ 8.7, while lengths under twice the limit give zero or less and are
			// clamped to 1.
			float c=schranke/seite;
			float linewidth=(1-c*2)*10;

			
			GL11.glLineWidth(Math.max(linewidth,1));
			GL11.glColor3f(0.6f,0.3f,0.1f);
			

			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glBegin(GL11.GL_LINES);

			// The segment runs from this origin back along local y by nseite. Children receive the
			// parent's length as nseite after translating that same distance, so the line ends at
			// the rotation pivot.
			GL11.glVertex3f(0,0,0);
			GL11.glVertex3f(0,-nseite,0);

			
			
			GL11.glEnd();

			// Each child has its own push/pop so that all four rotations start from the same frame
			// instead of accumulating.
			GL11.glPushMatrix();
			GL11.glRotatef(gradl.getKeyframedFloatValue()*180,0,0,1);
			GL11.glTranslatef(0,seite,0);
			baum(seite*verhaelt,schranke,verhaelt,seite);
			GL11.glPopMatrix();
				
			GL11.glPushMatrix();
			GL11.glRotatef(-gradr.getKeyframedFloatValue()*180,0,0,1);
			GL11.glTranslatef(0,seite,0);
			baum(seite*verhaelt,schranke,verhaelt,seite);
			GL11.glPopMatrix();

			GL11.glPushMatrix();
			GL11.glRotatef(-gradf.getKeyframedFloatValue()*180,1,0,0);
			GL11.glTranslatef(0,seite,0);
			baum(seite*verhaelt,schranke,verhaelt,seite);
			GL11.glPopMatrix();

			GL11.glPushMatrix();
			GL11.glRotatef(-gradb.getKeyframedFloatValue()*180,-1,0,0);
			GL11.glTranslatef(0,seite,0);
			baum(seite*verhaelt,schranke,verhaelt,seite);
			GL11.glPopMatrix();

		}
		else {
			drawleaf();
		}
	}

	timer mytime=new timer();
	public boolean doTranslate = true;

	public void render() {

		// When doTranslate is false, the caller's modelview matrix is used as is. Otherwise it is
		// reset, lowered by zoom * 2, moved 1 unit back and turned about y at time * 30.
		if (doTranslate) {
			GL11.glLoadIdentity();
			GL11.glTranslatef(0.0f,-zoom.getKeyframedFloatValue()*2,-1.0f);
	
			GL11.glRotatef(mytime.getTime()*30,0,1,0);
		}

		GL11.glColor3f(1.0f,1.0f,1.0f);
		GL11.glPointSize(5);

		float side=0.15f;

		// With the 0.61803 ratio, lengths go 0.15, 0.093, 0.057, 0.035, 0.022 and 0.0135, then
		// 0.0084 falls under 0.01. That gives six branching levels and 4^6 = 4096 leaves.
		baum(side,0.01f,0.61803f,side);
	}
}
