/*
 * Draws a solid cube with LWJGL immediate-mode OpenGL on each render call, placed and spun by
 * keyframed plugin values. The first render call starts the animation clock, and later calls
 * derive the spin angle from the milliseconds elapsed since then. Translation resets the modelview
 * matrix only while doTranslate is set, and rotation happens only while animate is true.
 */
package plugins.test;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import obteFen.vKFBoolean;
import obteFen.vKFFloat;

public class test extends plugin implements pluginIF
{
   public test()
   {
   
   }
   
   public vKFFloat rotationX;
   public vKFFloat rotationY;
   public vKFFloat rotationZ;
   
   public vKFFloat translationX;
   public vKFFloat translationY;
   public vKFFloat translationZ;
   
   public vKFBoolean animate;
   public vKFFloat anim;

   
   public String getAuthor()
   {
      return "vjmaker";
   }
   
   public String getName()
   {
      return "cube";
   }
   
   public float getVersion()
   {
      return 1.0f;
   }
   
   public void init(){}

   /**
    * Zero means no frame has rendered yet; the first render replaces it with the current time.
    */
   long animstarttime = 0;
   long currenttime;
   public boolean doTranslate = true;
   public void render()
   {
      if (animstarttime == 0)
         animstarttime = System.currentTimeMillis();
      currenttime = System.currentTimeMillis() - animstarttime;

      GL11.glDisable( GL11.GL_TEXTURE_2D);
      GL11.glColor3f(0F,1F,0F);

      //translate       
      if (doTranslate)
      {
         GL11.glLoadIdentity();
         // Each keyframed value is offset by 0.5 and then scaled, so 0.5 centres the cube at
         // (0,0,-5) and 1.0 moves it to x or y 3 and z 1.
         GL11.glTranslatef((translationX.getKeyframedFloatValue()-0.5F)*6,(translationY.getKeyframedFloatValue()-0.5F)*6,(translationZ.getKeyframedFloatValue()-0.5F)*12 -5);
         
      }
      //rotate
      float an = 0;
      // A zero speed keeps the angle fixed at 1, a static 3.8 degree tilt; otherwise the angle
      // grows with time, e.g. speed 1 after 1000 ms gives 10, so 38 degrees about each axis.
      if (anim.getKeyframedFloatValue() == 0){an = 1.0f;} else
      {an = anim.getKeyframedFloatValue()*0.01f * currenttime;}
      //animate
      if (animate.getKeyframedValue())
      {
         // When doTranslate is false the matrix is not reset, so these rotations stack onto
         // whatever modelview the caller left current.
         GL11.glRotatef(an*3.8f,1,0,0);
         GL11.glRotatef(an*3.8f,0,1,0);
         GL11.glRotatef(an*3.8f,0,0,1);
      }
      //cube
      //top
      GL11.glBegin(GL11.GL_QUADS);
	   // Each face sets its own shade before its four vertices, so the unlit faces of the 2-unit
	   // cube stay distinguishable.
	   GL11.glColor3f(0.5f,0.9f,0.9f); 
      GL11.glVertex3f( 1.0f, 1.0f,-1.0f);		
	   GL11.glVertex3f(-1.0f, 1.0f,-1.0f);		
	   GL11.glVertex3f(-1.0f, 1.0f, 1.0f);		
	   GL11.glVertex3f( 1.0f, 1.0f, 1.0f);	
      
	   GL11.glColor3f(0.4f,0.8f,0.8f); 
      //bottom
      GL11.glVertex3f( 1.0f,-1.0f, 1.0f);		
	   GL11.glVertex3f(-1.0f,-1.0f, 1.0f);		
	   GL11.glVertex3f(-1.0f,-1.0f,-1.0f);		
	   GL11.glVertex3f( 1.0f,-1.0f,-1.0f);	
      
	   GL11.glColor3f(0.4f,0.7f,0.7f); 
      //front
      GL11.glVertex3f( 1.0f, 1.0f, 1.0f);		
	   GL11.glVertex3f(-1.0f, 1.0f, 1.0f);		
	   GL11.glVertex3f(-1.0f,-1.0f, 1.0f);		
	   GL11.glVertex3f( 1.0f,-1.0f, 1.0f);	
      
	   GL11.glColor3f(0.3f,0.6f,0.6f); 
      //back
      GL11.glVertex3f( 1.0f,-1.0f,-1.0f);		
	   GL11.glVertex3f(-1.0f,-1.0f,-1.0f);		
	   GL11.glVertex3f(-1.0f, 1.0f,-1.0f);		
	   GL11.glVertex3f( 1.0f, 1.0f,-1.0f);
      
	   GL11.glColor3f(0.3f,0.5f,0.5f); 
      //left
      GL11.glVertex3f(-1.0f, 1.0f, 1.0f);		
	   GL11.glVertex3f(-1.0f, 1.0f,-1.0f);		
	   GL11.glVertex3f(-1.0f,-1.0f,-1.0f);		
	   GL11.glVertex3f(-1.0f,-1.0f, 1.0f);	
      
	   GL11.glColor3f(0.2f,0.4f,0.4f); 
      //right
      GL11.glVertex3f( 1.0f, 1.0f,-1.0f);		
	   GL11.glVertex3f( 1.0f, 1.0f, 1.0f);		
	   GL11.glVertex3f( 1.0f,-1.0f, 1.0f);		
	   GL11.glVertex3f( 1.0f,-1.0f,-1.0f);	
      
      
      GL11.glEnd();
      
   }
   
   
}
