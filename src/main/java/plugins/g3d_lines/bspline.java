/*
 * Turns a list of control points into a smooth line strip and draws it with GL. addPoint or the
 * list constructor marks the curve for recalculation. draw then runs calc, which takes each point
 * and its neighbours through Hermite to fill SmoothedPoints. getPoint supplies the neighbours: it
 * wraps indices around when closed and clamps them to the ends otherwise.
 */
package plugins.g3d_lines;

import g3d.g3d_vertex;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class bspline {
	private List<g3d_vertex> points=new ArrayList<g3d_vertex>();
	private List<g3d_vertex> SmoothedPoints = new ArrayList<g3d_vertex>();
	boolean recalc=false;
	public void addPoint(g3d_vertex p){
		points.add(p);
		recalc=true;
	}
	public bspline(){
	}
	public bspline(List<g3d_vertex> _points){
		// The given list itself is kept, not copied.
		points=_points;	
		recalc=true;
	}
	public void draw(){
		if (recalc)
			calc();
		GL11.glBegin(GL11.GL_LINE_STRIP);
		for (g3d_vertex p : SmoothedPoints)
			p.glVertex();
		GL11.glEnd();
	}
	boolean closed=true;
	g3d_vertex getPoint(int i){
		if (closed==false){
			if ((i<0))
				return points.get(0);
			if ((i>=points.size()))
				return points.get(points.size()-1);
			return points.get(i);
		}
		// When closed, wrapping covers one lap only, from -size up to 2*size-1; with a single
		// point, index 2 goes out of range and calc's catch reports it.
		if ((i<0))
			return points.get(points.size()+i);
		if ((i>=points.size())){
			return points.get(i-points.size());
		}
		return points.get(i);
	}
	int Smooth = 18;  //subdivisions per segment
	public void calc(){
	  // A closed curve gets one segment per point, the last joining the final point back to the
	  // first; an empty list yields no points.
	  int Segments = points.size();
	  // Clears the previous result so repeated calcs don't accumulate points.
	  SmoothedPoints.removeAll(SmoothedPoints);
	  try{
	  for (int I=0;I<=Segments-1;I++){
	     // J runs from 0 to Smooth inclusive, so each segment adds 19 points and its end
	     // duplicates the next segment's start.
	     for (int J=0;J<=Smooth;J++){
	       //Interpolate
	       float F = (float)J/(float)Smooth;
	       g3d_vertex p=new g3d_vertex(
	            Hermite(getPoint(I-1).posx,getPoint(I+0).posx,getPoint(I+1).posx,getPoint(I+2).posx,F),
	            Hermite(getPoint(I-1).posy,getPoint(I+0).posy,getPoint(I+1).posy,getPoint(I+2).posy,F),
	            Hermite(getPoint(I-1).posz,getPoint(I+0).posz,getPoint(I+1).posz,getPoint(I+2).posz,F)
	            );
	       SmoothedPoints.add(p);
	     }
	  }
	  }catch(Exception e){
		  System.out.println("calc exception:"+e);
	  }
	}
	public float Hermite(float A, float B, float C, float D, float F){
		float mu2,mu3;
	  mu2 = F*F;
	  mu3 = mu2*F;
	  // The tangents are half the span of each point's neighbours, (C-A)/2 and (D-B)/2, which
	  // makes the curve pass through every control point.
	  float m0 = (B-A+(C-B))/2;
	  float m1 = (C-B+(D-C))/2;
	  float a0 = 2*mu3 - 3*mu2 + 1;
	  float a1 = mu3 - 2*mu2 + F;
	  float a2 = mu3 - mu2;
	  float a3 = -2*mu3 + 3*mu2;
	  // At F=0 only a0 is 1, giving B; at F=1 only a3 is 1, giving C.
	  return (a0*B+a1*m0+a2*m1+a3*C);
	}
}
