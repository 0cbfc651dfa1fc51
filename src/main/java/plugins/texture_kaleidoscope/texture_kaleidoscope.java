/*
 * Draws a chosen texture as a centred grid of square tiles whose texture coordinates flip between
 * neighbours, giving a mirrored kaleidoscope pattern. render caches the texture resource when it
 * changes, sets up unlit 2D state with optional alpha blending, binds the texture and calls
 * renderNormal to draw the grid. init must run first so the resource slot takes texture files and
 * the tile size starts at 0.5.
 */
package plugins.texture_kaleidoscope;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class texture_kaleidoscope extends plugin implements pluginIF
{

   public texture_kaleidoscope()
   {
   
   }
   public vKFFloat blend;
   
   public vKFFloat size;
   public vKFFloat mmax;
   public vKFFloat mmin;
   
   public vBool alpha;
   public vKFInt w;
   public vKFInt h;
   public vResource whichtexture;
   
   
   
   public String getName()
   {
      return "display texture";
   }
   
   public float getVersion()
   {
      return 1.0f;
   }
   
   public void init()
   {
      whichtexture.setResourceType(new resource_textureFile());   
      size.setValue(.5f);
   }
   
   public String getAuthor()
   {
      return "vjmaker";
   }
   
   public void renderNormal()
   {
      GL11.glColor3f(1.0F,1.0F,1.0F);

      float width = size.getKeyframedFloatValue();
      float max = mmax.getKeyframedFloatValue();
      float min = mmin.getKeyframedFloatValue();
      
      // The blend value fades the tiles: 0 draws them opaque and 1 fully transparent, which is
      // only visible while alpha blending is enabled.
      GL11.glColor4f(1.0F,1.0F,1.0F,1.0f-blend.getKeyframedFloatValue());
      // These offsets centre the grid on the origin: 4 columns of width 0.5 give diff -1, so the
      // tiles span x from -1 to 1.
      float diff = -(float)w.getKeyframedValue()*width/2.0f;
      float diffy = -(float)h.getKeyframedValue()*width/2.0f;
      float maxx =0,maxy =0,minx=0,miny=0;
      boolean mode = true;
      boolean modex = true;
      // neighbouring tiles get mirrored texture coordinates
      for (int yy=0; yy < h.getKeyframedValue(); yy++)
      {
         // Both flags are toggled before use, so row 0 and column 0 start with flipped coordinates
         // and each neighbour flips back, so shared edges meet at the same texture coordinate.
         mode = !mode;         
         modex = true;
         for (int xx=0; xx < w.getKeyframedValue(); xx++)
         {
            modex = !modex;
          float x = (float)xx*width+diff;
          float y = (float)yy*width+diffy;
          // modex picks the horizontal direction between min and max and mode the vertical one;
          // with min 0 and max 1 an unflipped tile shows the whole texture.
          if (mode)
            if (modex)
            {maxx = max; minx = min; maxy=max;miny=min;}
            else
            {maxx = min; minx=max; maxy = max;miny=min;}
         else
         if (modex)
         {maxx = max; minx = min; maxy=min;miny=max;}
         else
         {maxx = min; minx=max; maxy = min;miny=max;}
         
         GL11.glBegin(GL11.GL_QUADS);
         GL11.glTexCoord2f(minx,miny);
         GL11.glVertex3f(x,y,0);
         GL11.glTexCoord2f(maxx,miny);
         GL11.glVertex3f(x+width,y,0);
         GL11.glTexCoord2f(maxx,maxy);
         GL11.glVertex3f(x+width,y+width,0);
         GL11.glTexCoord2f(minx,maxy);
         GL11.glVertex3f(x,y+width,0);
         GL11.glEnd();
         }
      }
   }
   
   resource_textureFile text =null;
   public void render()
   {
      // The cached texture is replaced only when the resource changes, so it persists across
      // frames; until one is set nothing is bound.
      if (whichtexture.getResource() != null && whichtexture.wasChanged())
      {
         this.text = (resource_textureFile)whichtexture.getResource();
      }
      
      GL11.glLoadIdentity();
      
      GL11.glDisable(GL11.GL_CULL_FACE);
      GL11.glDisable(GL11.GL_COLOR_MATERIAL);
      GL11.glDisable(GL11.GL_LIGHTING);
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glDisable( GL11.GL_DEPTH_TEST);
      
      GL11.glColor3f(1f,1f,1f);
      GL11.glTranslatef(0,0,-3);
      if (alpha.getValue())
      {
         GL11.glEnable(GL11.GL_BLEND);
         GL11.glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
         
      }else{GL11.glDisable(GL11.GL_BLEND);}
      if (text != null)
         text.bind2d();
         
         // Only the bind depends on text; the grid is drawn on every call, and depth testing is
         // switched back on afterwards.
         renderNormal();
         
         GL11.glEnable( GL11.GL_DEPTH_TEST);
      
   }
   
}
