// Stand-in for LWJGL 1's DevIL ILUT binding: devilImage makes the GL texture itself, so there is nothing to set up.
package org.lwjgl.devil;

public class ILUT {
	public static final int ILUT_OPENGL = 0;

	public static void create() {}

	public static boolean ilutRenderer(int renderer) { return true; }
}
