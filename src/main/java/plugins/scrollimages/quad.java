/*
 * One textured square with random position, depth, speed and size. Render draws it turned by an
 * angle fixed from its x. It drifts along x with time, with the offset scaled by explode.
 */
package plugins.scrollimages;

import static org.lwjgl.opengl.GL11.*;

public class quad {
	float x=0,y=0;
	public float z=0;
	float width=0.6f,height=0.6f;
	float speed=0.01f;

	quad() {
		x=((float)Math.random()*1.5f-0.75f);
		y=((float)Math.random()*1.5f-0.75f);
		z=(float)Math.random()*0.5f;
		speed=(float)Math.random()*0.05f;
		width=(float)Math.random()*0.5f-0.25f;
		height=width;
	}

	public void render(float time,float explode) {
		glColor4f(1,1,1,1);
		glPushMatrix();
		glRotatef(x*900,0,0,1);
		// With explode 0 only the z offset is left; with 1 the full x and y offset applies.
		glTranslatef((x+(speed*time))*explode,y*explode,z);
		glTranslatef(-width/2,-height/2,0);
		glBegin(GL_QUADS);
			glTexCoord2f(0,0);
			glVertex3f(x,y,0);
			glTexCoord2f(1,0);
			glVertex3f(x+width,y,0);
			glTexCoord2f(1,1);
			glVertex3f(x+width,y+height,0);
			glTexCoord2f(0,1);
			glVertex3f(x,y+height,0);
		glEnd();
		glPopMatrix();
	}

}
