/*
 * Renders a full-screen 2D grid of textured quads that cuts one texture into tiles, with keyframed
 * controls for how each tile's texture window is mirrored, shifted or scaled and for random
 * jitter. render switches to 2D and walks a grid of cols² columns by rows² rows. For each cell it
 * asks getXSize/getYSize for the extent, getXTexCoords/getYTexCoords for the texture window, and
 * getDiff for a random amount that pushes the corners outward. The diffs array is shared state:
 * initDiffs builds it in init, and getDiff rebuilds it when cols or rows report a change.
 * Afterwards render returns to 3D with depth testing on.
 */
package plugins.texture_split;

import java.util.Random;

import static opengl.common.currentContextHeight;
import static opengl.common.currentContextWidth;
import static opengl.common.switchTo2d;
import static opengl.common.switchTo3d;

import static org.lwjgl.opengl.GL11.*;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class texture_split extends plugin implements pluginIF  {

	public vKFFloat blend;
	public vKFFloat x_faktor;
	public vKFFloat y_faktor;
	public vKFFloat x_noise;
	public vKFFloat y_noise;
	public vKFFloat x_size;
	public vKFFloat y_size;
	public vKFFloat colr;
	public vKFFloat colg;
	public vKFFloat colb;
	public vKFInt cols;
	public vKFInt rows;
	public vKFInt x_mode;
	public vKFInt y_mode;
	public vResource whichtexture;
	public vBool alpha;
	/**
	 * Random offsets in [0, 50), looked up by x_col + y_row, so cells with the same sum of column
	 * and row share a value.
	 */
	public float[] diffs;
	
	public String getName() {
		return "texture split";
	}
	
	public float getVersion() {
		return 1.0f;
	}
	
	/**
	 * The defaults give a 1×1 grid (1² = 1 cell), mode 1 on both axes, which no switch case
	 * alters, and a white tint so the texture shows unchanged.
	 */
	public void init() {
		whichtexture.setResourceType(new resource_textureFile());
		cols.setValue(1);
		rows.setValue(1);
		x_mode.setValue(1);
		y_mode.setValue(1);
		colr.setValue(1f);
		colg.setValue(1f);
		colb.setValue(1f);
		initDiffs();
	}
	
	public String getAuthor() {
		return "nightowl";
	}
	
	/**
	 * The texture taken from whichtexture persists across frames. It is replaced only when the
	 * resource changes and is non-null, so if the selection is cleared the previous texture keeps
	 * being used.
	 */
	resource_textureFile text=null;

	public void render() {
		switchTo2d();

		if (whichtexture.getResource() != null && whichtexture.wasChanged()) {
			text=(resource_textureFile)whichtexture.getResource();
		}
		
		// The tint multiplies the texture colour of every tile.
		glColor3f(colr.getKeyframedFloatValue(),colg.getKeyframedFloatValue(),colb.getKeyframedFloatValue());	
		
		if (alpha.getValue()) {
			glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		}
		else {
			glDisable(GL_BLEND);
		}
		
		// With no texture yet, the quads still draw with GL_TEXTURE_2D enabled, using whatever
		// texture is currently bound.
		if (text!=null){
			text.bind2d();
		}
		
		glEnable(GL_TEXTURE_2D);
		glBegin(GL_QUADS);
		float start_x = 0;
		float start_y = 0;
		float[] texture_x = new float[2];
		float[] texture_y = new float[2];
		int x_row = 0;
		float diff = 0;
		Random rnd = new Random();
		
		// The grid is squared. cols = 2 gives 4 columns, and on an 800-pixel-wide context they
		// start at 800/4 * x_col, i.e. 0, 200, 400 and 600.
		for(int x_col = 0;x_col < Math.pow(cols.getKeyframedValue(), 2);x_col++){
			float size_x = getXSize(x_col, x_row);
			start_x = (float)currentContextWidth/(float)Math.pow(cols.getKeyframedValue(), 2) * x_col;

			for(int y_row = 0;y_row < Math.pow(rows.getKeyframedValue(), 2);y_row++){
				// x_row copies the current row so getXTexCoords gets it for its parity tests.
				x_row = y_row;
				texture_x = this.getXTexCoords(x_col, x_row);
				diff = this.getDiff(x_col, y_row);
				float size_y = getYSize(x_col, y_row);
				start_y = (float)currentContextHeight/(float)Math.pow(rows.getKeyframedValue(), 2) * y_row;
				texture_y = this.getYTexCoords(x_col, y_row);

				// Each corner is pushed outward along one axis by x_size or y_size times this
				// cell's diff, in the order left, top, right, bottom. With a nonzero size the
				// tiles overlap their neighbours.
				glTexCoord2f(texture_x[0],texture_y[0]);
				glVertex2f(start_x - (x_size.getKeyframedFloatValue() * diff), start_y);

				glTexCoord2f(texture_x[1],texture_y[0]);
				glVertex2f(start_x + size_x, start_y - (y_size.getKeyframedFloatValue() * diff));

				glTexCoord2f(texture_x[1],texture_y[1]);
				glVertex2f(start_x + size_x + (x_size.getKeyframedFloatValue() * diff), start_y + size_y);

				glTexCoord2f(texture_x[0],texture_y[1]);
				glVertex2f(start_x, start_y + size_y + (y_size.getKeyframedFloatValue() * diff));
			}
		}
		glEnd();
		
		// Restores the 3D projection and turns depth testing on, whatever its state was on entry.
		switchTo3d();
		glEnable(GL_DEPTH_TEST);
	}

	/**
	 * Row y_row of N = rows² rows maps to the vertical span [y_row/N, (y_row+1)/N], so with rows =
	 * 2, row 1 gets 0.25 to 0.5. Mode 2 swaps the pair on odd columns to flip those tiles. Mode 3
	 * shifts the span by +y_faktor on odd columns and by -y_faktor on even ones. Mode 4 multiplies
	 * or divides by sin(y_faktor). Other modes keep the plain span.
	 */
	public float[] getYTexCoords(int x_col, int y_row){
		float[] coords = new float[2];
		coords[0] = (1f/(float)Math.pow(rows.getKeyframedValue(), 2)) * y_row;
		coords[1] = coords[0] + 1f/(float)Math.pow(rows.getKeyframedValue(), 2);

		switch(y_mode.getKeyframedValue()){
			case 2: 
				if(x_col % 2 != 0){
					coords[1] = (1f/(float)Math.pow(rows.getKeyframedValue(), 2)) * y_row;
					coords[0] = coords[1] + 1f/(float)Math.pow(rows.getKeyframedValue(), 2);
				}
				break;
			case 3:
				if(x_col % 2 != 0){
					coords[0] = coords[0] + y_faktor.getKeyframedFloatValue();
					coords[1] = coords[1] + y_faktor.getKeyframedFloatValue();
				}else{
					coords[0] = coords[0] - y_faktor.getKeyframedFloatValue();
					coords[1] = coords[1] - y_faktor.getKeyframedFloatValue();
				}
				break;
			case 4:
				// Row 0 is raised to 1 only for the division below; the span above was already
				// computed from the real row.
				if(y_row == 0){
					y_row = 1;
				}
				// x_col / y_row is integer division, followed by a float remainder by y_faktor.
				// For example, x_col 3, y_row 2 and y_faktor 1.5 give 1 % 1.5 = 1, which is
				// nonzero, so both ends are multiplied by sin(1.5).
				if(x_col / y_row % y_faktor.getKeyframedFloatValue() != 0){
					coords[0] = coords[0] * (float) Math.sin(y_faktor.getKeyframedFloatValue());
					coords[1] = coords[1] * (float) Math.sin(y_faktor.getKeyframedFloatValue());
				}else{
					coords[0] = coords[0] / (float) Math.sin(y_faktor.getKeyframedFloatValue());
					coords[1] = coords[1] / (float) Math.sin(y_faktor.getKeyframedFloatValue());
				}
				break;
			default:
				break;
		}

		// A new Random on each call makes the noise change every frame. Each end gets its own
		// offset in [0, 0.1 * y_noise), so the span can also stretch or shrink.
		Random rnd = new Random();
		
		coords[0] += rnd.nextFloat() * 0.1f * y_noise.getKeyframedFloatValue();
		coords[1] += rnd.nextFloat() * 0.1f * y_noise.getKeyframedFloatValue();

		return coords;
	}

	/**
	 * Horizontal counterpart of getYTexCoords with columns and rows swapped: the span comes from
	 * x_col, and modes 2 and 3 test the parity of y_row.
	 */
	public float[] getXTexCoords(int x_col, int y_row){
		float[] coords = new float[2];
		coords[0] = (1f/(float)Math.pow(cols.getKeyframedValue(), 2)) * x_col;
		coords[1] = coords[0] + 1f/(float)Math.pow(cols.getKeyframedValue(), 2);

		switch(x_mode.getKeyframedValue()){
			case 2: 
				if(y_row % 2 != 0){
					coords[1] = (1f/(float)Math.pow(cols.getKeyframedValue(), 2)) * x_col;
					coords[0] = coords[1] + 1f/(float)Math.pow(cols.getKeyframedValue(), 2);
				}
				break;
			case 3:
				if(y_row % 2 != 0){
					coords[0] = coords[0] + x_faktor.getKeyframedFloatValue();
					coords[1] = coords[1] + x_faktor.getKeyframedFloatValue();
				}else{
					coords[0] = coords[0] - x_faktor.getKeyframedFloatValue();
					coords[1] = coords[1] - x_faktor.getKeyframedFloatValue();
				}
				break;
			case 4:
				if(x_col == 0){
					x_col = 1;
				}
				if(y_row / x_col % x_faktor.getKeyframedFloatValue() != 0){
					coords[0] = coords[0] * (float) Math.sin(x_faktor.getKeyframedFloatValue());
					coords[1] = coords[1] * (float) Math.sin(x_faktor.getKeyframedFloatValue());
				}else{
					coords[0] = coords[0] / (float) Math.sin(x_faktor.getKeyframedFloatValue());
					coords[1] = coords[1] / (float) Math.sin(x_faktor.getKeyframedFloatValue());
				}
				break;
			default:
				break;
		}

		Random rnd = new Random();
		
		coords[0] += rnd.nextFloat() * 0.1f * x_noise.getKeyframedFloatValue();
		coords[1] += rnd.nextFloat() * 0.1f * x_noise.getKeyframedFloatValue();

		return coords;
	}

	/**
	 * Cell width is the context width over cols², with a full-width fallback in the cols = 0
	 * branch. Mode 5 shrinks it by the fraction x_faktor, so 200 with x_faktor 0.25 becomes 150. A
	 * random amount in [0, x_size) is then added on every call.
	 */
	public float getXSize(int x_col, int y_row){
		float size_x;
		if(cols.getKeyframedValue() != 0){
			size_x = (float)currentContextWidth/(float)Math.pow(cols.getKeyframedValue(), 2);
		}else{
			size_x = currentContextWidth;
		}
		switch(x_mode.getKeyframedValue()){
			case 5: 
				size_x = size_x - (size_x * x_faktor.getKeyframedFloatValue());
				break;
			default:
				break;
		}

		Random rnd = new Random();
		size_x += rnd.nextFloat() * x_size.getKeyframedFloatValue();

		return size_x;
	}

	/**
	 * Same computation as getXSize for the height, using rows, y_mode, y_faktor and y_size.
	 */
	public float getYSize(int x_col, int y_row){
		float size_y;
		if(rows.getKeyframedValue() != 0){
			size_y = (float)currentContextHeight/(float)Math.pow(rows.getKeyframedValue(), 2);
		}else{
			size_y = currentContextHeight;
		}

		switch(y_mode.getKeyframedValue()){
			case 5: 
				size_y = size_y - (size_y * y_faktor.getKeyframedFloatValue());
				break;
			default:
				break;
		}

		Random rnd = new Random();
		size_y += rnd.nextFloat() * y_size.getKeyframedFloatValue();

		return size_y;
	}

	public float getDiff(int x_col, int y_row){
		// A change to cols or rows rebuilds the whole array, which gives every cell new random
		// offsets.
		if(cols.getChanged() || rows.getChanged()){
			this.initDiffs();
		}
		// The largest index is (cols²-1) + (rows²-1), which fits in the cols² + rows² + 1 entries
		// that initDiffs allocates. With cols = rows = 2 that is index 6 of 9 entries.
		int index = x_col + y_row;
		return this.diffs[index];
	}
	
	public float[] initDiffs(){
		int num = (int)Math.pow(cols.getKeyframedValue(), 2) + (int)Math.pow(rows.getKeyframedValue(), 2) + 1;
		diffs = new float[num];
		Random rnd = new Random();
		for(int i = 0; i < num; i++){
			diffs[i] = rnd.nextFloat()*50;
		}
		return diffs;
	}
}
