/*
 * Draws the chosen texture as a full-screen grid of quads whose corners are pushed off their
 * regular positions by a precomputed tunnel-like displacement, and shaded by distance from the
 * grid centre. init builds three per-cell tables (x offset, y offset, grey level) from the resx
 * and resy resolution. render rebuilds them when either resolution reports a change, binds the
 * texture and sets GL state, then renderFullscreen reads the tables each frame and scrolls the
 * texture coordinates with a timer. The tables must exist before the first frame, so init has to
 * run before render.
 */
package plugins.displacementmap;

import common.timer;

import opengl.common;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vResource;

public class displacementmap extends plugin implements pluginIF  {

	public vResource	whichtexture;
	int					whichTextureID	= 0;
	public vBool		drawmask;
	public vBool		flip;
	public vKFFloat		resx, resy;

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
		// Each axis gets 80 cells per unit of resolution, truncated: resx 1.0 gives 80 columns and
		// resx 0.5 gives 40.
		stepsx = ( int ) ( 80 * resx.getKeyframedFloatValue( ) );
		stepsy = ( int ) ( 80 * resy.getKeyframedFloatValue( ) );

		// Tables are row-major, with cell (j, i) at j + i * stepsx, and each holds one spare row
		// of stepsx entries beyond the stepsx * stepsy cells.
		mydiffx = new float[ stepsy * stepsx + stepsx ];
		mydiffy = new float[ stepsy * stepsx + stepsx ];

		shade = new float[ stepsy * stepsx + stepsx ];

		// maxZ is the numerator of the inverse-distance step below, so it scales every x offset.
		float maxZ = 1.1f;

		// With zero frequency and amplitude, both sine distortion terms below add nothing, and
		// only the angular wobble changes dist.
		float distortionFreq = 0.0f;
		float distortionAmp = 0.0f;
		float shapeFreq = 11f;
		float shapeAmp = 1.0f;
		float distScaleX = 1f;
		float distScaleY = 1f;

		for ( int j = 0; j < stepsx; j++ ) {
			for ( int i = 0; i < stepsy; i++ ) {
				// xd and yd are offsets from the grid centre, so for 80 columns xd runs from -40
				// to 39.
				float xd = ( ( j - stepsx / 2.0f ) * distScaleX );
				float yd = ( ( i - stepsy / 2.0f ) * distScaleY );
				float dist = distanceFunction( xd, yd );

				// The centre cell has dist 0; setting it to 1 keeps the later maxZ / dist finite
				// there.
				dist = dist == 0 ? 1 : dist;
				// Grey grows with distance: dist 10 gives (200 - 50) / 255, about 0.59. Only
				// values above 1 are capped, so cells with dist below 2.5 get values below zero.
				shade[ j + i * stepsx ] = ( dist * 20.0f - 50.0f ) / 255f;

				if ( shade[ j + i * stepsx ] > 1.0f )
					shade[ j + i * stepsx ] = 1.0f;

				dist += ( float ) Math.sin( xd * distortionFreq ) * distortionAmp + ( distortionAmp );
				dist += ( float ) Math.sin( yd * distortionFreq ) * distortionAmp + ( distortionAmp );
				// angular wobble of the tunnel shape
				dist += ( float ) Math.sin( ( float ) Math.atan2( yd, xd ) * shapeFreq ) * shapeAmp;

				// Inverting makes offsets large near the centre and small far out: a cell at dist
				// 10 with no wobble gets 1.1 / 10 = 0.11.
				dist = ( maxZ ) / dist;

				// atan2 / PI + 0.5 maps the direction from the centre into -0.5..1.5, so mydiffy
				// depends on direction, not distance.
				float angle = ( ( float ) Math.atan2( xd, yd ) / ( float ) Math.PI + 0.5f );

				float distScaled = dist * 256;
				float angleScaled = angle * 256;
				{

					// Both offsets come to 25.6 per unit. The dist 0.11 cell above moves 2.8 along
					// x, and the cell straight right of centre, with angle atan2(10, 0) / PI + 0.5
					// = 1.0, moves 25.6 along y.
					mydiffx[ j + i * stepsx ] = distScaled * 0.1f * 1;
					mydiffy[ j + i * stepsx ] = angleScaled * 0.1f * 1;
				}

			}
		}

	}

	@Override
	public String getAuthor( ) {

		return "demo coder";
	}

	timer	time	= new timer( );
	float	mydiffx[];
	float	mydiffy[];
	float	shade[];

	int		stepsy, stepsx;

	/**
	 * Euclidean length of (x, y), which init uses as each cell's distance from the grid centre.
	 */
	float distanceFunction( float x, float y ) {
		return ( float ) Math.sqrt( x * x + y * y );
	}

	public void renderFullscreen( ) {
		common.switchTo2d( 512, 384 );
		GL11.glColor3f( 1f, 1f, 1f );

		int height = common.currentContextHeight;
		int width = common.currentContextWidth;

		float starty = 0, startx = 0;
		// Each cell's undisplaced size is the context size divided by the cell count: 1024 / 80 =
		// 12.8 pixels across. The table offsets are added to these positions.
		float stepy = ( float ) height / stepsy;
		float stepx = ( float ) width / stepsx;
		System.out.println( ( stepx ) + "" );
		GL11.glBegin( GL11.GL_QUADS );
		GL11.glColor4f( 1f, 1f, 1f, 1f );
		// Texture coordinates run 0..1 across the grid and shift by a tenth of the timer value,
		// then are multiplied by mul. The texture therefore tiles about four times each way and
		// scrolls diagonally as time grows.
		float coordStepX = 1f / stepsx;
		float coordStepY = 1f / stepsy;
		float timeOffset = ( time.getTime( ) ) * 0.1f;
		float mul = 4.0f;

		// Quad (x, y) reads cells (x+1, y+1) to (x+2, y+2), so both loops stop two short of the
		// grid size. The largest index read is (stepsx-1) + (stepsy-1) * stepsx.
		for ( int x = 0; x < stepsx - 2; x++ ) {
			for ( int y = 0; y < stepsy - 2; y++ ) {

				GL11.glColor3f( 1f, 1f, 1f );

				// Each corner is coloured with its cell's grey level before its texture coordinate
				// and position are sent.
				GL11.glColor3f( shade[ x + 1 + ( y + 1 ) * ( stepsx ) ], shade[ x + 1 + ( y + 1 ) * ( stepsx ) ],
						shade[ x + 1 + ( y + 1 ) * ( stepsx ) ] );
				GL11.glTexCoord2f( ( ( x ) * coordStepX + timeOffset ) * mul, ( ( y ) * coordStepY + timeOffset ) * mul );
				// Corners go (x, y), (x+1, y), (x+1, y+1), (x, y+1), each moved by its own cell's
				// offsets. Neighbouring quads read the same cell for a shared corner, so their
				// displaced edges meet.
				GL11.glVertex2f( stepx * x + startx + mydiffx[ x + 1 + ( y + 1 ) * ( stepsx ) ], stepy * ( y ) + starty
						+ mydiffy[ x + 1 + ( y + 1 ) * ( stepsx ) ] );
				GL11.glColor3f( 1f, 1f, 1f );
				GL11.glColor3f( shade[ x + 2 + ( y + 1 ) * ( stepsx ) ], shade[ x + 2 + ( y + 1 ) * ( stepsx ) ],
						shade[ x + 2 + ( y + 1 ) * ( stepsx ) ] );
				GL11.glTexCoord2f( ( ( x + 1f ) * coordStepX + timeOffset ) * mul, ( ( y ) * coordStepY + timeOffset ) * mul );
				GL11.glVertex2f( stepx * ( x + 1f ) + startx + mydiffx[ 2 + x + ( y + 1 ) * ( stepsx ) ], stepy * ( y ) + starty
						+ mydiffy[ 2 + x + ( y + 1 ) * ( stepsx ) ] );

				GL11.glColor3f( shade[ x + 2 + ( y + 2 ) * ( stepsx ) ], shade[ x + 2 + ( y + 2 ) * ( stepsx ) ],
						shade[ x + 2 + ( y + 2 ) * ( stepsx ) ] );
				GL11.glTexCoord2f( ( ( x + 1 ) * coordStepX + timeOffset ) * mul, ( ( y + 1 ) * coordStepY + timeOffset ) * mul );
				GL11.glVertex2f( stepx * ( x + 1f ) + startx + mydiffx[ x + 2 + ( 2 + y ) * ( stepsx ) ], stepy * ( y + 1f ) + starty
						+ mydiffy[ x + 2 + ( 2 + y ) * ( stepsx ) ] );

				GL11.glColor3f( shade[ x + 1 + ( y + 2 ) * ( stepsx ) ], shade[ x + 1 + ( y + 2 ) * ( stepsx ) ],
						shade[ x + 1 + ( y + 2 ) * ( stepsx ) ] );

				GL11.glTexCoord2f( ( ( x ) * coordStepX + timeOffset ) * mul, ( ( y + 1 ) * coordStepY + timeOffset ) * mul );
				GL11.glVertex2f( stepx * x + startx + mydiffx[ x + 1 + ( y + 2 ) * ( stepsx ) ], stepy * ( y + 1f ) + starty
						+ mydiffy[ x + 1 + ( y + 2 ) * ( stepsx ) ] );
			}
		}

		GL11.glEnd( );
		common.switchTo3d( );

	}

	resource_textureFile	text	= null;

	@Override
	public void render( ) {
		// the grid is made from resx, resy: make it anew when they change
		if ( resx.getChanged( ) | resy.getChanged( ) )
			init( );

		// The texture is re-read only when the resource reports a change; otherwise text keeps the
		// last one.
		if ( ( whichtexture.getResource( ) != null ) && ( whichtexture.wasChanged( ) == true ) ) {
			text = ( resource_textureFile ) whichtexture.getResource( );
			whichTextureID = ( ( resource_textureFile ) whichtexture.getResource( ) ).getID( );
		}
		if ( text != null )
			text.bind2d( ); // 0..1 coordinates, repeating

		GL11.glLoadIdentity( );

		// Culling, lighting, blending and depth test are switched off so the flat grid draws over
		// everything whatever its winding.
		GL11.glDisable( GL11.GL_CULL_FACE );
		GL11.glDisable( GL11.GL_COLOR_MATERIAL );
		GL11.glDisable( GL11.GL_LIGHTING );
		GL11.glEnable( GL11.GL_TEXTURE_2D );
		GL11.glDisable( GL11.GL_DEPTH_TEST );
		GL11.glColor3f( 1f, 1f, 1f );

		GL11.glColor3f( 1, 1, 1 );
		GL11.glDisable( GL11.GL_BLEND );

		renderFullscreen( );

		// Restores the depth test switched off above.
		GL11.glEnable( GL11.GL_DEPTH_TEST );
	}

}
