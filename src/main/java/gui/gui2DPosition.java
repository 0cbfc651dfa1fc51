package gui;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import obteFen.v2DPoint;

/** a position on the 512x384 screen, an eighth in size: a click or drag sets it at the current time */
public class gui2DPosition extends guicontrol {
	v2DPoint pos;

	public gui2DPosition(v2DPoint p) {
		super(100, 50);
		pos = p;
	}

	void press(MouseEvent e) { drag(e); }

	void drag(MouseEvent e) {
		pos.x.setValue(Math.max(0, Math.min(64, e.getX())) * 8);
		pos.y.setValue(Math.max(0, Math.min(48, e.getY())) * 8);
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		box(g, guiSettings.layer, "");
		g.setColor(guiSettings.darkgrey);
		g.fillRect(0, 0, 65, 49);
		g.setColor(guiSettings.layertitle);
		g.fillOval(pos.x.getKeyframedValue() / 8 - 2, pos.y.getKeyframedValue() / 8 - 2, 5, 5);
		g.setColor(guiSettings.white);
		g.drawString(pos.getTitle(), 68, 11);
	}
}
