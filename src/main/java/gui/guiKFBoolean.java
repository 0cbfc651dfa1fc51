package gui;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import obteFen.vKFBoolean;

/** a keyframed switch: a click toggles it at the current time */
public class guiKFBoolean extends guicontrol {
	vKFBoolean value;

	public guiKFBoolean(vKFBoolean v) {
		super(100, 15);
		value = v;
	}

	void press(MouseEvent e) {
		value.setValue(!value.getKeyframedValue());
		changed();
	}

	@Override
	public void paint(Graphics g) {
		box(g, value.getKeyframedValue() ? guiSettings.layertitle : guiSettings.darkgrey, value.getTitle());
	}
}
