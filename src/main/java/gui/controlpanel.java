/*
 * Holds one layer at a time as the whole content of a panel as wide as the main window.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/** shows the layer of the control plugin (K) */
public class controlpanel extends JPanel {
	public controlpanel(int height) {
		super(new BorderLayout());
		setPreferredSize(new Dimension(mainwindow.innerwindowwidth, height));
		setBackground(guiSettings.globalbackground);
	}

	public void setLayer(guilayer l) {
		// Swapping the child needs revalidate and repaint.
		removeAll();
		add(l);
		revalidate();
		repaint();
	}
}
