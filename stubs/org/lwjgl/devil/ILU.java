// Stand-in for LWJGL 1's DevIL utility binding: flips the image that IL holds.
package org.lwjgl.devil;

public class ILU {
	/**
	 * Does nothing in this stub, whereas LWJGL's ILU.create loads the native ILU library.
	 */
	public static void create() {}

	/** turns the rows of IL's image upside down */
	public static boolean iluFlipImage() {
		int row = IL.width * 4;
		byte[] a = new byte[row], b = new byte[row];
		for (int y = 0; y < IL.height / 2; y++) {
			int top = y * row, bottom = (IL.height - 1 - y) * row;
			IL.data.get(top, a);
			IL.data.get(bottom, b);
			IL.data.put(top, b);
			IL.data.put(bottom, a);
		}
		return true;
	}
}
