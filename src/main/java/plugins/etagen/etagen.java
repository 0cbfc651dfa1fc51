/*
 * Draws four buildings in a row along the z axis from a keyframed camera. On the first call, when
 * etage.bas is null, render loads four textures into etage's static fields. It then places the
 * camera and hands each building its own keyframed value plus the shared timer, reinit flag and
 * vheight. render relies on init having filled the buildings array, and rebuilds all four through
 * init whenever reinit reports a change.
 */
package plugins.etagen;

import common.timer;

import opengl.common;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFBoolean;
import obteFen.vKFFloat;

public class etagen extends plugin implements pluginIF {
	public String getName() {
		return "etagen";
	}

	public String getAuthor() {
		return "plugin author";
	}

	public float getVersion() {
		return 1.5f;
	}

	public vKFFloat width1;
	public vKFFloat width2;
	public vKFFloat length1;
	public vKFFloat length2;
	public vKFFloat camx;
	public vKFFloat camy;
	public vKFFloat camz;
	public vKFFloat vheight;
	public vKFBoolean reinit;

	public vKFFloat build1;
	public vKFFloat build2;
	public vKFFloat build3;
	public vKFFloat build4;

	building buildings[];

	public void init() {
		buildings = new building[4];
		for (int i = 0; i < buildings.length; i++) {
			buildings[i] = new building();
			buildings[i].init();
		}
	}

	timer mytime=new timer();
	public void render() {
		if (reinit.getChanged())
			init();
		if (etage.bas == null) {
			etage.bas = (resource_textureFile) common.resman.getResourceByFileName("etagenquad.png");
			etage.bill1 = (resource_textureFile) common.resman.getResourceByFileName("etage_bill1.png");
			etage.bill2 = (resource_textureFile) common.resman.getResourceByFileName("etage_bill2.png");
			etage.shad = (resource_textureFile) common.resman.getResourceByFileName("etage_quad_shadow.png");
		}

		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();

		// Values 0 to 1 map x and z to -70..70 and y to -20..20, so 0.5 centres the eye on that
		// axis; it always looks at (0, 0, 2.5) with y up.
		GLU.gluLookAt(camx.getKeyframedFloatValue() * 140 - 70, camy.getKeyframedFloatValue() * 40 - 20, camz.getKeyframedFloatValue() * 140 - 70, 0, 0, 2.5f, 0, 1, 0);

		GL11.glTranslatef(0, -1, 10);
		for (int i = 0; i < buildings.length; i++) {
			// This shift sits outside the push, so the shifts add up: after the +10 above, the
			// buildings sit at z 6.7, 3.4, 0.1 and -3.2.
			GL11.glTranslatef(0, 0, -3.3f);
			GL11.glPushMatrix();
			if (i == 0)
				buildings[i].draw(mytime,reinit, build1, vheight);
			if (i == 1)
				buildings[i].draw(mytime,reinit, build2, vheight);
			if (i == 2)
				buildings[i].draw(mytime,reinit, build3, vheight);
			if (i == 3)
				buildings[i].draw(mytime,reinit, build4, vheight);
			GL11.glPopMatrix();
		}
		GL11.glPopMatrix();
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glEnable(GL11.GL_LIGHTING);
	}
}
