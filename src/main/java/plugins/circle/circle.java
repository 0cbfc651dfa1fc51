/*
 * Plugin that copies keyframed parameters into a circ ring each frame and draws it with alpha
 * blending. The radii reach circ only through calcradius, which also rebuilds its vertices. The
 * other parameters are copied on every render, just before draw.
 */
package plugins.circle;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import obteFen.vColor;
import obteFen.vKFBoolean;
import obteFen.vKFFloat;
import obteFen.vKFInt;

public class circle extends plugin implements pluginIF{

	public vKFFloat radius1;
	public vKFFloat radius2;
	
	public vKFFloat full;
	
	public vKFInt steps;
	
	public vKFBoolean stepmode;
	
	public vKFFloat rotx;
	public vKFFloat roty;
	public vKFFloat rotz;
	
	public vColor col1;
	public vColor col2;
	
	public vKFFloat alpha1;
	public vKFFloat alpha2;

	
	circ mycircle;
	
	public String getName(){
		return "circle";
	}	
	
	public String getAuthor(){
		return "jdoe";
	}

	public float getVersion() {
		return 1.0f;
	}

	public void init() {

		mycircle = new circ();
		
		calcradius();
		
	}
	
	void calcradius(){
		
		// Keyframed values are scaled by 8, so 0.5 gives a radius of 4. radius2 sets the outer
		// ring and radius1 the inner ring.
		mycircle.radius = (radius2.getKeyframedFloatValue())*8;
		mycircle.innerradius = (radius1.getKeyframedFloatValue())*8;
	
		// The vertex arrays keep the old radii until init rebuilds them.
		mycircle.init();
	}
	
	boolean firsttime = true;
	
	public void render() {

		
		if (firsttime){
			firsttime = true;
			
			calcradius();
			
		}
		
		if (radius1.getChanged()){
			calcradius();
		}
		
		if (radius2.getChanged()){
			calcradius();
		}

		mycircle.everymode = stepmode.getKeyframedValue();
		
		// Inverted, so a keyframed 0 gives full alpha.
		mycircle.alpha1 = 1.0f-alpha1.getKeyframedFloatValue();
		mycircle.alpha2 = 1.0f-alpha2.getKeyframedFloatValue();
		
		mycircle.everyxstep = steps.getKeyframedValue();;
		// Also inverted: full 0.25 gives percent 0.75, so the loop runs while i < 37.5, drawing 38
		// of the 50 segments.
		mycircle.percent = 1.0f-full.getKeyframedFloatValue();
		
		mycircle.rotx = rotx.getKeyframedFloatValue();
		mycircle.roty = roty.getKeyframedFloatValue();
		mycircle.rotz = rotz.getKeyframedFloatValue();
		
		//actually it shouldnt allow values > 1
		
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	
		mycircle.draw(col1, col2);

	}
	
	
	
}
