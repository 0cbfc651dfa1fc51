/*
 * Draws a recursive tree in which four branches split off each node, rotated left, right, forward
 * and back by keyframed angles, each shorter by a fixed ratio until a length limit ends the
 * recursion. render places and spins the scene, may jitter it, resets the node counter and starts
 * baum. baum draws each segment as a line and caps each node with drawEnd, a camera-facing
 * textured quad sized by depth, a keyframed size and a sine wobble. The counter num, shared by
 * both, gives each quad its own wobble phase.
 */
package plugins.seelentree;

import common.timer;

import g3d.g3d_vertex;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import static org.lwjgl.opengl.GL11.*;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFBoolean;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

/**
 * seelen baum
 * 
 */
public class seelentree extends plugin implements pluginIF {

	public vKFFloat gradl; // p(links)
	public vKFFloat gradr; // p(rechts)
	public vKFFloat gradf; // p(vorne)
	public vKFFloat gradb; // p(hinten)
	
	public vKFInt helper;
	
	public vKFFloat zoom;
	public vKFFloat alpha;
	
	public vKFFloat ruckel;
	
	public vKFBoolean drawlines;
	public vKFFloat particlesize;
	public vKFFloat length;
	
	public vResource texture;// dateiname

	public String getName() {
		return "clearscreen";
	}

	public String getAuthor() {
		return "demomaker";
	}

	public float getVersion() {
		return 1.0f;
	}

	public void init() {
		texture.setResourceType(new resource_textureFile());
		// baum scales each angle by 180, so 0.25 means 45 degrees per branch.
		gradl.setValue(0.25f);
		gradr.setValue(0.25f);
		gradb.setValue(0.25f);
		gradf.setValue(0.25f);
	}

	resource_textureFile text=null;

	// recursive branching: four sub-branches per node until the length drops below the limit
	void baum(float seite,float schranke,float verhaelt,float nseite) {
		// Counted on every call, including calls below the limit that draw nothing.
		num++;
		if (seite>=schranke) {
			// c is the limit over the current length, at most 1 and rising toward 1 at the finest
			// branches; drawEnd uses it to grow the tip.
			float c=(schranke/seite);
			glColor3f(0,0,0);
			glDisable(GL_TEXTURE_2D);
			if (drawlines.getKeyframedValue()) {
			glBegin(GL_LINES);
				glVertex3f(0,0,0);
				// This node was reached by moving up the parent's length, so the line runs back
				// down to the parent node.
				glVertex3f(0,-nseite,0);
			glEnd();
			}
			
			// Each push/pop pair restores this node's matrix so all four siblings start from the
			// same point.
			glPushMatrix();
			glRotatef(gradl.getKeyframedFloatValue()*180,0,0,1);
			glTranslatef(0,seite,0);
			baum(seite*verhaelt,schranke,verhaelt,seite);
			glPopMatrix();
	
			glPushMatrix();
			glRotatef(-gradr.getKeyframedFloatValue()*180,0,0,1);
			glTranslatef(0,seite,0);
			baum(seite*verhaelt,schranke,verhaelt,seite);
			glPopMatrix();

			glPushMatrix();
			glRotatef(-gradf.getKeyframedFloatValue()*180,1,0,0);
			glTranslatef(0,seite,0);
			baum(seite*verhaelt,schranke,verhaelt,seite);
			glPopMatrix();

			glPushMatrix();
			// A negative angle about -x equals a positive one about x, so forward and back lean to
			// opposite sides.
			glRotatef(-gradb.getKeyframedFloatValue()*180,-1,0,0);
			glTranslatef(0,seite,0);
			baum(seite*verhaelt,schranke,verhaelt,seite);
			glPopMatrix();
			
			// Called after the children, so num here already counts the whole subtree.
			drawEnd(c);
		}
	}

	timer mytime=new timer();	
	FloatBuffer modelView=BufferUtils.createFloatBuffer(16);
	FloatBuffer projView=BufferUtils.createFloatBuffer(16);
	IntBuffer viewport=BufferUtils.createIntBuffer(16);
	
	g3d_vertex Up;
	g3d_vertex Right;
	g3d_vertex BPos;
	
	// draws a camera-facing textured billboard at the current position
	void drawEnd(float size) {
		float ay=0;

		float ctime=0;
		
		// Any change is taken, even to no resource, which resets text to null and leaves the
		// earlier binding in place.
		if (texture.wasChanged()) 
			text=(resource_textureFile)texture.getResource();
		
		if (text!=null) text.bind2d();
		
		glGetFloat( GL_MODELVIEW_MATRIX, modelView );
		glGetFloat( GL_PROJECTION_MATRIX, projView );
		glGetInteger( GL_VIEWPORT, viewport );
		
		// Rows 0 and 1 of the column-major modelview matrix give the view's right and up
		// directions in the current space, so a quad built from them faces the viewer whatever the
		// branch rotation.
		Right=new g3d_vertex(modelView.get(0),modelView.get(4),modelView.get(8));
		Up=new g3d_vertex(modelView.get(1),modelView.get(5),modelView.get(9));
		BPos=new g3d_vertex(0,0,0);	

		ay=BPos.posy+Right.posy+Up.posy;

		glEnable(GL_TEXTURE_2D);

		glColor3f(1,1,1);
		glDisable(GL_CULL_FACE);
		glDisable(GL_LIGHTING);
		glDisable(GL_DEPTH_TEST);
		glDisable(GL_CULL_FACE);


		glEnable(GL_BLEND);
		glBlendFunc (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		// Otherwise glColor3f has already set alpha to 1.
		if (alpha.getKeyframedFloatValue()!=1.0f) 
			glColor4f(1,1,1,alpha.getKeyframedFloatValue());


		glPushMatrix();
		// Example: particlesize 1 and a root c of 0.01/0.15 ≈ 0.067 give 0.03 + 0.0005 plus a sine
		// term of up to ±0.01.
		float resize=0.03f*particlesize.getKeyframedFloatValue()+size*0.007f+(float)Math.sin(num+mytime.getTime())*0.01f;

		Right.posx*=resize;
		Right.posy*=resize;
		Right.posz*=resize;
		Up.posx*=resize;
		Up.posy*=resize;
		Up.posz*=resize;

		glBegin(GL_QUADS);
			// Texture coordinates span 0.1 to 0.9, leaving out the outer tenth of each edge.
			glTexCoord2f(0.1f,0.1f);
			glVertex3f(BPos.posx+Right.posx+Up.posx  ,BPos.posy+Right.posy+Up.posy ,BPos.posz+Right.posz+Up.posz);
			glTexCoord2f(0.9f,0.1f);
			glVertex3f(BPos.posx-Right.posx+Up.posx  ,BPos.posy-Right.posy+Up.posy ,BPos.posz-Right.posz+Up.posz);
			glTexCoord2f(0.9f,0.9f);
			glVertex3f(BPos.posx-Right.posx-Up.posx  ,BPos.posy-Right.posy-Up.posy ,BPos.posz-Right.posz-Up.posz);
			glTexCoord2f(0.1f,0.9f);
			glVertex3f(BPos.posx+Right.posx-Up.posx  ,BPos.posy+Right.posy-Up.posy ,BPos.posz+Right.posz-Up.posz);
		glEnd();
		glPopMatrix();
	
	}
	int num=0;

	public boolean doTranslate=true;
	
	public void render() {
		
		// With doTranslate off, the tree is drawn in the matrix the caller set up.
		if (doTranslate) {
			glLoadIdentity(); 
			// zoom 0 puts the tree at z = -1 and zoom 0.2 at z = 0.
			glTranslatef(0,0,-1+zoom.getKeyframedFloatValue()*5);
			glRotatef(mytime.getTime()*30,0,1,0);
		}
		
		glColor3f(1,1,1);
		glPointSize(5);
	
		// Each axis gets a fresh random offset in [-ruckel, ruckel) every frame.
		if (ruckel.getKeyframedFloatValue()!=0)
			glTranslatef(((float)Math.random()-0.5f)*ruckel.getKeyframedFloatValue()*2,
						 ((float)Math.random()-0.5f)*ruckel.getKeyframedFloatValue()*2,
						 ((float)Math.random()-0.5f)*ruckel.getKeyframedFloatValue()*2);
		float side=0.15f;
		num=0;
		// With length 0 the limit is 0.01, so lengths 0.15, 0.0927, 0.0573, 0.0354, 0.0219 and
		// 0.0135 draw while 0.0084 stops, giving 1365 drawn nodes and num 5461; length 0.5 raises
		// the limit to 0.06, leaving five nodes.
		baum(side,0.01f+length.getKeyframedFloatValue()/10,0.61803f,side);
	}

}
