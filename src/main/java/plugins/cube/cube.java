/*
 * Plugin that draws a cube of side 2 centered on its origin, with each of its six faces in its own
 * color. Keyframed values place and rotate it. Depending on anim, the rotation is either fixed or
 * grows with the milliseconds since the first render.
 */
package plugins.cube;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import obteFen.vKFFloat;

public class cube extends plugin implements pluginIF{

	public vKFFloat rotationX;
	public vKFFloat rotationY;	
	public vKFFloat rotationZ;
	
	public vKFFloat translationX;
	public vKFFloat translationY;
	public vKFFloat translationZ;

	public vKFFloat anim;
	
	public String getAuthor(){
		return "jdoe";
	}

	public String getName(){
		return "cube";
	}

	public float getVersion() {
		return 1.0f;
	}

	public void init() {
				
	}

	long animstarttime = 0;
	long currenttime;

	public void render() {

		// Zero means no frame has been rendered yet, so the clock starts at the first render and
		// not at construction.
		if (animstarttime==0){
			animstarttime=System.currentTimeMillis();

		}
		currenttime=System.currentTimeMillis()-animstarttime;
		
		GL11.glColor3f(0.0f,1.0f,0.0f);
		GL11.glLoadIdentity();

		// Maps inputs from 0 to 1 onto -3 to 3 on X and Y and onto -6 to 6 on Z, so 0.5 centers
		// that axis.
		GL11.glTranslatef((translationX.getKeyframedFloatValue()-0.5f)*6,(translationY.getKeyframedFloatValue()-0.5f)*6,(translationZ.getKeyframedFloatValue()-0.5f)*12);

		float an = 0;

		// With anim 0 the factor is 1, so rotationX 0.25 is a fixed 90 degrees. Otherwise anim 0.5
		// after 2000 ms gives 10, turning that same axis by 900 degrees.
		if (anim.getKeyframedFloatValue() == 0){
			an = 1;
		} else
		{
			an = (anim.getKeyframedFloatValue()*0.01f)*currenttime;
		}

		GL11.glRotatef(an*rotationX.getKeyframedFloatValue()*360.0f, 1.0f, 0.f,0.f);
		GL11.glRotatef(an*rotationY.getKeyframedFloatValue()*360.0f, 0.f, 1.0f,0.f);
		GL11.glRotatef(an*rotationZ.getKeyframedFloatValue()*360.0f, 0.f, 0.0f, 1.0f);

		GL11.glBegin(GL11.GL_QUADS);
			// This replaces the green set earlier, and each face takes the color given just before
			// its four vertices.
			GL11.glColor3f(1.0f,1.0f,1.0f);
			GL11.glVertex3f(1.0f,1.0f,-1.0f);
			GL11.glVertex3f(-1.0f,1.0f,-1.0f);
			GL11.glVertex3f(-1.0f,1.0f,1.0f);
			GL11.glVertex3f(1.0f,1.0f,1.0f);				// Top

			GL11.glColor3f(1.0f,0.5f,0.0f);
			GL11.glVertex3f(1.0f,-1.0f,1.0f);
			GL11.glVertex3f(-1.0f,-1.0f,1.0f);
			GL11.glVertex3f(-1.0f,-1.0f,-1.0f);
			GL11.glVertex3f(1.0f,-1.0f,-1.0f);

			GL11.glColor3f(1.0f,0.0f,0.0f);

			GL11.glVertex3f(1.0f,1.0f,1.0f);
			GL11.glVertex3f(-1.0f,1.0f,1.0f);
			GL11.glVertex3f(-1.0f,-1.0f,1.0f);
			GL11.glVertex3f(1.0f,-1.0f,1.0f);			
			GL11.glColor3f(1.0f,1.0f,0.0f);

			GL11.glVertex3f(1.0f,-1.0f,-1.0f);
			GL11.glVertex3f(-1.0f,-1.0f,-1.0f);
			GL11.glVertex3f(-1.0f,1.0f,-1.0f);
			GL11.glVertex3f(1.0f,1.0f,-1.0f);
			GL11.glColor3f(0.0f,0.0f,1.0f);

			GL11.glVertex3f(-1.0f,1.0f,1.0f);
			GL11.glVertex3f(-1.0f,1.0f,-1.0f);
			GL11.glVertex3f(-1.0f,-1.0f,-1.0f);
			GL11.glVertex3f(-1.0f,-1.0f,1.0f);			
			GL11.glColor3f(1.0f,0.0f,1.0f);
			GL11.glVertex3f(1.0f,1.0f,-1.0f);
			GL11.glVertex3f(1.0f,1.0f,1.0f);
			GL11.glVertex3f(1.0f,-1.0f,1.0f);
			GL11.glVertex3f(1.0f,-1.0f,-1.0f);		

		GL11.glEnd();

	}

}
