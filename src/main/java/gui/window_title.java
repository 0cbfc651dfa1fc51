package gui;

import javax.swing.JLabel;

/** a title bar in the editor look */
public class window_title extends JLabel {
	public window_title(String title) {
		super(" " + title);
		setOpaque(true);
		setBackground(guiSettings.layertitle);
		setForeground(guiSettings.white);
		setFont(guiSettings.myfont);
	}
}
