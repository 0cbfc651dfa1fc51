/*
 * Redirects drawing into a rectangle texture through an EXT framebuffer object. The target comes
 * from the whichBuffer resource, a texture file. On the first render with a texture, it creates
 * the framebuffer, checks it once bound, unbinds it and marks it inited. From then on, each render
 * attaches the current texture and binds it again. bind pushes the viewport attribute and unbind
 * pops it. Each bind therefore needs a matching unbind before the attribute stack is used
 * elsewhere. unbind is static, so it restores the default framebuffer without an instance.
 */
package plugins.framebufferStart;

import java.nio.IntBuffer;

import opengl.common;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vResource;

public class framebufferStart extends plugin implements pluginIF {
	public vResource whichBuffer;
	/**
	 * Last texture taken from whichBuffer; it persists across frames while the resource stays set.
	 */
	resource_textureFile texture;
	public String getName() {
		return "framebuffer";
	}
	public String getAuthor() {
		return "anon_coder";
	}
	public float getVersion() {
		return 1;
	}
	/**
	 * GL name of the framebuffer, -1 until the first successful creation.
	 */
	int frameBuffer=-1;
	boolean inited=false;
	public void init(){
		whichBuffer.setResourceType(new resource_textureFile());
	}
	public void render() {
		// A present resource refreshes the texture, and a change also copies a null, so clearing
		// the resource stops rendering on the next line.
		if (whichBuffer.getResource()!= null || whichBuffer.wasChanged()){
			texture=(resource_textureFile)whichBuffer.getResource();
		}
		if (texture == null)
			return;
		if (inited == false){
			// Creation happens only once; a later texture change reuses the same framebuffer and
			// is picked up by the attach in bind.
			try{
				IntBuffer  ib_fb;
				ib_fb = BufferUtils.createIntBuffer(1);
				EXTFramebufferObject.glGenFramebuffersEXT (ib_fb);
				frameBuffer = ib_fb.get (0);
				bind();
				// The status check needs the framebuffer bound with its texture attached, which is
				// why bind comes before it.
				checkFrameBufferStatus();
				unbind();
				inited=true;
			}catch(Exception e){
				e.printStackTrace();
				// Any failure here, including the exceptions from checkFrameBufferStatus, ends the
				// program.
				System.exit(0);
			}
		}
		// The framebuffer is left bound after render; drawing that follows goes into the texture.
		bind();
	}
    /**
     * Queries the bound framebuffer and only returns when it is complete; every incomplete status,
     * or any other value, becomes a RuntimeException naming the framebuffer.
     */
    void checkFrameBufferStatus(){
        int er=EXTFramebufferObject.glCheckFramebufferStatusEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT);
        switch(er) {
        case EXTFramebufferObject.GL_FRAMEBUFFER_COMPLETE_EXT:
            System.out.println("framebuffer complete...");
            return;
        case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT:
            throw new RuntimeException("FrameBuffer: "+frameBuffer
                    +", has caused a GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT exception");
        case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT:
            throw new RuntimeException("FrameBuffer: "+frameBuffer
                    +", has caused a GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT exception");
        case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT:
            throw new RuntimeException("FrameBuffer: "+frameBuffer
                    +", has caused a GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT exception");
        case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT:
            throw new RuntimeException("FrameBuffer: "+frameBuffer
                    +", has caused a GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT exception");
        case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT:
            throw new RuntimeException("FrameBuffer: "+frameBuffer
                    +", has caused a GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT exception");
        case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT:
            throw new RuntimeException("FrameBuffer: "+frameBuffer
                    +", has caused a GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT exception");
        default:
            throw new RuntimeException("Unexpected reply from glCheckFramebufferStatusEXT: " + er);
        }
    }	
	public void bind(){
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, frameBuffer);
		// The texture is attached as colour attachment 0 with the rectangle target on every bind,
		// so its ID must refer to a rectangle texture.
		EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, texture.getID(), 0);
		// The viewport saved here is restored by glPopAttrib in unbind.
		GL11.glPushAttrib(GL11.GL_VIEWPORT_BIT);
		GL11.glViewport (0, 0, texture.width, texture.height);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		// Sets up the GL state for the texture's size, so drawing uses its pixel dimensions rather
		// than the window's.
		common.glInit(texture.width, texture.height);
        IntBuffer ib=BufferUtils.createIntBuffer(1);
        ib.put(0,EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT);
        // Sends fragment output to colour attachment 0 only.
        GL20.glDrawBuffers(ib);
	}
	static public void unbind(){
		// Binding 0 returns drawing to the default framebuffer.
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
		GL11.glPopAttrib();
	}	
}
