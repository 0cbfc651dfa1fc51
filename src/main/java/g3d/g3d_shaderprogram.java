package g3d;

import static org.lwjgl.opengl.ARBShaderObjects.*;

import gui.mainwindow;
import help.log;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/** an ARB shader program of one vertex and one fragment shader, with the textures its samplers read */
public class g3d_shaderprogram {
	int programID;
	g3d_shader vertex, fragment;
	int[] textures = new int[8];
	String[] samplers = new String[8];
	boolean bound = false;

	public g3d_shaderprogram() {
		programID = glCreateProgramObjectARB();
	}

	/** attaches a shader in place of the one of its kind and links */
	public void changeShader(g3d_shader s) {
		g3d_shader old = s.type == g3d_shader.SHADER_FRAGMENT ? fragment : vertex;
		if (old != null) glDetachObjectARB(programID, old.shaderID);
		if (s.type == g3d_shader.SHADER_FRAGMENT) fragment = s; else vertex = s;
		glAttachObjectARB(programID, s.shaderID);
		link();
	}

	/** relinks when a shader was compiled anew */
	public void recompile() {
		if ((vertex != null && vertex.updateProgram) || (fragment != null && fragment.updateProgram)) link();
	}

	void link() {
		glLinkProgramARB(programID);
		String text = "";
		for (g3d_shader s : new g3d_shader[] {vertex, fragment})
			if (s != null) {
				s.updateProgram = false;
				text += s._filename + ":\n" + infoLog(s.shaderID);
			}
		text += "link:\n" + infoLog(programID);
		log.add(text);
		if (mainwindow.shaderlog != null) {
			mainwindow.shaderlog.setText(text);
			mainwindow.colorShaderLogPane();
		}
	}

	static String infoLog(int id) {
		return glGetInfoLogARB(id, glGetObjectParameteriARB(id, GL_OBJECT_INFO_LOG_LENGTH_ARB)) + "\n";
	}

	public void bind() {
		recompile();
		glUseProgramObjectARB(programID);
		bound = true;
		for (int i = 0; i < samplers.length; i++)
			if (samplers[i] != null) applyTexture(i);
	}

	public void unbind() {
		glUseProgramObjectARB(0);
		bound = false;
	}

	public int setUniformLocation(String name) {
		return glGetUniformLocationARB(programID, name);
	}

	/** the (rectangle) texture a sampler reads from a texture unit, bound with the program */
	public void setMultiTexture(int unit, int textureId, String samplerName) {
		textures[unit] = textureId;
		samplers[unit] = samplerName;
		if (bound) applyTexture(unit);
	}

	void applyTexture(int unit) {
		GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
		GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, textures[unit]);
		glUniform1iARB(setUniformLocation(samplers[unit]), unit);
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
	}
}
