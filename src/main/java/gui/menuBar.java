/*
 * A menu bar with one file menu whose quit item ends the program at once.
 */
package gui;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/** the editor's menu */
public class menuBar extends JMenuBar {
	public menuBar() {
		JMenu file = new JMenu("file");
		file.add("quit").addActionListener(e -> System.exit(0));
		add(file);
	}
}
