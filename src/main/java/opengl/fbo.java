/*
 * Wraps an EXT framebuffer object that can render into two 1024x1024 RGBA textures at once. The
 * constructor creates the framebuffer and, when asked, the two textures, then binds it to check
 * completeness. Each bind() reattaches the textures, saves the viewport, sets a 1024x1024
 * viewport, clears color and directs output to both color attachments. unbind() returns to the
 * default framebuffer and pops the saved viewport, so every bind() must be matched by exactly one
 * unbind().
 */
package opengl;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

public class fbo
{
	int frameBuffer;
	/**
	 * GL texture names that receive color attachments 0 and 1 when textures are attached.
	 */
	public int texture;
	public int texture2;
	int colorAttachment=-1;
	
	/**
	 * Controls whether textures are created in the constructor and attached on every bind().
	 */
	boolean _attachTexture=false;
	public fbo(int which,boolean attachTexture)
	{
		_attachTexture=attachTexture;
		colorAttachment=which;
			
		IntBuffer ib_fb=  BufferUtils.createIntBuffer(1);
		IntBuffer ib_tex=  BufferUtils.createIntBuffer(1);
		IntBuffer ib_tex2=  BufferUtils.createIntBuffer(1);
		
		EXTFramebufferObject.glGenFramebuffersEXT(ib_fb);
		if(_attachTexture)
			GL11.glGenTextures(ib_tex);

		if(_attachTexture)
			GL11.glGenTextures(ib_tex2);
		
		frameBuffer=ib_fb.get(0);
		texture=ib_tex.get(0);

		texture2=ib_tex2.get(0);
		
		if(_attachTexture){
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
			// Passing null reserves 1024x1024 storage with undefined contents, the same size as
			// the viewport set in bind().
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 1024, 1024, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (IntBuffer) null);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);

			GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture2);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 1024, 1024, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (IntBuffer) null);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		}
			
		// Attachments happen only in bind(), so the framebuffer must be bound before the
		// completeness check can pass.
		bind();
		
			checkFrameBufferStatus();
		unbind();
	}
	
	/**
	 * Only a complete status returns normally; every other status throws a RuntimeException
	 * carrying the framebuffer name. It checks whichever framebuffer is currently bound, so it
	 * must run between bind() and unbind().
	 */
	void checkFrameBufferStatus()
	{

		int er=EXTFramebufferObject.glCheckFramebufferStatusEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT);
		switch(er){
			case EXTFramebufferObject.GL_FRAMEBUFFER_COMPLETE_EXT:
				System.out.println("framebuffer complete...");
				break;
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT:
				throw new RuntimeException("FrameBuffer: "+frameBuffer+", has caused a GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT exception");				
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT:
				throw new RuntimeException("FrameBuffer: "+frameBuffer+", has caused a GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT exception");
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT:
				throw new RuntimeException("FrameBuffer: "+frameBuffer+", has caused a GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT exception");				
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT:
				throw new RuntimeException("FrameBuffer: "+frameBuffer+", has caused a GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT exception");
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT:
				throw new RuntimeException("FrameBuffer: "+frameBuffer+", has caused a GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT exception");
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT:
				throw new RuntimeException("FrameBuffer: "+frameBuffer+", has caused a GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT exception");
			default:
				throw new RuntimeException("Unexpected reply from glCheckFramebufferStatusEXT: " + er);
		}								
	}

	public void bind(){
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,frameBuffer);
		if(_attachTexture){
			// Textures are reattached on every bind rather than once at creation.
			EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT,GL11.GL_TEXTURE_2D, texture, 0);
			EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_COLOR_ATTACHMENT1_EXT,GL11.GL_TEXTURE_2D, texture2, 0);
		}
	// Saves the caller's viewport so unbind()'s glPopAttrib can restore it.
	GL11.glPushAttrib(GL11.GL_VIEWPORT_BIT);
		GL11.glViewport(0, 0, 1024,1024);
	GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

		// Listing both attachments sends fragment outputs 0 and 1 to texture and texture2
		// respectively.
		IntBuffer ib=BufferUtils.createIntBuffer(2);
		ib.put(0,EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT);
		ib.put(1,EXTFramebufferObject.GL_COLOR_ATTACHMENT1_EXT);
		
GL20.glDrawBuffers(ib);
	}
	
	
	public void unbind(){
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,0);
		// Pops the viewport pushed in bind(); calling this without a prior bind() pops an
		// unrelated attribute entry.
		GL11.glPopAttrib();
	}
}
