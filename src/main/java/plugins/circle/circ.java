/*
 * Builds an outer and an inner ring of vertices on the XY plane and draws the band between them as
 * colored quads. init fills both arrays from radius and innerradius, so it must run again after
 * either radius changes. draw reads fields that a caller sets before each frame (percent,
 * everymode, everyxstep, alphas, rotation axis) and emits one quad per selected segment.
 */
package plugins.circle;

import common.timer;

import g3d.g3d_vertex;

import org.lwjgl.opengl.GL11;

import obteFen.vColor;

public class circ {

	g3d_vertex points[];
	g3d_vertex innerPoints[];
	
	int numPoints = 50;
	float radius = 1.0f;
	float innerradius = 0.2f;

	float lightcolorr = 0.8f;
	float lightcolorg = 0.8f;
	float lightcolorb = 0.8f;
	
	public circ(){
		points = new g3d_vertex[numPoints+1];
		innerPoints = new g3d_vertex[numPoints+1];
		init();
	}

	float alpha1 = 1.0f;
	float alpha2 = 1.0f;
	
	public void init(){
		
		// 6.3 radians is just over a full turn, so with 50 points the step is 0.126.
		float full = 6.3f;
		float step = full/numPoints;
		
		int pointcounter = 0;
		for (float i=0; i<full; i+=step){
			points[pointcounter] = new g3d_vertex();
			points[pointcounter].posx = (float) Math.cos(i)*radius;
			points[pointcounter].posy = (float) Math.sin(i)*radius;
			pointcounter++;	
		}
		
		pointcounter = 0;
		for (float i=0; i<full; i+=step){
			innerPoints[pointcounter] = new g3d_vertex();
			innerPoints[pointcounter].posx = (float) Math.cos(i)*innerradius;
			innerPoints[pointcounter].posy = (float) Math.sin(i)*innerradius;
			pointcounter++;
		}		
	}
	
	boolean everymode = false;
	
	float percent = 0.1f;
	
	int everyxstep = 1;
	
	timer mytime = new timer();
	
	float rotx = 0.0f;
	float roty = 0.0f;
	float rotz = 0.0f;
	
	public void draw(vColor col1, vColor col2){
		
		
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_TEXTURE_2D);	
			
		
		GL11.glLoadIdentity();
		
		
		GL11.glTranslatef(0.f,0.f,-10.f);
		GL11.glRotatef(mytime.getTime()*100, rotx,roty,rotz);

		GL11.glColor3f(0.2f,0.2f,0.2f);
		
		GL11.glEnable(GL11.GL_BLEND);		
		
		GL11.glBegin(GL11.GL_QUADS);
		// percent limits how much of the ring is drawn: 50 points at 0.1 stops after i = 4, giving
		// five segments. With everyxstep 2, everymode draws segments 0, 3, 6 and so on, otherwise
		// 1, 2, 4, 5 and so on. With everyxstep 0 every segment is drawn.
		for (int i=0; i<numPoints*percent; i++){

			// draw only every x-th segment or skip every x-th one, depending on everymode
			if (everyxstep == 0 || (everymode && i%(everyxstep+1) == 0) || (!everymode && i%(everyxstep+1) != 0)){
				
			
			// Each quad runs outer i, outer i+1, inner i+1, inner i, so col1 shades the outer edge
			// and col2 the inner one.
			col1.glSetColor(alpha1);
			GL11.glVertex3f(points[i].posx,points[i].posy,0);
			GL11.glVertex3f(points[i+1].posx,points[i+1].posy,0);
			col2.glSetColor(alpha2);
			GL11.glVertex3f(innerPoints[i+1].posx,innerPoints[i+1].posy,0);
			GL11.glVertex3f(innerPoints[i].posx,innerPoints[i].posy,0);
			}
		}
		
			GL11.glEnd();
						
		
		// Only depth testing is restored, so lighting and texturing stay off for whatever draws
		// next.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		
	}
	
	
}
