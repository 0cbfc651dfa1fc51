/*
 * A 26x50 knob for a vKFFloat: a press notes the mouse row, each drag adds 0.01 per pixel moved up
 * and redraws the key line, and paint draws the needle, title and the value to two places.
 */
package gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import obteFen.vKFFloat;

/** a knob for a float: dragging up or down sets the value at the current time */
public class guiknob extends guicontrol {
	vKFFloat value;
	int lasty;

	public guiknob(vKFFloat v) {
		super(26, 50);
		value = v;
	}

	void press(MouseEvent e) { lasty = e.getY(); }

	void drag(MouseEvent e) {
		// E.g. dragging from y 30 to y 20 adds 0.1; dragging down subtracts.
		value.setValue(value.getValue() + (lasty - e.getY()) * 0.01f);
		lasty = e.getY();
		changed();
	}

	@Override
	public void paint(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(guiSettings.layer);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(guiSettings.darkgrey);
		g.fillOval(1, 0, 24, 24);
		double a = value.getValue() * 2 * Math.PI; // one turn per 1.0
		g.setColor(guiSettings.layertitle);
		// Angle 0 points up and turns clockwise; the needle is 11 pixels long from the centre (13,
		// 12).
		g.drawLine(13, 12, 13 + (int) (Math.sin(a) * 11), 12 - (int) (Math.cos(a) * 11));
		g.setColor(guiSettings.white);
		g.setFont(guiSettings.mysmallfont);
		g.drawString(value.getTitle(), 0, 36);
		g.drawString("" + Math.round(value.getValue() * 100) / 100f, 0, 47);
	}
}
