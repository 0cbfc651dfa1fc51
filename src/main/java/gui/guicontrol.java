package gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/** base of the layer controls: a fixed size panel that reacts to press and drag */
abstract class guicontrol extends JPanel {
	line keyline = null;

	guicontrol(int w, int h) {
		setSize(w, h);
		MouseAdapter m = new MouseAdapter() {
			public void mousePressed(MouseEvent e) { press(e); }
			public void mouseDragged(MouseEvent e) { drag(e); }
		};
		addMouseListener(m);
		addMouseMotionListener(m);
	}

	public void setKeyLine(line l) { keyline = l; }

	void press(MouseEvent e) {}
	void drag(MouseEvent e) {}

	/** after a change of the value: its line shows the keys anew */
	void changed() {
		if (keyline != null) {
			keyline.rebuildDots();
			keyline.repaint();
		}
		repaint();
	}

	/** a box in the layer look with a text */
	void box(Graphics g, Color c, String text) {
		g.setColor(c);
		g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 5, 5);
		g.setColor(guiSettings.white);
		g.setFont(guiSettings.mysmallfont);
		g.drawString(text, 4, 11);
	}
}
