/*
 * Draws three textured splats in a timed cycle: initBlut picks a random position, rotation and
 * start delay for each, and render shows each splat once the shared timer passes its delay. Until
 * the timer reaches 1 a splat is a plain quad from renderQuad; from 1 to 1.25 renderschmier draws
 * it as widening translucent layers. Past 1.25 initBlut rerolls the splats and resets the timer,
 * so the cycle repeats. Nothing is drawn until all three texture slots hold a resource.
 */
package plugins.blut;

import common.timer;

import g3d.g3d_vertex;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class blut extends plugin implements pluginIF {

	// usables
	
	public vKFFloat size;
	public vKFFloat schmier;
	public vResource whichtexture1;
	public vResource whichtexture2;
	public vResource whichtexture3;
	public vKFInt reset;
	
	// functions
	
	@Override
	public String getName() {
		return "display texture";
	}

	
	@Override
	public float getVersion() {
		return 1;
	}
	

	@Override
	public String getAuthor() {
		return "plugin_dev";
	}


	/**
	 * The slots get the texture resource type before use; a size of 0.5 makes renderQuad draw a
	 * 1x1 quad.
	 */
	public void init() {
		whichtexture1.setResourceType(new resource_textureFile());
		whichtexture2.setResourceType(new resource_textureFile());
		whichtexture3.setResourceType(new resource_textureFile());
		size.setValue(0.5f);
		initBlut();
	}
	
	/**
	 * Draws one quad centred on the current origin with sides of size*2; texture v=1 maps to the
	 * top edge.
	 */
	public void renderQuad()
	{


		float x=0;
		float y=0;
		float width=size.getKeyframedFloatValue()*2;
		float height=size.getKeyframedFloatValue()*2;
		float f1=1;
		float f2=0;

			GL11.glBegin(GL11.GL_QUADS);
			{
				GL11.glTexCoord2f(0,f1);
				GL11.glVertex2f(x-width/2,-1*y+height/2);
	
				GL11.glTexCoord2f(0,f2);
				GL11.glVertex2f(x-width/2,-1*y-height/2);
	
				GL11.glTexCoord2f(1,f2);
				GL11.glVertex2f(x+width/2,-1*y-height/2);
	
				GL11.glTexCoord2f(1,f1);
				GL11.glVertex2f(x+width/2,-1*y+height/2);
			}
			GL11.glEnd();
	}
	
	/**
	 * Stacks four quads, each wider than the last by a factor of 1+perc*0.2 and 1% taller; with
	 * perc at 1 the fourth is about 2.07 times as wide as renderQuad's.
	 */
	public void renderschmier(float perc)
	{

		float x=0;
		float y=0;
		float width=size.getKeyframedFloatValue()*2;
		float height=size.getKeyframedFloatValue()*2;
		float f1=1;
		float f2=0;

		int num=4;
		
		for (int i=0; i<num; i++)
		{
			width*=(1+perc*0.2f);
			height*=1.01f;
			GL11.glColor4f(1,1,1,(1-perc*num/i)*0.3f);
			
			GL11.glBegin(GL11.GL_QUADS);
			{
				GL11.glTexCoord2f(0,f1);
				GL11.glVertex2f(x-width/2,-1*y+height/2);
	
				GL11.glTexCoord2f(0,f2);
				GL11.glVertex2f(x-width/2,-1*y-height/2);
	
				GL11.glTexCoord2f(1,f2);
				GL11.glVertex2f(x+width/2,-1*y-height/2);
	
				GL11.glTexCoord2f(1,f1);
				GL11.glVertex2f(x+width/2,-1*y+height/2);
			}
			GL11.glEnd();
		}
	}

	/**
	 * Textures last taken from the slots; each keeps its value if its slot is later emptied.
	 */
	resource_textureFile text1=null;
	resource_textureFile text2=null;
	resource_textureFile text3=null;
	
	timer mytimer=new timer();
	// bluts: position of each splat; blutz: posx = start delay, posz = rotation
	g3d_vertex[] bluts;
	g3d_vertex[] blutz;
	
	/**
	 * Positions span -1 to 1 in x and y, and 0 to 1.4 in z on top of render's -3 shift; start
	 * delays stay below 0.3 and rotations below 360 degrees.
	 */
	public void initBlut()
	{
		int num=3;
		bluts=new g3d_vertex[num];
		blutz=new g3d_vertex[num];
		float diff=2;
		
		// Resetting here restarts every splat's delay and the smear phase together.
		mytimer.reset();
		
		for (int i=0;i<num; i++)
		{
			bluts[i]=new g3d_vertex();
			bluts[i].posx=(float)Math.random()*diff-diff/2;
			bluts[i].posy=(float)Math.random()*diff-diff/2;
			bluts[i].posz=(float)Math.random()*1.4f;
			
			blutz[i]=new g3d_vertex();
			blutz[i].posx=(float)Math.random()*.3f;
			blutz[i].posy=(float)Math.random()*.6f;
			blutz[i].posz=(float)Math.random()*360f;
		}
	}
	
	public void render() {

	    
        // A cached texture is replaced only when its slot holds a resource and reports a change.
        if (whichtexture1.getResource()!=null && whichtexture1.wasChanged())
        {
        	text1=(resource_textureFile)whichtexture1.getResource();
        }
        
        if (whichtexture2.getResource()!=null && whichtexture2.wasChanged())
        {
        	text2=(resource_textureFile)whichtexture2.getResource();
        }
        
        if (whichtexture3.getResource()!=null && whichtexture3.wasChanged())
        {
        	text3=(resource_textureFile)whichtexture3.getResource();
        }
        
        if (reset.getChanged())
        {
        	initBlut();
        }
        
        // All three textures are required because splat i binds texture i+1.
        if (text3==null)
        {
            return;
        }

        if (text2==null)
        {
            return;
        }
        
        if (text1==null)
        {
            return;
        }
        
        
		// Sets up flat, alpha-blended, textured drawing; the end of the method turns blending and
		// texturing off and depth testing back on.
		GL11.glLoadIdentity();
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
	
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);

		GL11.glColor4f(1,1,1,.8f);

		// Pushes the splats into view; each splat's own z is added on top of this.
		GL11.glTranslatef(0,0,-3);
		
		for (int i=0; i<3; i++)
		{
			if (mytimer.getTime()>blutz[i].posx)
			{
				GL11.glPushMatrix();
				
					GL11.glTranslatef(bluts[i].posx,bluts[i].posy,bluts[i].posz);
		
					GL11.glRotatef(blutz[i].posz,0,0,1);
					
					if (i==0)	text1.bind2d();
						
					if (i==1)	text2.bind2d();
						
					if (i==2)	text3.bind2d();
						
					if (mytimer.getTime()>1)
					{
						// Timer values from 1 to 1.25 map perc from 0 to 1; for example, 1.1 gives
						// 0.4.
						float perc=(mytimer.getTime()-1)*4;
						renderschmier(perc);
					}
					else
					{
						renderQuad();
					}
					
					if (mytimer.getTime()>1.25f)
					{
						// Restarts the cycle; any splats still left in this frame see the reset
						// timer and new positions.
						initBlut();
					}
	
				GL11.glPopMatrix();
			}
		}

		GL11.glDisable(GL11.GL_BLEND);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

}
