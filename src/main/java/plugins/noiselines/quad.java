/*
 * A thin vertical line that drifts sideways from a random start, moving at `speed` per unit of the
 * shared static timer. Once its lifetime runs out, it re-rolls its position, speed and lifetime.
 */
package plugins.noiselines;

import common.timer;

import org.lwjgl.opengl.GL11;

public class quad {
	float x=0;
	float y=0;
	public float z=0;
	float width=0.6f;
	float height=0.6f;
	float speed=0.01f;
	float lifetime=1f;
	static timer mytime=new timer();
	float starttime=0;
	void init() {
		x=(float)Math.random()*1.5f-0.75f;
		y=0;
		z=0;
		// The random value in [0,1) becomes [-0.4,0.4) and is then doubled, so `speed` lies in
		// [-0.8,0.8) and its sign picks the drift direction.
		speed=(float)(Math.random()*0.8f-0.4f)*2;
		lifetime=(float)Math.random();
		width=0.01f;
		height=1;
		starttime=mytime.getTime();
	}
	quad() {
		
	}
	
	public void render(float time,float explode) {
		if (starttime+lifetime<mytime.getTime()) init();
		GL11.glColor4f(1,1,1,1);
		GL11.glPushMatrix();
		GL11.glTranslatef(x+speed*(mytime.getTime()-starttime),y,z);
		GL11.glTranslatef(-width/2,-height/2,0);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0,0);
		GL11.glVertex3f(x,y,0);
		GL11.glTexCoord2f(1,0);
		GL11.glVertex3f(x+width,y,0);
		GL11.glTexCoord2f(1,1);
		GL11.glVertex3f(x+width,y+height,0);
		GL11.glTexCoord2f(0,1);
		GL11.glVertex3f(x,y+height,0);
		GL11.glEnd();
		GL11.glPopMatrix();
	}
}
