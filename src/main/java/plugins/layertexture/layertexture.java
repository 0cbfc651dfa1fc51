/*
 * Draws up to two textures as flat quads in front of the camera, resetting the modelview and
 * disabling lighting, culling and depth testing each frame. The second texture is drawn first and
 * moves back and forth in depth with a sine of elapsed time. The first texture is then offset by a
 * keyframed bounce curve, which restarts whenever boink changes.
 */
package plugins.layertexture;

import common.timer;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.v2DPoint;
import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class layertexture extends plugin  implements pluginIF{
	
	public vKFFloat blend;
	public vKFFloat size;	
	
	public vKFInt x;
	public vKFInt y;	

	public vResource whichtexture;
	public vResource whichtexture2;
	public v2DPoint mypos;
	public vBool flip;
	public vBool alpha;
	public vKFInt boink;
	
	public layertexture() {
	}
	
	public String getName() {
		return "display texture";
	}

	public float getVersion() {
		return 1;
	}

	public void init() {
		
		whichtexture.setResourceType(new resource_textureFile());
		whichtexture2.setResourceType(new resource_textureFile());
		
		size.setValue(0.5f);

		mypos.setKFInts(x, y);
	}
	
	public String getAuthor() {
		return "texelsmith";
	}
	
	public void renderNormal() {
		GL11.glColor3f(1f,1,1);

		// Keyframed position is scaled by 0.02, so a value of 50 moves the quad one unit; y is
		// negated below, so larger y moves it down.
		float x = mypos.x.getKeyframedValue()*0.020f;
		float y = mypos.y.getKeyframedValue()*0.020f;
	
		// Size is scaled by 11, so the default of 0.5 set in init gives a 5.5-unit square centred
		// on the position.
		float width = size.getKeyframedFloatValue()*11;
		float height = size.getKeyframedFloatValue()*11;
		float f1 = 0;
		float f2 = 1;
		// Swapping the vertical texture coordinates of the top and bottom edges mirrors the image
		// vertically.
		if(flip.getValue()) {
			f1= 1;f2=0f;
        }		
		GL11.glBegin(GL11.GL_QUADS);	
		// Alpha is one minus blend, so a blend of 0 is opaque; it only has an effect when the
		// alpha flag enables blending in render.
		GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        
        GL11.glTexCoord2f(0,f1);
        GL11.glVertex2f(x - width / 2, -1.0f*y + height / 2);

        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(0,f2);
        GL11.glVertex2f(x - width / 2, -1.0f*y - height / 2);

        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(1,f2);               
        GL11.glVertex2f(x + width / 2, -1.0f*y - height / 2);

        GL11.glColor4f(1, 1f, 1f, 1f-this.blend.getKeyframedFloatValue());
        GL11.glTexCoord2f(1,f1);
        GL11.glVertex2f(x + width / 2, -1.0f*y + height / 2);
        GL11.glEnd();
	}
	
	resource_textureFile text=null;
	resource_textureFile text2=null;
	
	timer mytime = new timer();
	
	public void render() {
	
		// The cached texture is replaced only when the resource reports a change, so it persists
		// between frames.
		if(whichtexture.getResource()!=null && whichtexture.wasChanged()) text = (resource_textureFile) whichtexture.getResource();
		if(whichtexture2.getResource()!=null && whichtexture2.wasChanged()) text2 = (resource_textureFile) whichtexture2.getResource();
		GL11.glLoadIdentity();
		
		GL11.glDisable(GL11.GL_CULL_FACE); 
		GL11.glDisable(GL11.GL_COLOR_MATERIAL); 
		GL11.glDisable(GL11.GL_LIGHTING);
		
		 GL11.glEnable(GL11.GL_TEXTURE_2D);
		 GL11.glDisable(GL11.GL_DEPTH_TEST);
		 GL11.glColor3f(1,1,1);

		GL11.glTranslatef(0, 0, -3);
		
		if(alpha.getValue()) {
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);	
		} else {
			GL11.glDisable(GL11.GL_BLEND);	
		}

		GL11.glPushMatrix();
			// Depth swings 0.15 either side of 0.2 at 5 radians per time unit; the push/pop keeps
			// this offset off the first texture.
			GL11.glTranslatef(0,0,0.2f+(float)Math.sin(mytime.getTime()*5)*0.150f);
		if(text2!=null) {
			text2.bind2d();
			renderNormal();
		}
		GL11.glPopMatrix();
		
		GL11.glTranslatef(0,0,0.2f+boing.getValue(mytime.getTime()));
		if(text!=null) {
			text.bind2d();
			renderNormal();
		}
		// Each change of boink keys boing to 0.4 now and back to 0 after 0.4 time units, giving a
		// short depth bump.
		if(boink.getChanged()) {
			boing.change(mytime.getTime(), 0.4f);
			boing.change(mytime.getTime()+0.4f, 0.0f);
		}
		// Restores the depth testing that was disabled above.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}
	vKFFloat boing = new vKFFloat();
}
