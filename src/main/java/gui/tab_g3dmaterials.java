package gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

import opengl.common_2;

import resource.resource_dae;

/** the materials of the loaded 3D worlds */
public class tab_g3dmaterials {
	static JList materials = null;
	static JScrollPane panel = null;

	public static JComponent create() {
		materials = new JList();
		materials.setFocusable(false);
		panel = new JScrollPane(materials);
		updateLists();
		return panel;
	}

	public static void updateLists() {
		Vector v = new Vector();
		Vector all = common_2.resman.getAllResources();
		for (int i = 0; i < all.size(); i++) {
			if (!(all.get(i) instanceof resource_dae) || ((resource_dae) all.get(i)).world == null) continue;
			resource_dae r = (resource_dae) all.get(i);
			for (int m = 0; m < r.world.materials.length; m++)
				if (r.world.materials[m] != null) v.add(r.getFilename() + ": " + r.world.materials[m].title);
		}
		materials.setListData(v);
	}

	public static void resize(int w, int h) {
		panel.setPreferredSize(new Dimension(w, h));
		panel.revalidate();
	}
}
