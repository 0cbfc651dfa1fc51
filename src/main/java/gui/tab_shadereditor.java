package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import opengl.common;

import resource.resource_shader;

/** the shader resources; the chosen one's text in an editor; save writes it and recompiles */
public class tab_shadereditor {
	public static JList auswahl = null;
	public static String[] hierarchy = new String[0];
	static JPanel panel = null;
	static JTextArea text;
	/**
	 * The resource whose text the editor shows; save writes to it.
	 */
	static resource_shader current = null;

	public static JComponent create() {
		panel = new JPanel(new BorderLayout());
		auswahl = new JList(hierarchy);
		auswahl.setFocusable(false);
		auswahl.addListSelectionListener(e -> {
			current = (resource_shader) common.resman.getResourceByFileName((String) auswahl.getSelectedValue());
			// No resource, or one without a shader, empties the editor.
			text.setText(current == null || current.shader == null ? "" : current.shader.text);
		});
		// the editor takes the keys only after a click into it, until saved: the editor's keys go to the window
		text = new JTextArea();
		text.setFocusable(false);
		text.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				text.setFocusable(true);
				text.requestFocusInWindow();
			}
		});
		JButton save = new JButton("save");
		save.setFocusable(false);
		save.addActionListener(e -> {
			// Focus is given back before the checks, so the keys return to the window even when
			// nothing is saved.
			text.setFocusable(false);
			if (current == null || current.shader == null) return;
			// The edited text replaces the shader's text before save writes it.
			current.shader.text = text.getText();
			current.save();
		});
		panel.add(new JScrollPane(auswahl), BorderLayout.WEST);
		panel.add(new JScrollPane(text));
		panel.add(save, BorderLayout.SOUTH);
		return panel;
	}

	public static void resize(int w, int h) {
		panel.setPreferredSize(new Dimension(w, h));
		panel.revalidate();
	}
}
