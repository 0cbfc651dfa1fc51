/*
 * Draws the chosen texture as one quad, either stretched over the whole context or as a square
 * placed and sized by keyframed values, with keyframed transparency and an optional vertical flip.
 * render picks up a newly chosen texture and sets GL state for a rectangle texture. It sets up
 * alpha blending when asked, then hands off to renderFullscreen or renderNormal, which a subclass
 * can override. Both drawing methods read text, so they rely on render returning early when no
 * texture is set.
 */
package plugins.displaytexture;

import opengl.common;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.v2DPoint;
import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class displaytexture extends plugin implements pluginIF  {

	public vKFFloat		blend, size;
	public vKFInt		x, y;
	public vResource	whichtexture;
	public v2DPoint		mypos;
	public vBool		fullscreen;
	public vBool		flip;
	public vBool		alpha;
	public vKFInt		swidth;

	@Override
	public String getName( ) {

		return "display texture";
	}

	@Override
	public float getVersion( ) {

		return 1.0f;
	}

	@Override
	public void init( ) {
		whichtexture.setResourceType( new resource_textureFile( ) );
		// size 0.5 makes renderNormal's square half the context width.
		size.setValue( 0.5f );
		mypos.setKFInts( x, y );
		swidth.setValue( 1 );
	}

	@Override
	public String getAuthor( ) {

		return "demo coder";
	}

	public void renderFullscreen( ) {
		common.switchTo2d( );
		GL11.glColor3f( 1f, 1f, 1f );

		// y1 is the edge that gets texture row 0; flip swaps it with y2, so the image is mirrored
		// vertically.
		int y1 = common.currentContextHeight, y2 = 0;

		if ( flip.getValue( ) == true ) {
			y1 = 0;
			y2 = common.currentContextHeight;
		}

		// Alpha is 1 - blend, so blend 0 is opaque and blend 1 invisible. It only has an effect
		// when render enabled blending.
		GL11.glColor4f( 1f, 1f, 1f, 1f - blend.getKeyframedFloatValue( ) );

		GL11.glBegin( GL11.GL_QUADS );
		GL11.glTexCoord2f( 0f, 0 );
		GL11.glVertex2f( 0f, y1 );
		GL11.glTexCoord2f( 0, 1 * text.height );
		GL11.glVertex2f( 0, y2 );
		// The far corners use the image's full pixel size, so the whole image is mapped once over
		// the context.
		GL11.glTexCoord2f( 1 * text.width, 1 * text.height );
		GL11.glVertex2f( common.currentContextWidth, y2 );
		GL11.glTexCoord2f( 1 * text.width, 0 );
		GL11.glVertex2f( common.currentContextWidth, y1 );
		GL11.glEnd( );
		GL11.glColor4f( 1f, 1f, 1f, 1f );
		common.switchTo3d( );
	}

	public void renderNormal( ) {

		common.switchTo2d( common.currentContextWidth, common.currentContextHeight );

		GL11.glColor3f( 1f, 1f, 1f );

		// Positions are authored on a 512 by 384 canvas and scaled to the context: x 256 on a
		// 1024-wide context becomes 512.
		int x = ( int ) ( mypos.x.getKeyframedValue( ) / 512.0f * common.currentContextWidth );
		int y = ( int ) ( mypos.y.getKeyframedValue( ) / 384.0f * common.currentContextHeight );
		// Width and height both come from the context width, so the quad is square. size 0.5 on
		// 1024 pixels gives 512 by 512, and size 1 gives zero.
		int width = ( int ) ( common.currentContextWidth * ( 1.0f - size.getKeyframedFloatValue( ) ) * 1 );
		int height = ( int ) ( common.currentContextWidth * ( 1.0f - size.getKeyframedFloatValue( ) ) );

		float f1, f2;
		f1 = 0.0f;
		f2 = 1 * text.height;
		if ( flip.getValue( ) == true ) {
			f1 = 1 * text.height;
			f2 = 0.0f;
		}

		GL11.glBegin( GL11.GL_QUADS );
		GL11.glColor4f( 1f, 1f, 1f, 1f - blend.getKeyframedFloatValue( ) );
		GL11.glTexCoord2f( 0f, f1 );
		// The quad is centred on (x, -y), halving width and height with integer division.
		GL11.glVertex2f( x - width / 2, -1 * y + height / 2 );

		GL11.glColor4f( 1f, 1f, 1f, 1f - blend.getKeyframedFloatValue( ) );
		GL11.glTexCoord2f( 0, f2 );
		GL11.glVertex2f( x - width / 2, -1 * y - height / 2 );

		GL11.glColor4f( 1f, 1f, 1f, 1f - blend.getKeyframedFloatValue( ) );
		GL11.glTexCoord2f( 1 * text.width, f2 );
		GL11.glVertex2f( x + width / 2, -1 * y - height / 2 );

		GL11.glColor4f( 1f, 1f, 1f, 1f - blend.getKeyframedFloatValue( ) );
		GL11.glTexCoord2f( 1 * text.width, f1 );
		GL11.glVertex2f( x + width / 2, -1 * y + height / 2 );

		GL11.glEnd( );

		common.switchTo3d( );

	}

	resource_textureFile	text	= null;

	@Override
	public void render( ) {

		// A new texture is taken only when the resource reports a change; otherwise the previous
		// text stays in use.
		if ( ( whichtexture.getResource( ) != null ) && ( whichtexture.wasChanged( ) == true ) ) {
			text = ( resource_textureFile ) whichtexture.getResource( );
		}

		// Nothing is drawn and no GL state is touched until a texture has been chosen.
		if ( text == null )
			return;

		GL11.glLoadIdentity( );

		GL11.glDisable( GL11.GL_CULL_FACE );
		GL11.glDisable( GL11.GL_COLOR_MATERIAL );
		GL11.glDisable( GL11.GL_LIGHTING );
		GL11.glDisable( GL11.GL_BLEND );
		GL11.glDisable( GL11.GL_TEXTURE_2D );

		// rectangle textures, hence texture coordinates in pixels
		GL13.glActiveTexture( GL13.GL_TEXTURE0 );
		GL11.glEnable( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB );

		GL11.glDisable( GL11.GL_DEPTH_TEST );

		GL11.glColor3f( 1f, 1f, 1f );

		// With alpha on, blending uses source alpha. At blend exactly 1 the quad would be fully
		// transparent, so drawing is skipped and the depth test is restored first.
		if ( alpha.getValue( ) == true ) {
			GL11.glEnable( GL11.GL_BLEND );
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			if ( blend.getKeyframedFloatValue( ) == 1f ) {
				GL11.glEnable( GL11.GL_DEPTH_TEST );
				return;
			}
		} else {
			GL11.glDisable( GL11.GL_BLEND );
		}

		if ( text != null ) {
			text.bind( );
		}

		if ( fullscreen.getValue( ) == true )
			renderFullscreen( );
		else
			renderNormal( );

		// Restores the depth test disabled above.
		GL11.glEnable( GL11.GL_DEPTH_TEST );

	}

}
