/*
 * Draws the chosen texture through a fragment shader onto a square quad placed by keyframed x and
 * y values. The shader source is read into a buffer when the object is created, and the program is
 * compiled and linked lazily on the first render that has a texture. Each render sets GL state,
 * binds the texture, fills the displacementMap and multi uniforms, draws with renderQuad and
 * unbinds the program. init must run first to wire the position to x and y.
 */
package plugins.shadertest;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import opengl.common;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBFragmentShader;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Util;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;
import resource.resourcemanager;

import obteFen.v2DPoint;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class shadertest extends plugin implements pluginIF{
	
	public vKFInt x,y;
	public v2DPoint mypos;
	
	public vKFFloat multi;
	
	public vResource whichtexture;

	

	public String getName(){return "shadertest";}
	public String getAuthor(){return "shaderdev";}
	public float getVersion(){return (float)0;}
	
	
	/**
	 * Stays -1 until the program is built; render uses it as its build-once flag.
	 */
	int programObject=-1;
	
	public void init(){
		mypos.setKFInts(x, y);
		whichtexture.setResourceType(new resource_textureFile());
	}
	
	resource_textureFile text=null;
	
	
	int location=0;
	
	int mlocation=0;
	// shader dir, else the alternativepath setting
	String shaderfile=resourcemanager.fileExist(common.getShaderDir()+"test.fs")?common.getShaderDir()+"test.fs":resourcemanager.alternativepath+"test.fs";
	/**
	 * Read once at construction, before any render; if the file can't be read, this buffer is
	 * empty (see getProgramCode).
	 */
	ByteBuffer shadebytebuffer=getProgramCode(shaderfile);
	public void render(){
	   // The depth clear runs on every call, even when the method returns early for lack of a
	   // texture.
	   GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
	   if (whichtexture.getResource()!=null){ // get the new texture, if the resource changed (e.g. a new image selected) 
		   if (whichtexture.wasChanged()){
			   text=(resource_textureFile)whichtexture.getResource();
			   System.out.println("texture changed-...");
		   }
	   }
	   if (text==null) return; // no texture loaded yet --> return, because nothing can be rendered!
	  
	   // If an exception occurs before the program object is created, programObject stays -1 and
	   // the next render tries the build again.
	   if (programObject==-1)try{
		   int myshader = ARBShaderObjects.glCreateShaderObjectARB(ARBFragmentShader.GL_FRAGMENT_SHADER_ARB);
		   ARBShaderObjects.glShaderSourceARB(myshader, shadebytebuffer);
		   ARBShaderObjects.glCompileShaderARB(myshader);
		   programObject = ARBShaderObjects.glCreateProgramObjectARB();
		   ARBShaderObjects.glAttachObjectARB(programObject, myshader);
		   ARBShaderObjects.glLinkProgramARB(programObject);
		   ARBShaderObjects.glValidateProgramARB(programObject);
		   printLogInfo(programObject);
		   // The uniform name is passed as a null-terminated byte buffer sized to the string, so
		   // "multi" plus the terminator takes 6 bytes; flip moves the buffer back to its start
		   // for reading.
		   String mlocationname="multi"+'\0';
		   ByteBuffer mname = BufferUtils.createByteBuffer(mlocationname.length());
		   mname.put(mlocationname.getBytes());
		   mname.flip();
		   mlocation = ARBShaderObjects.glGetUniformLocationARB(programObject, mname);

		   String locationname="displacementMap"+'\0';
		   ByteBuffer name = BufferUtils.createByteBuffer(locationname.length());
		   name.put(locationname.getBytes());
		   name.flip();
		   location = ARBShaderObjects.glGetUniformLocationARB(programObject, name);
			
		 } catch (Exception e){e.printStackTrace();}
	
		GL11.glLoadIdentity();

		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_DEPTH_TEST);

		GL11.glColor3f(1,1,1);
		ARBShaderObjects.glUseProgramObjectARB(programObject);

		text.bind();
		ARBShaderObjects.glUniform1iARB(location, 0); // the texture unit text is bound on
		// The shader receives the keyframed value offset by 10, so a keyframe value of 2.5 arrives
		// as 12.5.
		ARBShaderObjects.glUniform1fARB(mlocation, multi.getKeyframedFloatValue()+10);
		
		renderQuad();
		ARBShaderObjects.glUseProgramObjectARB(0);
	}
	
	/**
	 * Looks the file up on the class path first and falls back to the file system; a read error is
	 * printed and leaves an empty buffer.
	 */
	private static ByteBuffer getProgramCode(String filename){
		 ClassLoader fileLoader = shadertest.class.getClassLoader();  
		 InputStream fileInputStream = fileLoader.getResourceAsStream(filename);

		 byte[] shaderCode = new byte[0];
		 try {
		   // fall back to the file system if the classpath has no such resource
		   if (fileInputStream == null) fileInputStream = new FileInputStream(filename);
		   DataInputStream dataStream = new DataInputStream(fileInputStream);
		   shaderCode = dataStream.readAllBytes();
		   fileInputStream.close();
		   dataStream.close();
		 }
		 catch (Exception e) {
		   System.out.println(e.getMessage());
		 }

		 
		 ByteBuffer shaderPro =
		 BufferUtils.createByteBuffer(shaderCode.length);
		 shaderPro.put(shaderCode);
		 shaderPro.flip();
		 return shaderPro;
	}
	
	
	/**
	 * The length query fills iVal; flip rewinds that one-int buffer so glGetInfoLogARB can reuse
	 * it for the length it writes.
	 */
	private void printLogInfo(int obj) {
		   IntBuffer iVal = BufferUtils.createIntBuffer(1);
		   ARBShaderObjects.glGetObjectParameterARB(obj, ARBShaderObjects.GL_OBJECT_INFO_LOG_LENGTH_ARB, iVal);

		   int length = iVal.get();
		   System.out.println("Info log length:" + length);
		   if (length > 0) {
		      // We have some info we need to output.
		      ByteBuffer infoLog = BufferUtils.createByteBuffer(length);
		      iVal.flip();
		      ARBShaderObjects.glGetInfoLogARB(obj, iVal, infoLog);
		      byte[] infoBytes = new byte[length];
		      infoLog.get(infoBytes);
		      String out = new String(infoBytes);
		      System.out.println("Info log:\n" + out);
		  }
		  Util.checkGLError();
	 }
	 
	/**
	 * Positions are keyframed in a 512 by 384 reference space and scaled to the context, so x 256
	 * on a 1024 pixel wide context lands at 512. Width and height both come from the context
	 * width, which makes the quad square, and y is negated.
	 */
	public void renderQuad(){
		common.switchTo2d(common.currentContextWidth,common.currentContextHeight );
		GL11.glColor3f(1,1,1);
		int x=(int)((mypos.x.getKeyframedValue()/512f)*common.currentContextWidth);
		int y=(int)((mypos.y.getKeyframedValue()/384f)*common.currentContextHeight);
		int width=common.currentContextWidth*1*1;
		int height=common.currentContextWidth*1;
		float f1=0,f2=1;
		GL11.glBegin(GL11.GL_QUADS);	
		GL11.glTexCoord2f(0,f1);
		GL11.glVertex2f(x-width/2,-1*y+height/2);
		GL11.glTexCoord2f(0,f2);
		GL11.glVertex2f(x-width/2,-1*y-height/2);
		GL11.glTexCoord2f(1,f2);
		GL11.glVertex2f(x+width/2,-1*y-height/2);
		GL11.glTexCoord2f(1,f1);
		GL11.glVertex2f(x+width/2,-1*y+height/2);
		GL11.glEnd();
		common.switchTo3d();
	}

}
