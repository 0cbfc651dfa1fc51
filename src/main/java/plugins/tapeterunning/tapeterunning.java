/*
 * Draws a trail of 80 textured quads, laid one grid cell at a time along a path that turns each
 * time the keyframed next value changes, with the camera following the newest quad. init builds
 * the quads as a ring buffer and must run before render, which returns early until then. Every
 * 0.39 time units render places the quad after current next to it, animates its percent from 0 to
 * 1 over that step and makes it current. Turns rotate through up, left, down and right, kept in
 * changecount.
 */
package plugins.tapeterunning;

import common.timer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFBoolean;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class tapeterunning extends plugin implements pluginIF 
{

	public vKFFloat camtx,camty,camtz;
    public vKFInt next;
	public vKFBoolean translate;
	public vResource whichtexture;
    @Override
    public String getAuthor() {return "plugin-author";}
	@Override
	public String getName() {return "tapete";}
    @Override
    public float getVersion() {return 1;}
	
	/**
	 * Direction applied to each straight step until the next turn replaces it.
	 */
	int nextDirection=0;
	/**
	 * Timer value at or after which render places the next quad.
	 */
	float nexttime=0;
	timer mytime=new timer();
	float dirx=1;
	float diry=0;
	/**
	 * Selects the next turn: 0 up, 1 left, 2 down, 3 right, then back to 0.
	 */
	int changecount=0;
	boolean sw=true;
	vKFFloat cam_x,cam_y;
	@Override
	public void init()
	{
        // The array is reused as a ring: getnext wraps past the last index, so once all 80 are
        // placed the oldest quad is moved to the head.
        q=new quad[80];
        for (int i=0;i<q.length;i++)
        {
            q[i]=new quad(quad.DIR_RIGHT);
            q[i].percent.change(0,0);
            q[i].x=20;
            q[i].y=20;
        }

        cam_x=new vKFFloat();
        cam_y=new vKFFloat();
        cam_x.setKeyframingEnabled(true);
        cam_y.setKeyframingEnabled(true);
        

		// The resource type is set here so getResource in render returns a resource_textureFile
		// for the cast.
		whichtexture.setResourceType(new resource_textureFile());
		
        inited=true;
    }

    boolean inited=false;

	resource_textureFile text=null;
    quad[] q;
    
    int current=0;
    
    boolean nextok=false;
    
    int oldcurrent=-1;
    int oldnext=-1;
    @Override
    public void render()
    {
    	
        if (!inited) return;
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        if (translate.getValue(1))
        	GL11.glLoadIdentity();
        	
        boolean changed=false;
        
        // The texture is replaced only when a non-null resource reports a change; otherwise the
        // last bound texture stays in use.
        if (whichtexture.getResource()!=null)
        if (whichtexture.wasChanged())
        {
        	text=(resource_textureFile)whichtexture.getResource();
        	
        } 
        
        q[current].draw(mytime.getTime());
         
        
        if (!changed)
        {
        	cameyex=q[current].currentposx;
        	cameyey=q[current].currentposy;
        	
        } else changed=false;
        
        float time=mytime.getTime();
    	// Without the identity load from translate this multiplies into whatever matrix is
    	// current. With zero offsets the eye sits at height 1 over the target point; each unit of
    	// camtx or camty moves it 10 cells and camtz raises it 20.
    	if (translate.getValue(1))
    	if ((cam_x!=null) && (cam_y!=null) && (camtz!=null))
    	GLU.gluLookAt(
    			cameyex+ camtx.getValue(time) *10,
    			cameyey+ camty.getValue(time) *10,
    			1+ camtz.getValue(time) *20,
    			cameyex, cameyey,0.1f,0,0,1);
    	if (translate.getValue(1))
    		GL11.glTranslatef(0,0,-2);
    	
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
    	if (text!=null)
        text.bind2d();
        
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1.0f,1.0f,1.0f,1.0f);
        for (int i=0;i<q.length;i++)
        {
            q[i].draw(mytime.getTime());
        }
        // At most one step per frame; a long frame delays placement rather than placing several
        // quads.
        if (mytime.getTime()>=nexttime)
        {
            // A change in the keyframed next value, not its size, triggers a turn.
            if (next.getKeyframedValue()!=oldnext)
            {
                oldnext=next.getKeyframedValue();
                if (changecount==1)
                {
                    // Each turn case places the new quad one cell from current and records the
                    // direction later straight steps use.
                    q[getnext()].direction=quad.EDGE_LEFT;
                    q[getnext()].x=q[current].x;
                    q[getnext()].y=q[current].y+1;
                    nextDirection=quad.DIR_LEFT;
                }

                if (changecount==0)
                {
                    q[getnext()].direction=quad.EDGE_UP;
                    q[getnext()].x=q[current].x+1;
                    q[getnext()].y=q[current].y;
                    nextDirection=quad.DIR_UP;
                }
                if (changecount==2)
                {
                    q[getnext()].direction=quad.EDGE_DOWN;
                    q[getnext()].x=q[current].x-1;
                    q[getnext()].y=q[current].y;
                    nextDirection=quad.DIR_DOWN;
                }
                if (changecount==3)
                {
                    q[getnext()].direction=quad.EDGE_RIGHT;
                    q[getnext()].x=q[current].x;
                    q[getnext()].y=q[current].y-1;
                    nextDirection=quad.DIR_RIGHT;
                }

                // Keeps changecount within 0..3 so exactly one case fires per turn.
                changecount++;
                if (changecount>3) changecount=0;
            }
            else
            {

                // Example: after DIR_UP each step sets dirx=0, diry=1, so a quad at (21,20) is
                // followed by one at (21,21).
                if (nextDirection==quad.DIR_UP) { dirx=0; diry=1; }
                if (nextDirection==quad.DIR_LEFT) { dirx=-1; diry=0; }
                if (nextDirection==quad.DIR_RIGHT) { dirx=1; diry=0; }
                if (nextDirection==quad.DIR_DOWN) { dirx=0; diry=-1; }

                q[getnext()].x=q[current].x+dirx;
                q[getnext()].y=q[current].y+diry;
                q[getnext()].direction=nextDirection;
            }

            nexttime=mytime.getTime()+0.39f;

            // Two keyframes ramp percent from 0 now to 1 at nexttime.
            q[getnext()].percent.change(mytime.getTime(),0);
            q[getnext()].percent.change(nexttime,1);
            
            
            cam_x.change(nexttime,q[getnext()].x);

            cam_y.change(nexttime,q[getnext()].y);
            

            oldcurrent=current;
        	
            cameyex=q[current].currentposx;
            cameyey=q[current].currentposy;
            changed=true;
            // current moves only after the camera target was taken from the old quad.
            current=getnext();

        }
   }
    
    

    float cameyex=0;
    float cameyey=0;

    int getnext()
    {
        // Example: with 80 quads, current 79 gives 0.
        int c=current+1;
        if (c>=(q.length)) c=0;
        return c;
    }

    
}
