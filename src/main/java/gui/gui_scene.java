package gui;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import opengl.common;

import scene.sceneIF;

/** a scene: its layers stacked in paint order, a cursor on one of them, and its timeline */
public class gui_scene extends JPanel implements sceneIF {
	public gui_timing timing = new gui_timing();
	public Vector layers = new Vector(); // of guilayer
	/**
	 * Index of the current layer, or -1 when there are none.
	 */
	int cursor = -1;

	public gui_scene() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(guiSettings.layer_background);
	}

	/** a new layer with the plugin, after the others; it becomes the current one */
	public guilayer addLayer(String plugname) {
		guilayer l = new guilayer(plugname, plugname, false);
		if (l.getPlugin() == null) return null; // no such plugin
		l.setMaximumSize(l.getPreferredSize()); // the box layout keeps it at its size
		l.setMinimumSize(l.getPreferredSize());
		layers.add(l);
		cursor = layers.size() - 1;
		update();
		return l;
	}

	public void moveCursor(int d) {
		// A move that would leave the list is ignored; update runs either way.
		if (cursor + d >= 0 && cursor + d < layers.size()) cursor += d;
		update();
	}

	public void removeCurrentLayer() {
		if (cursor < 0) return;
		layers.remove(cursor);
		// Removing the last layer moves the cursor back one; removing the only one leaves it at
		// -1.
		cursor = Math.min(cursor, layers.size() - 1);
		update();
	}

	/** moves the current layer d places in the paint order */
	public void moveCurrentLayer(int d) {
		// Example: cursor 2 and d -1 swap layers 1 and 2, and the cursor follows to 1.
		if (cursor < 0 || cursor + d < 0 || cursor + d >= layers.size()) return;
		layers.add(cursor + d, layers.remove(cursor));
		cursor += d;
		update();
	}

	/** shows the layers and their lines in paint order, the current one marked */
	void update() {
		removeAll();
		timing.removeAll();
		// The ruler goes back first, since removeAll dropped it.
		timing.add(timing.mytime);
		timing.lines.clear();
		for (int i = 0; i < layers.size(); i++) {
			guilayer l = (guilayer) layers.get(i);
			l.active = i == cursor;
			add(l);
			for (int j = 0; j < l.timing.lines.size(); j++) {
				timing.lines.add(l.timing.lines.get(j));
				timing.add((line) l.timing.lines.get(j));
			}
		}
		revalidate();
		repaint();
		timing.revalidate();
		timing.repaint();
	}

	public void render() {
		// A copy, so the loop works on the layers present when it starts.
		Object[] ls = layers.toArray();
		for (int i = 0; i < ls.length; i++) {
			guilayer l = (guilayer) ls[i];
			long t = System.nanoTime();
			l.render();
			l.rendertime = System.nanoTime() - t;
			// Each frame moves the average 5% of the way toward this frame's time, in
			// milliseconds.
			l.rendertimeps = l.rendertimeps * 0.95f + l.rendertime / 1e6f * 0.05f; // ms, smoothed
		}
		if (mainwindow.drawtiming) repaint();
	}

	/** with T: each layer's render time in its title bar */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (!mainwindow.drawtiming) return;
		g.setFont(guiSettings.mysmallfont);
		g.setColor(guiSettings.white);
		for (int i = 0; i < layers.size(); i++) {
			guilayer l = (guilayer) layers.get(i);
			g.drawString(String.format("%.2f ms", l.rendertimeps), l.getX() + 150, l.getY() + 13);
		}
	}

	public void setTimingCurrentTime(float t) {
		common.currentTime = t;
		timing.repaint();
	}
}
