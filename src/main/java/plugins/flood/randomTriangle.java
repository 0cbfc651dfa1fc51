/*
 * Holds one triangle whose shape, placement, transparency and spin are randomized once in the
 * constructor. render draws it with a caller-supplied color and explode factor.
 */
package plugins.flood;

import common.timer;

import g3d.g3d_vertex;

import java.io.Serializable;

import static org.lwjgl.opengl.GL11.*;

public class randomTriangle implements Serializable{
	g3d_vertex vertexA,vertexB,vertexC;
	g3d_vertex pos,rot;
	float alpha=0.4f;
	public randomTriangle(){
		float size = 0.3f;
		alpha = (float)Math.random()*0.4f+0.2f;
		vertexA = new g3d_vertex((float)Math.random()*size,(float)Math.random()*size,(float)Math.random()*size);
		vertexB = new g3d_vertex((float)Math.random()*size,(float)Math.random()*size,(float)Math.random()*size);
		// About one triangle in ten gets a third vertex up to 0.8 away instead of 0.3, which
		// stretches it into a long spike.
		if (Math.random()>0.9){
			size = 0.8f;
		}
		vertexC = new g3d_vertex((float)Math.random()*size,(float)Math.random()*size,(float)Math.random()*size);
		float posmax=1;
		// Each position axis lies in [-0.5, 0.5), centered on the origin.
		pos = new g3d_vertex((float)Math.random()*posmax-posmax*0.5f,(float)Math.random()*posmax-posmax*0.5f,(float)Math.random()*posmax-posmax*0.5f);	
		rot = new g3d_vertex((float)Math.random(),(float)Math.random(),(float)Math.random());
	}
	
	timer mytime = new timer();
	
	void render(float explode, float red, float green, float blue){
		// Maps explode to a position scale: 0 leaves pos unchanged (scale 1), while 0.5 pushes the
		// triangle six times farther out.
		explode*=10;
		explode+=1;
		glPushMatrix();
		
		glColor4f(1,1,1,alpha);
		glTranslatef(pos.posx*explode,pos.posy*explode,pos.posz*explode);
		
		// The spin speed grows with rot.posx, which also serves as the x component of the rotation
		// axis.
		glRotatef(mytime.getTime()*rot.posx*100,rot.posx,rot.posy,rot.posz);
		
		glBegin(GL_TRIANGLES);
			glColor4f(red*1,green*1,blue*1,alpha);
			vertexA.glVertex();
			glColor4f(red*0.7f,green*0.7f,blue*0.7f,alpha);
			vertexB.glVertex();
			glColor4f(red*0.5f,green*0.5f,blue*0.5f,alpha);
			vertexC.glVertex();		
		glEnd();
		glPopMatrix();
	}
}
