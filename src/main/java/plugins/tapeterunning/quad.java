/*
 * Draws one animated piece of a band that grows over time, either a straight bar in one of four
 * directions or a quarter of a ring. Its length comes from a keyframed fraction sampled at the
 * given time. The constructor allocates the circle tables, and init fills them with points on
 * three radii. draw then uses the outer and inner tables for the ring geometry and the middle
 * table to place the moving head. The tables are static, so every instance reads the same arrays
 * and each new instance rebuilds them; after each draw, currentposx/currentposy hold the head of
 * the band.
 */
package plugins.tapeterunning;

import g3d.g3d_vertex;

import org.lwjgl.opengl.GL11;

import obteFen.vKFFloat;

public class quad
{
	float x=0;
	float y=0;
	/**
	 * Keyframed fraction sampled in draw; it scales how far the bar or arc has grown.
	 */
	vKFFloat percent;
	
	float width=1;
	/**
	 * Head of the band, rewritten by every draw call.
	 */
	float currentposx=0,currentposy=0;
	float height=1;
	
	/**
	 * draw tests direction against each code in a separate if, so all eight codes must stay
	 * distinct.
	 */
	static int DIR_RIGHT=0;
	static int DIR_UP=1;
	static int DIR_LEFT=2;
	static int DIR_DOWN=6;

	/**
	 * Quarter-ring codes; each draws one quadrant of the circle tables around a different corner
	 * of the unit cell at (x,y).
	 */
	static int EDGE_UP=3;
	static int EDGE_LEFT=4;
	static int EDGE_DOWN=5;
	static int EDGE_RIGHT=7;
 
	int direction=0;
	
	quad(int dir)
	{
		direction=dir;
		percent=new vKFFloat();
		percent.setKeyframingEnabled(true);
		
		
		// Field initializers run before this body, so numPoints is already 144 here; each array
		// gets one spare slot that init leaves null.
		points=new g3d_vertex[numPoints+1];
		innerPoints=new g3d_vertex[numPoints+1];
		middlePoints=new g3d_vertex[numPoints+1];
		
		
		init();
		
	}
	
	
	/**
	 * Unit direction of travel, set only by the four straight cases; edge cases keep the previous
	 * value.
	 */
	float dirx=0;
	float diry=1;
	
	void draw(float time)
	{
		// With defaults, stat 0.5 on DIR_RIGHT gives a bar from x to x+0.5 and 0.8 high, with the
		// head at y+0.3.
		stat=percent.getValue(time);
		if (direction==DIR_RIGHT)
		{
				// Texture s is fixed at 0.4 while t runs 0 to 1 across the band's thickness.
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glTexCoord2f(0.4f,0);
				GL11.glVertex2f(x,y);
				
				GL11.glTexCoord2f(0.4f,1);
				GL11.glVertex2f(x,y+height-innerradius);
				GL11.glTexCoord2f(0.4f,1);
				GL11.glVertex2f(x+width*stat,y+height-innerradius);
				GL11.glTexCoord2f(0.4f,0);
				GL11.glVertex2f(x+width*stat,y);
				
				GL11.glEnd();
				currentposx=x+width*stat;
				currentposy=y+height/2-innerradius;
				dirx=1;
				diry=0;
		}
		if (direction==DIR_LEFT)
		{
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glTexCoord2f(0.4f,1);
				GL11.glVertex2f(x+width,y+innerradius);
				GL11.glTexCoord2f(0.4f,0);
				GL11.glVertex2f(x+width,y+height);
				
				GL11.glTexCoord2f(0.4f,0);
				GL11.glVertex2f(x+width*(1-stat),y+height);
				GL11.glTexCoord2f(0.4f,1);
				GL11.glVertex2f(x+width*(1-stat),y+innerradius);
				GL11.glEnd();
				// This bar grows leftward from the right edge, so its open end is at
				// width*(1-stat).
				currentposx=x+width*(1-stat);
				currentposy=y+innerradius+height/2;

				dirx=-1;
				diry=0;
				
		}
		if (direction==DIR_UP)
		{
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glTexCoord2f(0.4f,1);
				GL11.glVertex2f(x+innerradius,y);
				GL11.glTexCoord2f(0.4f,1);
				GL11.glVertex2f(x+innerradius,y+height*stat);
				GL11.glTexCoord2f(0.4f,0);
				GL11.glVertex2f(x+width,y+height*stat);
				GL11.glTexCoord2f(0.4f,0);
				GL11.glVertex2f(x+width,y);
				
				GL11.glEnd();
				
				currentposx=x+innerradius+width / 2;
				currentposy=y+height*stat;
				dirx=0;
				diry=1;
		}
		if (direction==DIR_DOWN)
		{
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glTexCoord2f(0.4f,0);
				GL11.glVertex2f(x,y+height);
				GL11.glTexCoord2f(0.4f,0);
				GL11.glVertex2f(x,y+height*(1-stat));
				GL11.glTexCoord2f(0.4f,1);
				GL11.glVertex2f(x-innerradius+width,y+height*(1-stat));
				GL11.glTexCoord2f(0.4f,1);
				GL11.glVertex2f(x-innerradius+width,y+height);
				
				GL11.glEnd();
				dirx=0;
				diry=-1;
				currentposx=x+width/2-innerradius;
				currentposy=y+height*(1-stat);
		}
		if (direction==EDGE_UP)
		{
			// With 144 points each quadrant spans 36 steps of 2.5 degrees; this one covers indices
			// 108 to 144, which is 270 to 360 degrees, around the top-left corner.
			int start=(int)((numPoints/4f)*3);
			int end=numPoints;
			// Push and pop keep the corner offset from affecting later drawing.
			GL11.glPushMatrix();
			GL11.glTranslatef(x,y+1,0);
			GL11.glBegin(GL11.GL_QUADS);
			
			// For example, stat 0.5 gives ee 126, so 18 segments are drawn and the head sits on
			// middlePoints[125].
			int ee=(start+(int)((end-start)*stat));
			int ef=ee-1;
			if (ee-1==numPoints) ef=0;
				currentposx=x+middlePoints[ef].posx;
				currentposy=y+1+middlePoints[ef].posy;
			for (int i=start;i<ee;i++)
			{
				if (i<points.length)
				{
					// the last segment wraps around to the first point
					int next=i+1;
					// Index numPoints is the spare slot that init never fills.
					if (next==numPoints) next=0;
					GL11.glTexCoord2f(0,0);
					GL11.glVertex3f(points[i].posx,points[i].posy,0);
					GL11.glTexCoord2f(0,0);
					GL11.glVertex3f(points[next].posx,points[next].posy,0);

					GL11.glTexCoord2f(0,1);
					GL11.glVertex3f(innerPoints[next].posx,innerPoints[next].posy,0);
					GL11.glTexCoord2f(0,1);
					GL11.glVertex3f(innerPoints[i].posx,innerPoints[i].posy,0);
					
				}
			}
			GL11.glEnd();
			GL11.glPopMatrix();
		}		
		if (direction==EDGE_LEFT)
		{
			// Indices 0 to 36, angles 0 to 90 degrees around (x,y).
			int start=(int)((numPoints/4f)*0 );
			int end=(int)(numPoints/4f);
			GL11.glPushMatrix();
			GL11.glTranslatef(x,y,0);
			GL11.glBegin(GL11.GL_QUADS);

			int ee=(start+(int)((end-start)*stat));
			// Clamping to 1 keeps ee-1 at index 0 when stat is 0, so no segment is drawn but the
			// head still gets a position.
			if (ee==0) ee=1;
			
				currentposx=x+middlePoints[ee-1].posx;
				currentposy=y+middlePoints[ee-1].posy;
			
			for (int i=start;i<ee;i++)
			{
				if (i<points.length)
				{
					GL11.glTexCoord2f(0,0);
					GL11.glVertex3f(points[i].posx,points[i].posy,0);
					GL11.glTexCoord2f(0,0);
					GL11.glVertex3f(points[i+1].posx,points[i+1].posy,0);

					GL11.glTexCoord2f(0,1);
					GL11.glVertex3f(innerPoints[i+1].posx,innerPoints[i+1].posy,0);
					GL11.glTexCoord2f(0,1);
					GL11.glVertex3f(innerPoints[i].posx,innerPoints[i].posy,0);
					
				}
			}
			GL11.glEnd();
			GL11.glPopMatrix();
		}		
		if (direction==EDGE_DOWN)
		{
			// Indices 36 to 72, angles 90 to 180 degrees around (x+1,y); at stat 0 the head reads
			// index 35.
			int start=(int)((numPoints/4f)*1);
			int end=(int)((numPoints/4f)*2);
			GL11.glPushMatrix();
			GL11.glTranslatef(x+1,y,0);
			GL11.glBegin(GL11.GL_QUADS);

			int ee=(start+(int)((end-start)*stat));
			
				currentposx=x+1+middlePoints[ee-1].posx;
				currentposy=y+middlePoints[ee-1].posy;
			
			for (int i=start;i<ee;i++)
			{
				if (i<points.length)
				{
					GL11.glTexCoord2f(0,0);
					GL11.glVertex3f(points[i].posx,points[i].posy,0);
					GL11.glTexCoord2f(0,0);
					GL11.glVertex3f(points[i+1].posx,points[i+1].posy,0);

					GL11.glTexCoord2f(0,1);
					GL11.glVertex3f(innerPoints[i+1].posx,innerPoints[i+1].posy,0);
					GL11.glTexCoord2f(0,1);
					GL11.glVertex3f(innerPoints[i].posx,innerPoints[i].posy,0);
					
				}
			}
			GL11.glEnd();
			GL11.glPopMatrix();
		}		
		if (direction==EDGE_RIGHT)
		{
			// Indices 72 to 108, angles 180 to 270 degrees around (x+1,y+1).
			int start=(int)((numPoints/4f))*2;
			int end=(int)((numPoints/4f)*3);
			GL11.glPushMatrix();
			GL11.glTranslatef(x+1,y+1,0);
			GL11.glBegin(GL11.GL_QUADS);

			int ee=(start+(int)((end-start)*stat));
			
				currentposx=x+1+middlePoints[ee-1].posx;
				currentposy=y+1+middlePoints[ee-1].posy;
			
			for (int i=start;i<ee;i++)
			{
				if (i<points.length)
				{
					GL11.glTexCoord2f(0,0);
					GL11.glVertex3f(points[i].posx,points[i].posy,0);
					GL11.glTexCoord2f(0,0);
					GL11.glVertex3f(points[i+1].posx,points[i+1].posy,0);

					GL11.glTexCoord2f(0,1);
					GL11.glVertex3f(innerPoints[i+1].posx,innerPoints[i+1].posy,0);
					GL11.glTexCoord2f(0,1);
					GL11.glVertex3f(innerPoints[i].posx,innerPoints[i].posy,0);
					
				}
			}
			GL11.glEnd();
			GL11.glPopMatrix();
		}		
		
	 
	}
	
	/**
	 * Resolution of all three circle tables; draw divides it by four for quadrant bounds.
	 */
	int numPoints=144;
	
	float alpha1=1.0f;
	float alpha2=1.0f;
	
	
	/**
	 * Shared by all instances; the outer and inner rings bound the arcs, and the middle ring gives
	 * the head position.
	 */
	static g3d_vertex[] points;
	static g3d_vertex[] innerPoints;
	static g3d_vertex[] middlePoints;
	
	float radius=1;
	/**
	 * Also trims the straight bars, so with defaults both bars and arcs are 0.8 thick.
	 */
	float innerradius=0.2f;
	float middleradius=0.6f;
	
	/**
	 * Fills indices 0 to numPoints-1 of each table at angle i*2π/numPoints; it must run after the
	 * arrays exist and before draw.
	 */
	public void init()
	{
		
		float full=(float)(Math.PI*2f);
		float step=full/numPoints;
		
		int pointcounter=0;
		for (int i=0;i<numPoints;i++)
		{
			points[i]=new g3d_vertex();
			points[i].posx=(float)Math.cos(i*step)*radius;
			points[i].posy=(float)Math.sin(i*step)*radius;
			
		}		
		for (int i=0;i<numPoints;i++)
		{
			innerPoints[i]=new g3d_vertex();
			innerPoints[i].posx=(float)Math.cos(i*step)*innerradius;
			innerPoints[i].posy=(float)Math.sin(i*step)*innerradius;
			
		}		
		
		for (int i=0;i<numPoints;i++)
		{
			middlePoints[i]=new g3d_vertex();
			middlePoints[i].posx=(float)Math.cos(i*step)*middleradius;
			middlePoints[i].posy=(float)Math.sin(i*step)*middleradius;
			
		}		
		
	}
	
	/**
	 * Last sampled value of percent, kept between draws.
	 */
	float stat=0;
	float posx=0;
	float posy=0;
	
	
}
