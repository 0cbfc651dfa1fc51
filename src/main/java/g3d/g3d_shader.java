/*
 * Loads shader source from the classpath or from disk and compiles it into an ARB shader object of
 * the chosen kind. The constructor records the type, then loadShader stores the file name and
 * calls recompile. recompile reads the bytes through getProgramCode and compiles them, and reload
 * repeats recompile with the stored name.
 */
package g3d;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBFragmentShader;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.ARBVertexShader;

import plugins.shadertest.shadertest;

public class g3d_shader {

	int type=0;

	public String text="";

	int shaderID=-1;

	public static final int SHADER_FRAGMENT=1;
	public static final int SHADER_VERTEX=2;

  public boolean loaded=false;
	public boolean updateProgram=false;

	boolean bound=false;


  public  void recompile()
  {
		ByteBuffer shadebytebuffer=getProgramCode(_filename);
		if(shadebytebuffer==null)
		{
			System.out.println("shader null");
			System.exit(0);
		}

    int which=-1;
		// Any type other than SHADER_FRAGMENT, including the default 0, builds a vertex shader.
		if (type == SHADER_FRAGMENT) {
			which = ARBFragmentShader.GL_FRAGMENT_SHADER_ARB;
		} else
			which = ARBVertexShader.GL_VERTEX_SHADER_ARB;
// The shader object is created once and reused, so a reload replaces the source of the same ID
// instead of allocating a new one.
if(shaderID==-1)
    shaderID= ARBShaderObjects.glCreateShaderObjectARB(which);
		ARBShaderObjects.glShaderSourceARB(shaderID,shadebytebuffer);
		ARBShaderObjects.glCompileShaderARB(shaderID);
		System.out.println("shader compiled :"+shaderID+" ("+_filename+")");

		// This class only ever sets these two flags to true; it never clears them.
		updateProgram=true;
		loaded=true;
  }
String _filename="";
	void loadShader(String filename) {

		try {

			_filename=filename;

			recompile();


		} catch (Exception e) {
			e.printStackTrace();
		}

	}
public g3d_shader(String filename,int shadertype)
{
	type=shadertype;
	loadShader(filename);
}

public void reload()
{
  System.out.println("reload shader:"+_filename);
  recompile();
}

	private ByteBuffer getProgramCode(String filename)
  {
		// Looks on the classpath through the shadertest class loader first and falls back to a
		// plain file path; the source is also kept as a String in the public text field.
		ClassLoader fileLoader = shadertest.class.getClassLoader();
		InputStream fileInputStream = fileLoader.getResourceAsStream(filename);
		byte shaderCode[] = null;
		try {
			if (fileInputStream == null) {
				fileInputStream = new FileInputStream(filename);
			}
			DataInputStream dataStream = new DataInputStream(fileInputStream);

			shaderCode = new byte[fileInputStream.available()];
			dataStream.readFully(shaderCode);
      text=new String(shaderCode);
			fileInputStream.close();
			dataStream.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		ByteBuffer shaderPro = BufferUtils.createByteBuffer(shaderCode.length);
		shaderPro.put(shaderCode);
		shaderPro.flip();
    return shaderPro;
    }
}
