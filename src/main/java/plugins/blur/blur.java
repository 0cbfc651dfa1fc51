/*
 * Draws a texture fullscreen as ten stacked, additively blended layers, each cropping a little
 * more from both sides, which smears the image horizontally. The texture comes from whichtexture,
 * the strength from the keyframed alpha and the spread from distance.
 */
package plugins.blur;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFFloat;
import obteFen.vResource;

public class blur extends plugin implements pluginIF 
{
	@Override
	public String getName() {
		return "clearscreen";
	}

	@Override
	public String getAuthor() {
		return "plugin_dev";
	}

	@Override
	public float getVersion() {
		return 1;
	}

	// usables
	
	public vResource whichtexture;
	public vKFFloat alpha;
	public vKFFloat distance;
	
	
	// functions
	
	public void init()
	{
		whichtexture.setResourceType(new resource_textureFile());
	}

	/**
	 * Cached texture, refreshed only when whichtexture reports a change, so other frames skip the
	 * lookup.
	 */
	resource_textureFile text=null;

	public void render()
	{
		if (whichtexture.wasChanged())
		{
			System.out.println("change");
        	text=(resource_textureFile)whichtexture.getResource();
		}
        
        // Nothing is drawn until a texture has been selected.
        if (text==null)
        {
            return;
        }
        
        int times=10;
        
        common.switchTo2dd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        
        if (text!=null)
        {
        	text.bind2d();
        }
        
        GL11.glEnable(GL11.GL_BLEND);
        // SRC_ALPHA, ONE adds each layer onto the frame, so overlapping layers brighten it rather
        // than replace it.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE);
        GL11.glBegin(GL11.GL_QUADS);
        {
        	
        	// A distance of 0 gives 75 and a distance of 1 gives 225, so the last pass crops 9/75
        	// = 0.12 or 9/225 = 0.04 from each side.
        	float dist=75+distance.getKeyframedFloatValue()*150f;
        	
        	// The small offset keeps the alpha above zero when the keyframe is 0.
        	float alp=0.0001f+alpha.getKeyframedFloatValue();
        	
        	// each pass shrinks the texture window a bit more, additively blended
        	for (int i=0;i<times;i++)
        	{
                GL11.glColor4f(1f,1f,1f,alp/i);
                
                // sw, nw, no se
                GL11.glTexCoord2f(0+i/dist,1);
                GL11.glVertex2f(0,0);
    	        
                GL11.glTexCoord2f(0+i/dist,0);
                GL11.glVertex2f(0,common.currentContextHeight);
    	        
                GL11.glTexCoord2f(1-i/dist,0);
                GL11.glVertex2f( common.currentContextWidth,common.currentContextHeight);
    	        
                GL11.glTexCoord2f(1-i/dist,1);
                GL11.glVertex2f(common.currentContextWidth,0);
            }
        }
        GL11.glEnd();
        common.switchTo3d();
	}


}
