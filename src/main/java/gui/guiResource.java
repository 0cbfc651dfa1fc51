/*
 * Lets the user pick one loaded resource of the value's type. A press opens a popup of the
 * resource manager's names for that type, and picking one sets the value's resource by that file
 * name and shows the name.
 */
package gui;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import opengl.common;

import obteFen.vResource;

/** a choice of one of the loaded resources of the value's type */
public class guiResource extends guicontrol {
	vResource value;
	/**
	 * the name shown in the box: "-" until a pick is made in this control; it is not read back
	 * from the value.
	 */
	String chosen = "-";

	public guiResource(vResource v) {
		super(100, 15);
		value = v;
	}

	void press(MouseEvent e) {
		JPopupMenu menu = new JPopupMenu();
		String[] names = common.resman.getResourceNamesArray(value.getTypeDescr());
		for (int i = 0; i < names.length; i++) {
			// each menu item's listener needs its own copy of the name, because the loop index
			// cannot be captured.
			final String name = names[i];
			menu.add(name).addActionListener(a -> {
				value.setResource(common.resman.getResourceByFileName(name));
				chosen = name;
				repaint();
			});
		}
		// the menu opens just under the control.
		menu.show(this, 0, getHeight());
	}

	@Override
	public void paint(Graphics g) {
		box(g, guiSettings.darkgrey, value.getTitle() + ": " + chosen);
	}
}
