/*
 * Loads an image file through DevIL, converts it to RGBA, optionally flips it, and uploads it as a
 * rectangle texture, returning the OpenGL texture name. The static width and height keep the size
 * of the last image loaded. Any load failure or exception ends the process, so callers never see a
 * failed handle.
 */
package opengl;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.devil.IL;
import org.lwjgl.devil.ILU;
import org.lwjgl.devil.ILUT;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

public class devilImage
{


	/**
	 * Pixel size of the most recently loaded image; -1 until loadTexture has read one.
	 */
	static public int width=-1;
	static public int height=-1;
	public static int loadTexture(String name,boolean flip) {

		int oglImageHandle = -1;
		try {
			ByteBuffer imageData = null;
			IntBuffer scratch = BufferUtils.createIntBuffer(1);
			IL.create();

			ILU.create();

			ILUT.create();
			ILUT.ilutRenderer( ILUT.ILUT_OPENGL );


			// The one-slot scratch buffer is reused, first for the DevIL image name, later for the
			// GL texture name, so the DevIL name is saved here and written back before deletion.
			IL.ilGenImages( scratch );
			IL.ilBindImage(scratch.get(0));
			int ilImageHandle = scratch.get(0);

System.out.println ("devil loading: "+name);

			if ( !IL.ilLoadImage( name ) ) {
				System.out.println("went wrong1!!");
				System.exit(1);
				return -1;
			}
			IL.ilConvertImage(GL11.GL_RGBA, GL11.GL_BYTE);
			if(flip) ILU.iluFlipImage();

			width = IL.ilGetInteger( IL.IL_IMAGE_WIDTH );
			height = IL.ilGetInteger( IL.IL_IMAGE_HEIGHT );



			int textureWidthSize = width ;
			int textureHeightSize = height;


			if(textureWidthSize != width || textureHeightSize!=height)
			{
				imageData = BufferUtils.createByteBuffer(textureWidthSize * textureHeightSize * 4);
				IL.ilCopyPixels(0, 0, 0, textureWidthSize, textureHeightSize, 1, GL11.GL_RGBA,GL11.GL_BYTE, imageData);
			} else {




				// Uses the bound DevIL image's own pixel data as the upload source.
				imageData = IL.ilGetData();


			}

			GL11.glGenTextures(scratch);
			GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB , scratch.get(0));
			oglImageHandle = scratch.get(0);
			GL11.glTexParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
			GL11.glTexImage2D(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL11.GL_RGBA, textureWidthSize, textureHeightSize, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, imageData);


			// Restores the DevIL name that glGenTextures overwrote, so the DevIL image is freed
			// and the new texture is kept.
			scratch.put(0, ilImageHandle);
			IL.ilDeleteImages( scratch );


			// Unbinding stops later rectangle-texture calls from changing this texture.
			GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0 );

		} catch( Exception ex ) {
			ex.printStackTrace();
			System.exit(1);
		}

		System.out.println("oglImageHandle:"+oglImageHandle);

		return oglImageHandle;

}
}
