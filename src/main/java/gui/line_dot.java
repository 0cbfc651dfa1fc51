package gui;

import java.awt.Graphics;

import obteFen.vBool;
import obteFen.vFloat;
import obteFen.vInt;

/** one key on a line */
public class line_dot {
	Object key; // the vFloat, vInt or vBool it shows
	float time;
	float value;
	float oldTime;
	String title;
	boolean marked = false;

	line_dot(Object key) {
		this.key = key;
		if (key instanceof vFloat) {
			time = ((vFloat) key).time;
			value = ((vFloat) key).value;
			title = "" + Math.round(value * 100) / 100f;
		} else if (key instanceof vInt) {
			time = ((vInt) key).time;
			value = ((vInt) key).value;
			title = "" + ((vInt) key).value;
		} else {
			time = ((vBool) key).time;
			value = ((vBool) key).value ? 1 : 0;
			title = ((vBool) key).value ? "on" : "off";
		}
	}

	public float getTime() { return time; }
	public void settime(float t) { time = t; }
	public int getPixel() { return gui_timing.pixel(time); }

	/** draws the key (joined to the one before), answers whether the mouse is over it */
	public boolean draw(Graphics g, int mousex, line_dot previous) {
		int x = getPixel();
		g.setColor(guiSettings.darkgrey);
		if (previous != null) g.drawLine(previous.getPixel(), 7, x, 7);
		g.setColor(marked ? guiSettings.layertitle2 : guiSettings.white);
		g.fillRect(x - 2, 3, 5, 9);
		return Math.abs(mousex - x) <= 3;
	}
}
