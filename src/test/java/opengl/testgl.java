package opengl;

import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

/** for the tests: an offscreen GL context of the editor canvas's size, made current */
public class testgl {
	static Pbuffer pb;

	public static void current() throws Exception {
		// One Pbuffer for the whole test run. Each call makes it current again and repeats glInit
		// for the canvas size.
		if (pb == null) {
			// Alpha 8, depth 16 and stencil 8 bits.
			pb = new Pbuffer(common.currentContextWidth, common.currentContextHeight, new PixelFormat(8, 16, 8), null);
		}
		pb.makeCurrent();
		common.glInit(common.currentContextWidth, common.currentContextHeight);
	}
}
