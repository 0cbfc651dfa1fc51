package gui;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import obteFen.vKFInt;

/** an integer: a click on the right half counts up, on the left half down (at the current time) */
public class guiInteger extends guicontrol {
	vKFInt value;

	public guiInteger(vKFInt v) {
		super(100, 15);
		value = v;
	}

	void press(MouseEvent e) {
		value.setValue(value.getKeyframedValue() + (e.getX() < getWidth() / 2 ? -1 : 1));
		changed();
	}

	@Override
	public void paint(Graphics g) {
		int v = value.getKeyframedValue();
		String t = value.valueTitles != null && v >= 0 && v < value.valueTitles.length ? value.valueTitles[v] : "" + v;
		box(g, guiSettings.darkgrey, value.getTitle() + ": " + t);
	}
}
