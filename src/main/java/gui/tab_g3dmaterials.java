/*
 * Lists the non-null materials of each loaded dae resource that has a world, as "file: title".
 * mats is kept parallel to the list, so a selected index finds its g3d_material. Picking one hands
 * it to the current layer when that layer's plugin is a shader_default.
 */
package gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

import g3d.g3d_material;

import opengl.common;

import plugins.shader_default.shader_default;

import resource.resource_dae;

/** the materials of the loaded 3D worlds */
public class tab_g3dmaterials {
	static JList materials = null;
	static JScrollPane panel = null;
	/**
	 * entry i of the list is the material mats holds at i; updateLists rebuilds both together.
	 */
	static Vector mats = new Vector();

	public static JComponent create() {
		materials = new JList();
		materials.setFocusable(false);
		// the chosen material gets the shader of the current layer's shader plugin
		materials.addListSelectionListener(e -> {
			gui_scene s = (gui_scene) common.scenes[common.currentscene];
			// gives up when nothing is selected (index -1), when the scene has no current layer,
			// or when that layer's plugin is not a shader_default.
			if (materials.getSelectedIndex() < 0 || s.cursor < 0 || !(((guilayer) s.layers.get(s.cursor)).plugin instanceof shader_default)) return;
			shader_default p = (shader_default) ((guilayer) s.layers.get(s.cursor)).plugin;
			p.currentmaterial = (g3d_material) mats.get(materials.getSelectedIndex());
			// the shader is set on the material itself, so it stays after another material is
			// chosen.
			p.currentmaterial.shader = p.myshader;
		});
		panel = new JScrollPane(materials);
		updateLists();
		return panel;
	}

	public static void updateLists() {
		Vector v = new Vector();
		mats = new Vector();
		Vector all = common.resman.getAllResources();
		for (int i = 0; i < all.size(); i++) {
			// resources that are not dae, or whose world is null, add neither a list entry nor a
			// mats element, which keeps the two aligned.
			if (!(all.get(i) instanceof resource_dae) || ((resource_dae) all.get(i)).world == null) continue;
			resource_dae r = (resource_dae) all.get(i);
			for (int m = 0; m < r.world.materials.length; m++)
				if (r.world.materials[m] != null) {
					v.add(r.getFilename() + ": " + r.world.materials[m].title);
					mats.add(r.world.materials[m]);
				}
		}
		// the listener's index check covers an empty selection after the data is replaced.
		materials.setListData(v);
	}

	public static void resize(int w, int h) {
		panel.setPreferredSize(new Dimension(w, h));
		panel.revalidate();
	}
}
