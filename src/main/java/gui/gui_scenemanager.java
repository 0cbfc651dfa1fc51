/*
 * Draws the scenes as equal-width rounded slots across the panel, with the current one
 * highlighted. A press is turned into a scene index by dividing its x by the slot width.
 */
package gui;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import opengl.common;

/** the row of the scenes; a click changes to one */
public class gui_scenemanager extends JPanel {
	public gui_scenemanager() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// integer division: with a width of 400 and 8 scenes each slot is 50 px, so a
				// press at x 130 gives 130 / 50 = 2, scene 2.
				mainwindow.changeScene(e.getX() / (getWidth() / common.numScenes));
				repaint();
			}
		});
	}

	@Override
	public void paint(Graphics g) {
		// this is the same slot width the click handler uses, so the drawn slots and the hit areas
		// line up.
		int w = getWidth() / common.numScenes;
		g.setColor(guiSettings.globalbackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(guiSettings.mysmallfont);
		for (int i = 0; i < common.numScenes; i++) {
			g.setColor(i == common.currentscene ? guiSettings.layertitle : guiSettings.layer);
			g.fillRoundRect(i * w + 1, 2, w - 2, getHeight() - 4, 5, 5);
			g.setColor(guiSettings.white);
			g.drawString("" + i, i * w + 4, getHeight() / 2 + 4);
		}
	}
}
