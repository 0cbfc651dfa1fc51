/*
 * Animates one textured square particle that rises, fades in, loses green as it ages, fades out
 * and then re-randomizes itself through init, so the same object is recycled indefinitely. render
 * measures age from the first time it sees after each reset and drives every phase from that age.
 */
package plugins.fire;

import static org.lwjgl.opengl.GL11.*;

/**
 * class that holds a single polygon with all it's functionality
 */
public class quad {

	float x = 0,y=0,z=0,width=0.6f, height=0.6f;
	float speed = 0.01f, ystart = -0.2f;
	quad(){
		x=(float)Math.random()*1.5f-(float)0.75;
		y=ystart;
		z=(float)Math.random()*0.5f;
		speed=(float)Math.random()*0.01f;
		width=(float)Math.random()*0.5f-0.25f;
		height=width;
	}
	
	float colr=1,colg=1,colb=1,mode=0;
	
	void init(){
		x=(float)Math.random()*0.4f-0.2f;
		y=ystart;
		z=(float)Math.random()*0.5f;
		speed=(float)Math.random()*0.5f+0.2f;
		width=(float)Math.random()*0.5f-0.25f;
		height=width;

		starttime=0;
		lifetime=(float)Math.random()*0.6f+0.2f;
		
		mode=(float)Math.random();
	
		
		// Roughly 30% of particles are dark blue, 40% random reds, 20% orange and 10% yellow, and
		// both bright classes get a lifetime of 0.5.
		if (mode<0.30f){
			colr=0.1f;
			colg=0.1f;
			colb=0.3f;
		}else{
			if (mode>0.9f){
				colr = 0.9f;
				colg = 0.7f;
				colb = 0;
				lifetime=0.5f;
			}else{
				if (mode>0.7f){
					colr = 0.99f;
					colg = 0.4f;
					colb = 0;
					lifetime=0.5f;
				}else{
					colr =(float)Math.random()*0.4f+0.6f;
					colg =(float)Math.random()*0.2f+0.1f;
					colb =(float)Math.random()*0.1f;	
				}
			}
		}
	}
	
	
	//lifetime stuff
	float starttime = 0, redtime = 0.4f, lifetime=0.6f, fadetime=0.5f, fadeintime=0.2f;
	float ocolg;
	
	public void render(float time, float explode){
		
		float alpha=1;
		
		// Zero means not started, so age counts from the first render after each init.
		if (starttime==0) starttime=time;
		
		ocolg = colg;
		// Green then drops by half the remaining fade time, e.g. lifetime 0.5 at age 0.6 lowers it
		// by 0.2.
		if ((time-starttime)>redtime)
			ocolg = colg - (fadetime-((time-starttime)-lifetime))*(0.5f);
		
		if ((time-starttime)>lifetime){
			// Alpha falls linearly from 1 at lifetime to 0 at lifetime plus fadetime.
			alpha=2*(fadetime-((time-starttime)-lifetime));
			if ((time-starttime)>(lifetime+fadetime)){	
				init();
			}
		}
		
		// Checked last so it overrides the fade-out: 5*age ramps alpha from 0 to 1 over the first
		// 0.2.
		if ((time-starttime)<fadeintime){
			alpha=5*(time-starttime);
		}
		
		glColor4f(colr,ocolg,colb,alpha);	
		
		glPushMatrix();
		glTranslatef(x,y+speed*(time-starttime),z);
		glRotatef(time-starttime,0,0,1);
		
		glTranslatef(-width/2,-height/2,0);
		
		// the brighter particles get a second, slightly larger quad
		int num=1;
		if (mode>0.7f) num=2;
		
		glBegin(GL_QUADS);
			float wwidth = width,hheight = height;
			for (int i = 0;i<num;i++){
				if (i==1){
					wwidth*=1.21f;
					hheight*=1.21f;
				};
				glTexCoord2f(0,0);			
				glVertex3f(0,0,0);			
				glTexCoord2f(1,0);
				glVertex3f(wwidth,0,0);
				glTexCoord2f(1,1);
				glVertex3f(wwidth,hheight,0);
				glTexCoord2f(0,1);
				glVertex3f(0,hheight,0);		
			}
		glEnd();
	
		glPopMatrix();
	}
}
