/*
 * Draws the selected texture as one quad in front of the camera, with keyframed position, depth,
 * width, fade and OpenGL blend factors. init sets the parameter defaults and the blend-mode
 * titles. render resets the modelview matrix, sets the GL state and translation, picks the blend
 * factors, binds the cached texture, calls renderNormal to emit the quad, and then re-enables
 * depth testing.
 */
package plugins.image_scroll;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.v2DPoint;
import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vKeyframed;
import obteFen.vResource;

public class image_scroll extends plugin implements pluginIF {

	public vKFFloat blend; 
	public vKFFloat size; 
	public v2DPoint mypos; 
	public vKFInt x; 
	public vKFInt y; 
	public vResource whichtexture; 
	public vBool flip; 
	public vBool alpha; 
	public vKFInt swidth; 
	public vKFInt blendSRC; 
	public vKFInt blendDST; 
	// same order as the blend titles set in init()
	int[] blendmodes={GL11.GL_DST_ALPHA, GL11.GL_DST_COLOR, GL11.GL_ONE,
					GL11.GL_ZERO, GL11.GL_SRC_ALPHA, GL11.GL_SRC_ALPHA_SATURATE,
					GL11.GL_SRC_COLOR, GL11.GL_ONE_MINUS_SRC_ALPHA,
					GL11.GL_ONE_MINUS_SRC_COLOR
					};
	


	public String getName() {
		return "display texture";
	}


	public float getVersion() {
		return 1.0f;
	}



	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
		size.setValue(0.5f);

		mypos.setKFInts(x,y);
		
		swidth.setValue(1);
		
		String[] blendtitles = {"DST_ALPHA","DST_COLOR","ONE",
				"ZERO","SRC_ALPHA","SRC_ALPHA_SATURATE",
				"SRC_COLOR","ONE_MINUS_SRC_ALPHA","ONE_MINUS_SRC_COLOR"};

		blendDST.setValueTitles(blendtitles);
		// ONE_MINUS_SRC_ALPHA
		blendDST.setValue(7);
		blendDST.setInterPolationType(vKeyframed.INTERPOLATION_ABSOLUTE);

		blendSRC.setValueTitles(blendtitles);
		// SRC_ALPHA
		blendSRC.setValue(4);
		blendSRC.setInterPolationType(vKeyframed.INTERPOLATION_ABSOLUTE);
	}

	

	public String getAuthor() {
		return "korvath";
	}
	
	public void renderNormal(){

		GL11.glColor3f(1, 1, 1);

		int x=0;
		int y=0;
		// The quad is 12 units wide per swidth step and always 12 units high; for example, swidth
		// 3 spans x from -18 to 18 and y from -6 to 6.
		int swidth2=12*swidth.getKeyframedValue();
		int swidth1=12;
		float sz = 0;
		float sz2 = 1;
		// flip swaps the vertical texture coordinates, which mirrors the image top to bottom.
		if (flip.getValue()){
			sz=1;
			sz2=0;
		}
		
		
		GL11.glBegin(GL11.GL_QUADS);

		// Each vertex's alpha is 1 minus blend, so blend 0 is opaque and blend 1 is fully
		// transparent when blending is enabled.
		GL11.glColor4f(1, 1, 1, 1-blend.getKeyframedFloatValue());
		GL11.glTexCoord2f(0.0f, sz);
		GL11.glVertex3f(x-swidth2/2,-1*y+swidth1/2,0);

		GL11.glColor4f(1, 1, 1, 1-blend.getKeyframedFloatValue());
		GL11.glTexCoord2f(0.0f, sz2);
		GL11.glVertex3f(x-swidth2/2,-1*y-swidth1/2,0);

		GL11.glColor4f(1, 1, 1, 1-blend.getKeyframedFloatValue());
		GL11.glTexCoord2f(1.0f,sz2);
		GL11.glVertex3f( x+swidth2/2,-1*y-swidth1/2,0);

		GL11.glColor4f(1, 1, 1, 1-blend.getKeyframedFloatValue());
		GL11.glTexCoord2f(1.0f,sz);
		GL11.glVertex3f(x+swidth2/2,-1*y+swidth1/2,0);


		GL11.glEnd();		
	}
	
	resource_textureFile text=null;
	
	public void render() {

		// text keeps the last texture across frames and is replaced only by a changed, non-null
		// resource, so clearing the resource leaves the old texture bound.
		if( whichtexture.getResource()!=null && whichtexture.wasChanged()){
			text = ((resource_textureFile)whichtexture.getResource());
		}

		GL11.glLoadIdentity();
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glColor3f(1,1,1);

		// Positions are scaled by 0.01, and y is negated so that larger values move the quad down.
		// Depth is -3 minus 20 times size, so the default size of 0.5 gives z = -13.
		GL11.glTranslatef( mypos.x.getKeyframedValue()*0.01f, -1*mypos.y.getKeyframedValue()*0.01f, -3-size.getKeyframedFloatValue()*20 );

		if (alpha.getValue()){
			GL11.glEnable(GL11.GL_BLEND);
			// If either index falls outside blendmodes, glBlendFunc is skipped and the previously
			// set blend function stays in effect.
			if (blendSRC.getKeyframedValue()<blendmodes.length && 
					blendDST.getKeyframedValue() < blendmodes.length &&
					 blendSRC.getKeyframedValue() >= 0 && 
					 blendDST.getKeyframedValue() >= 0 ){
			GL11.glBlendFunc(blendmodes[blendSRC.getKeyframedValue()],blendmodes[blendDST.getKeyframedValue()]);
			}else{
				System.out.println("nene");
			}
		}else{	GL11.glDisable(GL11.GL_BLEND);}

		if (text!=null)text.bind2d();
		renderNormal();
		
		// Depth testing was disabled above for drawing the quad, so it is turned back on here for
		// later rendering.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}
	
}
