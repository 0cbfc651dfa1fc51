/*
 * Renders one textured quad through a shader program whose vertex and fragment sources can be
 * swapped at run time. init ties mypos to the x and y values and sets the resource kind of the
 * three resource slots. Each render then creates the program if needed, takes up any newly chosen
 * texture or shader source, and draws only after a texture has been seen. For the draw it resets
 * the modelview, turns off culling, lighting, blending and depth testing, binds texture and
 * program, sets the "mytexture" and "multi" uniforms, draws the quad and unbinds the program. Two
 * helpers read a file into a direct buffer and print a GL object's info log.
 */
package plugins.shader;

import g3d.g3d_shader;
import g3d.g3d_shaderprogram;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.Util;

import plug.plugin;
import plug.pluginIF;

import resource.resource_shaderFragment;
import resource.resource_shaderVertex;
import resource.resource_textureFile;

import obteFen.v2DPoint;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class shader extends plugin implements pluginIF
{
	
    /**
     * Linked with y into mypos by init.
     */
    public vKFInt x;
    public vKFInt y;
    public v2DPoint mypos;
    
    /**
     * Scaled by 20 before upload to the "multi" uniform, so a value of 0.5 arrives as 10.
     */
    public vKFFloat multi;
    public vResource fragmentShader;
    public vResource vertexShader;
    g3d_shader vs;
    
    public vResource whichtexture;
    
	@Override
	public String getName() {
		return "shadertest";
	}

	@Override
	public String getAuthor() 
    {
		return "plugin_author";
	}

	@Override
	public float getVersion() 
    {
		return 0;
	}
      
    int programObject = -1;

    public shader()
    {

    }

    /**
     * Sets the resource kind of each slot. render later casts each slot's resource to the same
     * kind.
     */
    @Override
    public void init()
    {
        mypos.setKFInts(x, y);
        whichtexture.setResourceType( new resource_textureFile() );
        vertexShader.setResourceType( new resource_shaderVertex() );
        fragmentShader.setResourceType( new resource_shaderFragment() );
    }
    
    /**
     * Created on the first render call and kept afterwards. Each changed shader source is passed
     * to it with changeShader.
     */
    g3d_shaderprogram shader = null;

    /**
     * Last texture taken from whichtexture. It stays set on frames that report no change, and
     * render draws nothing while it is null.
     */
    resource_textureFile text = null;

    @Override
    public void render() 
    {
        // The depth buffer is cleared on every frame, even on frames that return before drawing.
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        if (shader == null)
            shader = new g3d_shaderprogram();
        
        // Only a changed slot that holds a resource replaces text. A slot that becomes empty
        // leaves the previous texture in use.
        if (whichtexture.getResource() != null && whichtexture.wasChanged())
        {
            text = (resource_textureFile)whichtexture.getResource();
        }
       
        // Fragment and vertex sources go to the same program object, so changing either one
        // updates the program in place.
        if (fragmentShader.getResource() != null && fragmentShader.wasChanged())
        {
            resource_shaderFragment rfs = (resource_shaderFragment)fragmentShader.getResource();
            shader.changeShader(rfs.shader);
        }
        
        if (vertexShader.getResource() != null && vertexShader.wasChanged())
        {
            resource_shaderVertex rvs = (resource_shaderVertex)vertexShader.getResource();
            shader.changeShader(rvs.shader);
        }
        

        // Shader changes above still take effect on a frame with no texture; only the draw is
        // skipped.
        if (text == null)
            return;
        
        // Starting from identity means the translate in renderQuad always places the quad one unit
        // in front of the origin, not relative to earlier frames.
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_COLOR_MATERIAL);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_LIGHT0);
        GL11.glDisable(GL11.GL_LIGHT1);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glColor4f(1,1,1,1);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Unit 0 is made active before binding, so the texture lands on unit 0. That matches the
        // sampler value 0 set below.
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        text.bind();
        shader.bind();
        // Both uniforms are set after shader.bind(), because glUniform writes to the program
        // currently in use.
        ARBShaderObjects.glUniform1iARB(shader.setUniformLocation("mytexture"), 0);
        ARBShaderObjects.glUniform1fARB(shader.setUniformLocation("multi"), multi.getKeyframedFloatValue()*20);
        
        renderQuad();
        shader.unbind();
    }

      
    /**
     * Looks the name up on the classpath first and then as a file path. Any exception is printed,
     * and the method then returns a buffer of length zero. flip sets position 0 and limit to the
     * byte count, so the buffer is ready to be read.
     */
    private static ByteBuffer getProgramCode(String filename)
    {
        // Load the code of our program
        ClassLoader fileLoader = shader.class.getClassLoader();
        InputStream fileInputStream =
            fileLoader.getResourceAsStream(filename);
        byte programCode[] = new byte[0];
        try
        {
            // not found on the classpath: fall back to the file system
            if (fileInputStream == null)
                fileInputStream = new FileInputStream(filename);
            DataInputStream dataStream =
                new DataInputStream(fileInputStream);
            programCode = dataStream.readAllBytes();
            fileInputStream.close();
            dataStream.close();
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
        ByteBuffer shaderPro =
            BufferUtils.createByteBuffer(programCode.length);
        shaderPro.put(programCode);
        shaderPro.flip();
        return shaderPro;
    }
     
    /**
     * Reads the log length into a one-int buffer, then allocates a byte buffer of that size for
     * the log text. The length buffer is flipped after the get so that glGetInfoLogARB can write
     * into it again. Util.checkGLError throws if a GL error is pending.
     */
    private void printLogInfo(int objectHandle)
    {
        IntBuffer lengthBuffer =
            BufferUtils.createIntBuffer(1);
        ARBShaderObjects.glGetObjectParameterARB(objectHandle, ARBShaderObjects.GL_OBJECT_INFO_LOG_LENGTH_ARB,
            lengthBuffer);
        int length = lengthBuffer.get();
        System.out.println("Info log length:" + length);
        if (length > 0)
        {
            ByteBuffer infoLog =
                BufferUtils.createByteBuffer(length);
            lengthBuffer.flip();
            ARBShaderObjects.glGetInfoLogARB(objectHandle,
                lengthBuffer, infoLog);
            byte infoBytes[] = new byte[length];
            infoLog.get(infoBytes);
            String out = new String(infoBytes);
            System.out.println("Info log:\n" + out);
        }
        Util.checkGLError();
    }
     
            
            
     /**
      * The quad is 0.5 wide and high, centred at (x, -y), which is the origin here. Its top-left
      * corner is (-0.25, 0.25, 0) with texture coordinate (0, 1), and the corners follow
      * counter-clockwise as seen from the viewer.
      */
     public void renderQuad()
        {
            GL11.glColor3f(1,1,1);
            GL11.glTranslatef(0,0,-1);
            float x = 0;
            float y = 0;
            float width = 0.5f;
            float height = 0.5f;
            // texture coordinates of the top and bottom edge
            float texTop = 1;
            float texBottom = 0;

        // Each corner sets its unit 0 texture coordinate before glVertex3f, because a vertex takes
        // the attribute values current when it is emitted.
        GL11.glBegin( GL11.GL_QUADS);

            GL11.glTexCoord2f( 0, texTop );
            GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, 0, texTop );
            GL11.glVertex3f(x - width/2, -1*y + height/2, 0);

        GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, 0, texBottom);
        GL11.glVertex3f(x - width/2, -1*y - height/2, 0);

        GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, 1, texBottom);
        GL11.glVertex3f(x + width/2, -1*y - height/2, 0);

        GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, 1, texTop);
        GL11.glVertex3f(x + width/2, -1*y + height/2, 0);
 
 		GL11.glEnd();
        }
}
