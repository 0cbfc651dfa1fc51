/*
 * A 100x15 switch for a plain vBool: each press flips it, and the box shows the title colour when
 * on and dark grey when off.
 */
package gui;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import obteFen.vBool;

/** a switch: a click toggles it */
public class guiBool extends guicontrol {
	vBool value;

	public guiBool(vBool v) {
		super(100, 15);
		value = v;
	}

	void press(MouseEvent e) {
		value.setValue(!value.getValue());
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		box(g, value.getValue() ? guiSettings.layertitle : guiSettings.darkgrey, value.getTitle());
	}
}
