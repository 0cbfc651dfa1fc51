/*
 * Shows the names from hierarchy on the left and, in a text area, the type, info and loaded state
 * of the resource whose file name is selected.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import opengl.common;

import resource.resourceIF;

/** all resources; the chosen one's info */
public class tab_resourcemanager {
	public static JList auswahl = null;
	/**
	 * the list takes its entries from this array as it stands when makeResourcePanel runs.
	 */
	public static String[] hierarchy = new String[0];
	static JPanel panel = null;

	public static JComponent makeResourcePanel() {
		panel = new JPanel(new BorderLayout());
		final JTextArea info = new JTextArea();
		info.setFocusable(false);
		auswahl = new JList(hierarchy);
		auswahl.setFocusable(false);
		auswahl.addListSelectionListener(e -> {
			// the selected name is looked up as a file name in the resource manager.
			resourceIF r = common.resman.getResourceByFileName((String) auswahl.getSelectedValue());
			// a null result, meaning no resource of that name, empties the text; otherwise the
			// text has three lines: type, file and loaded.
			info.setText(r == null ? "" : "type: " + r.getTypeDescr() + "\nfile: " + r.getInfo() + "\nloaded: " + r.loaded());
		});
		panel.add(new JScrollPane(auswahl), BorderLayout.WEST);
		panel.add(info);
		return panel;
	}

	/**
	 * panel is null until makeResourcePanel has run.
	 */
	public static void resize(int w, int h) {
		panel.setPreferredSize(new Dimension(w, h));
		panel.revalidate();
	}
}
