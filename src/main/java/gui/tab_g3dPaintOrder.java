/*
 * Builds text entries for the layers whose plugin is a g3d_player. It walks common.scenes in
 * order, and within each scene its layers in order, and shows the entries in a scrolling list.
 */
package gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

import opengl.common;

import plugins.g3d_player.g3d_player;

/** the g3d_player layers of all scenes, in paint order */
public class tab_g3dPaintOrder {
	public static JList g3dplayers = null;
	static JScrollPane panel = null;

	public static JComponent create() {
		// create takes the entries once, when the list is built.
		g3dplayers = new JList(getG3dPlayers());
		g3dplayers.setFocusable(false);
		panel = new JScrollPane(g3dplayers);
		return panel;
	}

	public static Vector getG3dPlayers() {
		Vector v = new Vector();
		for (int s = 0; s < common.scenes.length; s++) {
			// the cast needs every entry of common.scenes to be a gui_scene.
			gui_scene cs = (gui_scene) common.scenes[s];
			for (int i = 0; i < cs.layers.size(); i++) {
				guilayer l = (guilayer) cs.layers.get(i);
				// i is the layer's place in the paint order, so an entry reads for example "scene
				// 1, layer 3: title".
				if (l.getPlugin() instanceof g3d_player) v.add("scene " + s + ", layer " + i + ": " + l.getTitle());
			}
		}
		return v;
	}

	/**
	 * panel is null until create has run.
	 */
	public static void resize(int w, int h) {
		panel.setPreferredSize(new Dimension(w, h));
		panel.revalidate();
	}
}
