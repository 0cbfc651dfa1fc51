package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** a small button in the editor look; its users listen to its mouse */
public class gui_button extends JPanel {
	public Color bgcol = guiSettings.darkgrey;
	public String title;

	public gui_button(String title, int w, int h) {
		this.title = title;
		setSize(w, h);
		setPreferredSize(new Dimension(w, h));
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(bgcol);
		g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 5, 5);
		g.setColor(guiSettings.white);
		g.setFont(guiSettings.mysmallfont);
		g.drawString(title, 2, getHeight() - 2);
	}
}
