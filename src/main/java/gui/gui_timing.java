package gui;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

import opengl.common;

import obteFen.vKeyFramedType;

/** a timeline panel: the ruler and one line per keyframed value; a click or drag sets the current time */
public class gui_timing extends JPanel {
	public Vector lines = new Vector();
	public gui_timeline mytime = new gui_timeline();
	static int lineheight = 15;
	static float pps = 10; // pixels per second
	static float start = 0; // the time at the left end, follows the current time

	public gui_timing() {
		setLayout(null);
		add(mytime);
		MouseAdapter m = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Clicks left of time 0 clamp to 0.
				common.currentTime = Math.max(0, getTimefromPixel(e.getX()));
				repaint();
			}
			public void mouseDragged(MouseEvent e) { mousePressed(e); }
		};
		addMouseListener(m);
		addMouseMotionListener(m);
	}

	/** a line for one keyframed value (vKFFloat, vKFInt, vKFBoolean) */
	public line initLine(vKeyFramedType keys) {
		line l = new line(this);
		l.setOpaque(false); // repaints come through this panel, which draws the lines
		l.title = keys.getTitle();
		l.setKeys(keys);
		l.updateKeyframeButton();
		l.rebuildDots();
		lines.add(l);
		add(l);
		return l;
	}

	public float getTimefromPixel(int x) {
		// The inverse of pixel: with start 0 and pps 10, x = titlewidth + 25 gives 2.5 s.
		return start + (x - line.titlewidth) / pps;
	}

	static int pixel(float t) {
		// Truncates to whole pixels.
		return line.titlewidth + (int) ((t - start) * pps);
	}

	@Override
	public void doLayout() {
		// The ruler takes the top 20 pixels; the lines stack beneath it in list order.
		mytime.setBounds(0, 0, getWidth(), 20);
		for (int i = 0; i < lines.size(); i++)
			((line) lines.get(i)).setBounds(0, 20 + i * lineheight, getWidth(), lineheight);
	}

	@Override
	public void paint(Graphics g) {
		float span = (getWidth() - line.titlewidth) / pps;
		// When the current time leaves the visible span, the view centers on it and never starts
		// before 0. Example: a 50 s span at time 80 gives start 55.
		if (common.currentTime < start || common.currentTime > start + span)
			start = Math.max(0, common.currentTime - span / 2);
		g.setColor(guiSettings.globalbackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		mytime.paint(g);
		for (int i = 0; i < lines.size(); i++) {
			line l = (line) lines.get(i);
			// Each line draws into a graphics clipped and moved to its own bounds.
			Graphics lg = g.create(l.getX(), l.getY(), l.getWidth(), l.getHeight());
			l.draw(lg);
			lg.dispose();
		}
		g.setColor(guiSettings.white);
		int x = pixel(common.currentTime);
		g.drawLine(x, 0, x, getHeight());
	}
}
