/*
 * Draws a chain of three interchangeable DAE model pieces along the x axis with white lines
 * linking them. Keyframes of step_piece say which piece appears and where. Each key's time times
 * speed places a piece, and the whole row scrolls left with common.currentTime, so pieces pass by
 * as the timeline plays. Piece 1 supplies the animation length and cameras, and it must be loaded
 * for anything to draw. Same-titled bodies in neighbouring pieces are joined by a line. Render
 * sets the shared fields w and w2 that connectBodies reads.
 */
package plugins.g3d_kabel;

import common.timer;

import g3d.g3d_body;
import g3d.g3d_node;
import g3d.g3d_vertex;
import g3d.g3d_world;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_dae;

import obteFen.vInt;
import obteFen.vKFBoolean;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class g3d_kabel extends plugin implements pluginIF {
	public vResource piece1;
	public vResource piece2;
	public vResource piece3;
	public vKFInt cam;
	public vKFInt step_piece;
	public vKFInt restart;
	public vKFBoolean loop;
	public vKFFloat ruckel;
	public String getName() {
		return "g3d player";
	}
	public String getAuthor() {
		return "anon_coder";
	}
	public float getVersion() {
		return 1;
	}
	timer mytime= new timer( );
	public void init(){
		piece1.setResourceType(new resource_dae());	
		piece2.setResourceType(new resource_dae());	
		piece3.setResourceType(new resource_dae());	
	}
	int oldrestart=-1;
	g3d_world w_piece1=null;
	g3d_world w_piece2=null;
	g3d_world w_piece3=null;
	// returns the minimum corner of the bodies' mesh vertices (last body is skipped)
	g3d_vertex getSize(g3d_world myw){
		// max starts at the origin and min at 9999 on each axis, so min only moves for vertices
		// below 9999.
		g3d_vertex max=new g3d_vertex(),min=new g3d_vertex(9999,9999,9999);
		for (int j=0;j<myw.bodies.length-1;j++)
			if (myw.bodies[j].currentMesh.vertices != null)
		for (int i=0;i<myw.bodies[j].currentMesh.vertices.length;i++){
			// Each vertex is offset by its body's temppos before comparing.
			g3d_vertex pos=new g3d_vertex(myw.bodies[j].temppos.posx,myw.bodies[j].temppos.posy,myw.bodies[j].temppos.posz);
			g3d_vertex v=myw.bodies[j].currentMesh.vertices[i];
			if (pos.posx+v.posx>max.posx)
				max.posx=v.posx+pos.posx;
			if (pos.posy+v.posy>max.posy)
				max.posy=v.posy+pos.posy;
			if (pos.posz+v.posz>max.posz)
				max.posz=v.posz+pos.posz;
			
			if (pos.posx+v.posx<min.posx)
				min.posx=v.posx+pos.posx;
			if (pos.posy+v.posy<min.posy)
				min.posy=v.posy+pos.posy;
			if (pos.posz+v.posz<min.posz)
				min.posz=v.posz+pos.posz;
		}
		return min;
	}
	float w_stdpiece1_size=0;
	g3d_world w;
	g3d_world w2;
	vInt[] keyframes;
	/**
	 * Units along x per unit of key time; both the pieces and the scroll use it.
	 */
	float speed=200;
	public void render() {
		// A piece is re-read only when its resource changes; a cleared resource sets it to null.
		if (piece1.wasChanged()) w_piece1=world(piece1);
		if (piece2.wasChanged()) w_piece2=world(piece2);
		if (piece3.wasChanged()) w_piece3=world(piece3);
		keyframes=step_piece.keyframes;
		if (w_piece1==null || keyframes==null) return;
		// Any change of the restart value, up or down, resets the animation timer.
		if (restart.getKeyframedValue()!=oldrestart){
			oldrestart=restart.getKeyframedValue();
			mytime.reset();
		}
		float time=mytime.getTime();
		// With looping on, time wraps at piece 1's length, for example 7.5 with length 3 gives
		// 1.5; a zero length skips the wrap and avoids a NaN.
		if (loop.getKeyframedValue() && w_piece1.animlength>0) time%=w_piece1.animlength;
		// This sets a static on g3d_node, so it affects every node rendered afterwards.
		g3d_node.randomfloatMultiplier=ruckel.getKeyframedFloatValue()*50;
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
		// Lighting, enables and current colour changed by connect are restored by the glPopAttrib
		// at the end.
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		// An out-of-range camera index, negative or too large, leaves the current camera
		// untouched.
		if (cam.getKeyframedValue()>=0 && cam.getKeyframedValue()<w_piece1.cameras.size()) w_piece1.cameras.get(cam.getKeyframedValue()).set(time);
		// each key of step_piece puts a piece at its time*speed along x; the pieces pass the camera with the timeline
		GL11.glTranslatef(-common.currentTime*speed,0,0);
		for (int i=0;i<keyframes.length;i++){
			w=getWorld(i);
			if (w==null) continue;
			GL11.glPushMatrix();
			GL11.glTranslatef(keyframes[i].time*speed,0,0);
			// Every piece is rendered with the same animation time, once with the flag false and
			// once with it true.
			w.rootnode.render(time, w.materials, w.bodies, w, false, w.currentlight);
			w.rootnode.render(time, w.materials, w.bodies, w, true, w.currentlight);
			GL11.glPopMatrix();
			// a cable between the equally named bodies of this piece and the next
			if (i+1<keyframes.length && (w2=getWorld(i+1))!=null)
				for (int j=0;j<w.bodies.length;j++) connectBodies(i,w.bodies[j].title);
		}
		GL11.glPopAttrib();
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPopMatrix();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPopMatrix();
	}
	g3d_world world(vResource r){
		resource_dae d=(resource_dae)r.getResource();
		return d==null ? null : d.world;
	}
	/**
	 * Key value 0, 1 or 2 picks piece 1, 2 or 3; any other value falls back to piece 1, and the
	 * result is null if that piece isn't loaded.
	 */
	g3d_world getWorld(int i){
		if (keyframes[i].value==0)
			return w_piece1;
		if (keyframes[i].value==1)
			return w_piece2;
		if (keyframes[i].value==2)
			return w_piece3;
		return w_piece1;
	}
	void connectBodies(int i, String s){
		g3d_body b1=null,b2=null;;
		// With duplicate titles the last matching body in each world wins.
		for (int j=0;j<w.bodies.length;j++)
			if (w.bodies[j].title.equals(s))
				b1=w.bodies[j];
		for (int j=0;j<w2.bodies.length;j++)
			if (w2.bodies[j].title.equals(s))
				b2=w2.bodies[j];
		if (b1!=null && b2!=null)
			connect(b1,b2,keyframes[i].time*speed,keyframes[i+1].time*speed);
	}
	void connect(g3d_body b1, g3d_body b2,float offset1, float offset2)
	{
		// the cable: a line from b1's place in its piece to b2's in the next
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(1,1,1);
		GL11.glBegin(GL11.GL_LINES);
		GL11.glVertex3f(b1.temppos.posx+offset1,b1.temppos.posy,b1.temppos.posz);
		GL11.glVertex3f(b2.temppos.posx+offset2,b2.temppos.posy,b2.temppos.posz);
		GL11.glEnd();
	}
}
