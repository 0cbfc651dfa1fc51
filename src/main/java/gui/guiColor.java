/*
 * Shows a colour's title and a swatch; a press opens the colour selector over the main frame.
 */
package gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import obteFen.vColor;

/** a colour; a click opens the colour selector */
public class guiColor extends guicontrol {
	vColor color;

	public guiColor(vColor c) {
		super(100, 15);
		color = c;
	}

	void press(MouseEvent e) {
		new win_colorselector(mainwindow.myFrame, color.getTitle(), this);
	}

	@Override
	public void paint(Graphics g) {
		box(g, guiSettings.darkgrey, color.getTitle());
		// Color's float constructor takes 0 to 1 per channel and throws outside it.
		g.setColor(new Color(color.r.getValue(), color.g.getValue(), color.b.getValue()));
		g.fillRect(70, 2, 27, 11);
	}
}
