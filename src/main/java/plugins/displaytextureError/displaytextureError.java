/*
 * Draws the texture through its repeating 0..1 2D copy, tinted by keyframed red, green and blue,
 * with a time-driven look. The parent's render is reused: its texture check, state setup and
 * fullscreen switch run first, then these overrides draw. The fullscreen path cuts the image into
 * 50 horizontal strips and widens each strip's edges by a keyframed amount that varies by row. The
 * windowed path draws a fixed 200 by 200 quad whose texture row is picked by the timer.
 */
package plugins.displaytextureError;

import common.timer;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plugins.displaytexture.displaytexture;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;

public class displaytextureError extends displaytexture {
	vBool			vertical;

	public vKFFloat	distY, distX;
	public vKFFloat	colr, colg, colb;

	@Override
	public String getName( ) {

		return "display texture error";
	}

	@Override
	public float getVersion( ) {

		return 1.0f;
	}

	@Override
	public String getAuthor( ) {

		return "demo coder";
	}

	@Override
	public void init( ) {
		// Replaces the parent's init instead of extending it; only the texture type and a white
		// tint are set here.
		whichtexture.setResourceType( new resource_textureFile( ) );
		colr.setValue( 1f );
		colg.setValue( 1f );
		colb.setValue( 1f );
	}

	timer	mytime	= new timer( );

	@Override
	public void renderNormal( ) {

		common.switchTo2dd( );
		// 0..1 coordinates: the texture's repeating 2D copy
		((resource_textureFile) whichtexture.getResource()).bind2d();
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		// Every corner uses this time value as its t coordinate, so the quad shows a single
		// texture row stretched vertically. As the timer grows, that row moves through the image
		// and wraps.
		float myy = mytime.getTime( );

		// Position is used unscaled and the size is fixed at 200 pixels, unlike the parent's
		// scaled square.
		int x = mypos.x.getKeyframedValue( );
		int y = mypos.y.getKeyframedValue( );
		int width = 200;
		int height = 200;

		float f1, f2;
		f1 = 0.0f;
		f2 = 1.0f;
		if ( flip.getValue( ) == true ) {
			f1 = 1.0f;
			f2 = 0.0f;
		}
		float vx = 1;

		GL11.glBegin( GL11.GL_QUADS );
		// Each corner gets the keyframed tint with alpha 1 - blend.
		GL11.glColor4f( colr.getKeyframedFloatValue( ), colg.getKeyframedFloatValue( ), colb.getKeyframedFloatValue( ),
				1f - blend.getKeyframedFloatValue( ) );
		GL11.glTexCoord2f( vx, myy );
		GL11.glVertex2f( x, y );

		GL11.glColor4f( colr.getKeyframedFloatValue( ), colg.getKeyframedFloatValue( ), colb.getKeyframedFloatValue( ),
				1f - blend.getKeyframedFloatValue( ) );
		GL11.glTexCoord2f( 0.0f, myy );
		GL11.glVertex2f( x, y + height );

		GL11.glColor4f( colr.getKeyframedFloatValue( ), colg.getKeyframedFloatValue( ), colb.getKeyframedFloatValue( ),
				1f - blend.getKeyframedFloatValue( ) );
		GL11.glTexCoord2f( 0.0f, myy );
		GL11.glVertex2f( x + width, y + height );

		GL11.glColor4f( colr.getKeyframedFloatValue( ), colg.getKeyframedFloatValue( ), colb.getKeyframedFloatValue( ),
				1f - blend.getKeyframedFloatValue( ) );
		GL11.glTexCoord2f( vx, myy );
		GL11.glVertex2f( x + width, y );

		GL11.glEnd( );

		common.switchTo3d( );

	}

	@Override
	public void renderFullscreen( ) {
		common.switchTo2d( common.currentContextWidth, common.currentContextHeight );
		// 0..1 coordinates: the texture's repeating 2D copy
		((resource_textureFile) whichtexture.getResource()).bind2d();
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		float myy = mytime.getTime( );
		int h = common.currentContextHeight;
		int y1 = h, y2 = 0;
		float vx = 1;

		if ( flip.getValue( ) == true ) {
			y1 = 0;
			y2 = h;
		}

		GL11.glBegin( GL11.GL_QUADS );
		// On a 600-pixel-high context, each of the 50 strips is 12 pixels tall and samples 1/50 of
		// the texture height.
		int steps = 50;
		float ystep = h / ( float ) steps;
		float cols = 0;
		float disx;
		float oldisx = 0;

		for ( int y = 0; y < steps; y++ ) {
			cols = ( float ) Math.sin( y * 3 + mytime.getTime( ) );
			float vert = cols * distY.getKeyframedFloatValue( );
			// The spread follows a slow sine of the row: with distX 1, row 10 gets |sin(1)| * 330,
			// about 278 pixels added on each side.
			disx = ( float ) Math.sin( y * 0.1f ) * distX.getKeyframedFloatValue( ) * 330;
			disx = Math.abs( disx );
			cols = ( float ) Math.abs( Math.sin( y * 100f ) ) + 0.5f;
			if ( cols < 0 )
				cols = 1.0f;
			if ( cols > 1.0f )
				cols = 1.0f;

			GL11.glColor4f( colr.getKeyframedFloatValue( ), colg.getKeyframedFloatValue( ), colb.getKeyframedFloatValue( ),
					1f - blend.getKeyframedFloatValue( ) );
			GL11.glTexCoord2f( 0, y / ( float ) steps );
			// The top edge reuses the previous strip's spread, so adjacent strips meet without
			// gaps. The first strip starts at 0, the plain screen width.
			GL11.glVertex2f( 0 - oldisx, y * ystep );

			GL11.glColor4f( colr.getKeyframedFloatValue( ), colg.getKeyframedFloatValue( ), colb.getKeyframedFloatValue( ),
					1f - blend.getKeyframedFloatValue( ) );
			GL11.glTexCoord2f( 0, ( y + 1 ) / ( float ) steps );
			// The bottom edge is pushed out by disx on both sides, stretching that texture row
			// past the screen edges.
			GL11.glVertex2f( -disx, y * ystep + ystep );
			GL11.glColor4f( colr.getKeyframedFloatValue( ), colg.getKeyframedFloatValue( ), colb.getKeyframedFloatValue( ),
					1f - blend.getKeyframedFloatValue( ) );
			GL11.glTexCoord2f( 1, ( y + 1 ) / ( float ) steps );
			GL11.glVertex2f( common.currentContextWidth + disx, y * ystep + ystep );
			GL11.glColor4f( colr.getKeyframedFloatValue( ), colg.getKeyframedFloatValue( ), colb.getKeyframedFloatValue( ),
					1f - blend.getKeyframedFloatValue( ) );
			GL11.glTexCoord2f( 1, y / ( float ) steps );
			GL11.glVertex2f( common.currentContextWidth + oldisx, y * ystep );
			// Kept for the next strip's top edge.
			oldisx = disx;
		}

		GL11.glEnd( );
		common.switchTo3d( );

	}
}
