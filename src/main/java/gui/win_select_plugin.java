/*
 * A modal list of plugin names sorted by name; a double click or ENTER closes it and asks the
 * scene to add a layer of the chosen name, ESCAPE just closes it.
 */
package gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import plug.pluginloader;

/** lists the plugins; choosing one (double click, ENTER) adds a layer with it to the scene */
public class win_select_plugin extends JDialog {
	JList list;
	gui_scene scene;

	public win_select_plugin(JFrame owner, gui_scene scene) {
		// Modal, so setVisible at the end blocks the constructor until the dialog closes.
		super(owner, "add layer", true);
		this.scene = scene;
		String[] names = new String[pluginloader.plugnames.length];
		// The first column of each plugnames row is the name.
		for (int i = 0; i < names.length; i++) names[i] = (String) pluginloader.plugnames[i][0];
		Arrays.sort(names);
		list = new JList(names);
		// The first entry starts selected, so ENTER at once chooses it.
		list.setSelectedIndex(0);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { if (e.getClickCount() == 2) choose(); }
		});
		list.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) choose();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) dispose();
			}
		});
		add(new JScrollPane(list));
		setBounds(owner.getX() + 220, owner.getY() + 100, 250, 450);
		setVisible(true);
	}

	void choose() {
		// Closed first, so the dialog is gone before the layer is added.
		dispose();
		scene.addLayer((String) list.getSelectedValue());
	}
}
