/*
 * Paints the ruler into the top 20 pixels: a tick for each whole second from the timing panel's
 * start time, the marker keys, and a title box with the current time on the left.
 */
package gui;

import java.awt.Graphics;

import javax.swing.JPanel;

import opengl.common;

import obteFen.vKFFloat;

/** the time ruler: seconds, the current time and the markers (M, N) */
public class gui_timeline extends JPanel {
	/**
	 * this is static, so one marker track is shared by all timelines.
	 */
	public static vKFFloat marker = new vKFFloat();

	@Override
	public void paint(Graphics g) {
		g.setColor(guiSettings.layer);
		g.fillRect(0, 0, getWidth(), 20);
		g.setFont(guiSettings.mysmallfont);
		g.setColor(guiSettings.white);
		// stops at the first second past the right edge; seconds left of the title column are
		// skipped below.
		for (int s = (int) gui_timing.start; gui_timing.pixel(s) < getWidth(); s++) {
			int x = gui_timing.pixel(s);
			if (x < line.titlewidth) continue;
			// every fifth second gets a taller tick, from y 12 instead of 16, and its number.
			g.drawLine(x, s % 5 == 0 ? 12 : 16, x, 20);
			if (s % 5 == 0) g.drawString("" + s, x + 2, 10);
		}
		if (marker.getKeyframingEnabled())
			for (int i = 0; i < marker.getKeys().length; i++) {
				// keys with value 0 use one colour and all other keys the other.
				g.setColor(marker.get(i).value == 0 ? guiSettings.layertitle : guiSettings.layertitle2);
				g.fillRect(gui_timing.pixel(marker.get(i).time) - 1, 0, 3, 20);
			}
		// drawn after the ticks and markers, so it covers any that fall under the title column.
		g.setColor(guiSettings.layertitle);
		g.fillRect(0, 0, line.titlewidth, 20);
		g.setColor(guiSettings.white);
		g.drawString(String.format("%.2f s", common.currentTime), 5, 14);
	}
}
