/*
 * Draws the chosen texture as a full-screen grid of cols by rows tiles in 2D, each tile showing
 * its own slice of the texture, and draws the tile at (pos_x, pos_y) at twice its width and
 * height. init sets the resource type and the grid defaults. Each frame, render rebuilds the
 * quads, asking getXTexCoords and getYTexCoords for each tile's texture slice and getXSize and
 * getYSize for its screen size. The texture is kept in a field between frames.
 */
package plugins.texture_magnify;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class texture_magnify extends plugin implements pluginIF
{

  public vKFFloat blend;
  public vKFFloat faktor;
  public vKFInt cols;
  public vKFInt rows;
  public vKFInt pos_x;
  public vKFInt pos_y;
  public vResource whichtexture;
  public vBool alpha;

  public String getName() {return "texture magnify";}

  public float getVersion() {return 1.0f;}

  public void init()
  {
    // Limits the resource slot to texture files, which matches render's cast of getResource() to
    // resource_textureFile.
    whichtexture.setResourceType(new resource_textureFile());   
    cols.setValue(1); 
    rows.setValue(1);    
    // With the default 1 by 1 grid only tile (0,0) exists, so the magnify position (1,1) enlarges
    // nothing until the grid grows.
    pos_x.setValue(1);  
    pos_y.setValue(1);  
  }

  public String getAuthor() {return "plugincoder";}
  
  /**
   * Holds the last texture taken from whichtexture across frames and is replaced only when a
   * non-null resource is reported changed; while null, render binds no texture of its own.
   */
  resource_textureFile text =null;
  
  
  
  public void render()
  {
     common.switchTo2d();
      
      if (whichtexture.getResource() != null && whichtexture.wasChanged())
      {
        this.text = (resource_textureFile)whichtexture.getResource();
      }
      
      GL11.glColor3f(1f,1f,1f);
      
      if (alpha.getValue())
      {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
         
      }else{GL11.glDisable(GL11.GL_BLEND);}
      if (text != null)
         text.bind2d();
     
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glBegin(GL11.GL_QUADS);
      
     float start_x = 0;
     float start_y = 0;
     float[] texture_x = new float[2];
     float[] texture_y = new float[2];
       
      for (int col = 0; col < cols.getKeyframedValue(); col++)
      {
        for (int row = 0; row < rows.getKeyframedValue(); row++)
        {
          float size_x = getXSize(col,row);
          // Tiles start at even steps of the context size whether or not one is enlarged; for
          // example, width 800, cols 4 and col 2 give x 400.
          start_x =common.currentContextWidth/cols.getKeyframedValue()*col;
          texture_x = getXTexCoords(col,row);
          

          float size_y = getYSize(col,row);
          start_y =common.currentContextHeight/rows.getKeyframedValue()*row;
          texture_y = getYTexCoords(col,row);
          
          // the tile right of the magnified one is covered by it and skipped
          if (row == pos_y.getKeyframedValue() && col == pos_x.getKeyframedValue()+1)
            {}
          else
          {
            GL11.glTexCoord2f(texture_x[0],texture_y[0]);
            GL11.glVertex2f(start_x,start_y);
            GL11.glColor3f(1f,1f,1f);
            GL11.glTexCoord2f(texture_x[1],texture_y[0]);
            GL11.glVertex2f(start_x+size_x,start_y);
            GL11.glTexCoord2f(texture_x[1],texture_y[1]);
            GL11.glVertex2f(start_x+size_x,start_y+size_y);
            GL11.glTexCoord2f(texture_x[0],texture_y[1]);
            GL11.glVertex2f(start_x,start_y+size_y); 
  
          }     
        }
      
      }
      
      GL11.glEnd();
    common.switchTo3d();
    // Depth testing is left enabled when render returns.
    GL11.glEnable( GL11.GL_DEPTH_TEST);
  }

  public float[] getYTexCoords(int col, int row)
  {
    float[] coords = new float[2];
    // Each row maps to an equal band of the texture, so rows 4 and row 1 give 0.25 to 0.5; the
    // enlarged tile gets the same band, which is drawn stretched to double size.
    coords[0] = (1.0f/new Float(rows.getKeyframedValue()))*row;
    coords[1] = coords[0]+(1.0f/new Float(rows.getKeyframedValue()));
    return coords;
  }
  
  public float[] getXTexCoords(int col, int row)
  {
    float[] coords = new float[2];
    coords[0] = (1.0f/new Float(cols.getKeyframedValue()))*col;
    coords[1] = coords[0]+(1.0f/new Float(cols.getKeyframedValue()));
    return coords;    
  }
  
  public float getXSize(int col, int row)
  {
    float size_x;
    // A zero column count falls back to the full context width, so this method never divides by
    // zero.
    if (cols.getKeyframedValue() != 0)
    {
      if (col == pos_x.getKeyframedValue() && row == pos_y.getKeyframedValue())
      {
        // Doubling makes the magnified tile cover its own cell and the next one: width 800 and
        // cols 4 give 400.
        size_x = common.currentContextWidth/cols.getKeyframedValue()*2;        
      }
      else
      {
        size_x = common.currentContextWidth/cols.getKeyframedValue();
      }
    }
    else
    {
      size_x = common.currentContextWidth;
    }
    return size_x;
  }

  public float getYSize(int col, int row)
  {
    float size_y;
    if (rows.getKeyframedValue() != 0)
    {
      // Uses the same tile test as getXSize, so the magnified tile doubles in both directions.
      if (col == pos_x.getKeyframedValue() && row == pos_y.getKeyframedValue())
      {
        size_y = common.currentContextHeight/rows.getKeyframedValue()*2;
      }
      else
      {
        size_y = common.currentContextHeight/rows.getKeyframedValue();
      }
    }
    else
    {
      size_y = common.currentContextHeight;
    }
    return size_y;
  }
  
  
}
