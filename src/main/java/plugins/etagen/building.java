/*
 * Holds one randomly shaped building made of a stack of stories and draws it as it is
 * progressively built. init picks four random footprint extents and 9 to 23 stories, and it must
 * run before draw. draw reveals stories in proportion to the keyframed build fraction and stacks
 * them upward by the keyframed height. The topmost visible story fades in by its fractional share.
 * For every story, black corner pillar lines are drawn from the first story's footprint.
 */
package plugins.etagen;

import common.timer;

import org.lwjgl.opengl.GL11;

import obteFen.vKFBoolean;
import obteFen.vKFFloat;

public class building {
	etage[] mystories;
	float width1=0,width2=0,length1=0,length2=0;

	void init(){
		width1=(float)(Math.random());
		width2=(float)(Math.random());
		length1=(float)(Math.random());
		length2=(float)(Math.random());
		// Math.random()*15 truncates to a value from 0 to 14, so a building has 9 to 23 stories.
		mystories=new etage[((int)((Math.random()*15)))+9];
		for(int i=0;i<mystories.length;i++) mystories[i]=new etage();
	}



	public void draw(timer mytime,vKFBoolean reinit,vKFFloat build,vKFFloat vheight){

		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(1, 1, 1,0.5f);
		float height=vheight.getKeyframedFloatValue();
		// Example: with build at 0.5 and 10 stories, ceil(5) shows 5 stories; a build value above
		// 1 is capped at the story count.
		int drawstories=Math.min(mystories.length,(int)Math.ceil(build.getKeyframedFloatValue()*(mystories.length)));
		GL11.glTranslatef(0, 0.02f, 0);
		for(int i=0;i<drawstories;i++) {
          
			// Example: with build at 0.55 and 10 stories, 6 stories are drawn, and the sixth gets
			// alpha 5.5 - 5 = 0.5.
			if (i==drawstories-1)  {
				float f=build.getKeyframedFloatValue()*(mystories.length);
				f-=(float)(drawstories-1);
				mystories[i].alpha=f;
			}else {
				mystories[i].alpha=1;
			}

			// Each side lies at least 0.4 from the origin: width1 falls in [0.4, 1.4) and width2
			// in (-1.4, -0.4].
			mystories[i].width1 = width1+0.4f;
			mystories[i].width2 = width2*-1-0.4f;
			mystories[i].length1 = length1+0.4f;
			mystories[i].length2 = length2*-1-0.4f;
			mystories[i].height=vheight.getKeyframedFloatValue();

			// The translations accumulate without a push, so story i sits i heights above the
			// first, and the caller's matrix is left shifted.
			if (i!=0) GL11.glTranslatef(0,vheight.getKeyframedFloatValue(),0);
			mystories[i].draw(i);

			  // Each pillar spans one story height at the current offset and uses this story's
			  // alpha.
			  GL11.glColor4f(0, 0, 0,mystories[i].alpha);
			    //pfeiler

				GL11.glBegin(GL11.GL_LINES);
				GL11.glVertex3f(mystories[0].width1,height,mystories[0].length1);
				GL11.glVertex3f(mystories[0].width1,0,mystories[0].length1);
				GL11.glVertex3f(mystories[0].width2,height,mystories[0].length1);
				GL11.glVertex3f(mystories[0].width2,0,mystories[0].length1);
				GL11.glVertex3f(mystories[0].width1,height,mystories[0].length2);
				GL11.glVertex3f(mystories[0].width1,0,mystories[0].length2);
				GL11.glVertex3f(mystories[0].width2,height,mystories[0].length2);
				GL11.glVertex3f(mystories[0].width2,0,mystories[0].length2);
				GL11.glEnd();
					  

				GL11.glPushMatrix();
				GL11.glTranslatef(mystories[0].width1,height*0.5f,mystories[0].length1);

				GL11.glPopMatrix();
				GL11.glPushMatrix();
				GL11.glTranslatef(mystories[0].width2,height*0.5f,mystories[0].length1);
								
					GL11.glPopMatrix();
					GL11.glPushMatrix();	
					GL11.glTranslatef(mystories[0].width1,height*0.5f,mystories[0].length2);
			
					  GL11.glPopMatrix();
					  GL11.glPushMatrix();
					  GL11.glTranslatef(mystories[0].width2,height*0.5f,mystories[0].length2);
				
					 GL11.glPopMatrix();

			
		}
	}
}
