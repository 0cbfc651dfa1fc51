/*
 * Tests the editor's scene, layer and timeline parts without a window, using real plugins looked
 * up by name. The tests cover the controls a new layer gets and their layout, moving the cursor
 * and the layers with the paint and line order that follows, and rendering. They also check that
 * the dots on a timeline line stay in step with a vKFFloat's keys through moves, copies and
 * removals, and under mouse drags. common.currentTime is static and is set here by the tests
 * themselves.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import opengl.common;

import obteFen.vKFFloat;

public class scenetest {

	/**
	 * Only the layer's direct children are counted.
	 */
	int count(guilayer l, Class c) {
		int n = 0;
		for (int i = 0; i < l.getComponentCount(); i++) if (c.isInstance(l.getComponent(i))) n++;
		return n;
	}

	@Test
	public void addLayerBuildsControlsAndLines() {
		gui_scene s = new gui_scene();
		guilayer l = s.addLayer("circle"); // 8 floats, 1 int, 1 keyframed bool, 2 colours
		assertEquals(8, count(l, guiknob.class));
		assertEquals(1, count(l, guiInteger.class));
		assertEquals(1, count(l, guiKFBoolean.class));
		assertEquals(2, count(l, guiColor.class));
		assertEquals(10, s.timing.lines.size());
		line first = (line) s.timing.lines.get(0);
		assertEquals("radius1", first.title);
		assertSame(s.timing, first.getParent());
		// The single dot is the key the value starts with; dotsFollowTheKeys finds it at time 0.
		assertEquals(1, first.dots.size());
		assertTrue(l.active);
	}

	@Test
	public void fifteenKnobsEndLeftOfTheSwitches() {
		guilayer l = new gui_scene().addLayer("superformula"); // 15 floats, 1 keyframed bool
		assertEquals(15, count(l, guiknob.class));
		int right = 0, left = Integer.MAX_VALUE;
		for (int i = 0; i < l.getComponentCount(); i++) {
			java.awt.Component c = l.getComponent(i);
			// Knobs are checked only against the other guicontrols, which the else branch finds.
			if (c instanceof guiknob) right = Math.max(right, c.getX() + c.getWidth());
			else if (c instanceof guicontrol) left = Math.min(left, c.getX());
		}
		assertTrue(right <= left, "last knob ends at " + right + ", the switch starts at " + left);
	}

	@Test
	public void cursorAndLayerOrder() throws Exception {
		gui_scene s = new gui_scene();
		guilayer a = s.addLayer("clearscreen");
		guilayer b = s.addLayer("cube");
		guilayer c = s.addLayer("streifen");
		mainwindow.myFrame = null; // no editor window (a test may have left one): the warning only goes to the log
		assertNull(s.addLayer("oldfade"), "no such plugin: the loader warns, nothing is added");
		s.moveCursor(-1);
		s.moveCursor(-1);
		// Each new layer becomes active, so the cursor starts on c; three moves up go c, b, a and
		// then stay on a.
		s.moveCursor(-1); // stays on the first
		assertTrue(a.active && !b.active && !c.active);
		s.moveCurrentLayer(1);
		// Moving the current layer a down by one swaps it with b, in the layer list and in the
		// component order alike.
		assertArrayEquals(new Object[] { b, a, c }, s.layers.toArray());
		assertArrayEquals(new Object[] { b, a, c }, s.getComponents());
		assertSame(b.timing.lines.get(0), s.timing.lines.get(0), "the lines follow the paint order");
		s.removeCurrentLayer();
		assertArrayEquals(new Object[] { b, c }, s.layers.toArray());
		// The cursor keeps its index: after a is removed from [b, a, c], index 1 is c.
		assertTrue(c.active);
		assertEquals(8, s.timing.lines.size()); // cube 7, streifen 1
		opengl.testgl.current();
		s.render();
		assertTrue(b.rendertime > 0 && c.rendertime > 0);
	}

	float[] times(line l) {
		float[] t = new float[l.dots.size()];
		for (int i = 0; i < t.length; i++) t[i] = ((line_dot) l.dots.get(i)).getTime();
		return t;
	}

	@Test
	public void dotsFollowTheKeys() {
		vKFFloat v = new vKFFloat();
		v.setKeyframingEnabled(true);
		v.addKey(1, 10);
		v.addKey(2, 20);
		v.addKey(3, 30);
		line l = new gui_timing().initLine(v);
		assertArrayEquals(new float[] { 0, 1, 2, 3 }, times(l));
		((line_dot) l.dots.get(1)).marked = true;
		((line_dot) l.dots.get(2)).marked = true;
		// The marked keys at 1 and 2 go to 2 and 3, and the unmarked key at 3 stays; the second
		// move takes the marked pair to 2.5 and 3.5, where the value 20 now sits.
		l.moveDots(1f); // 2 lands where 3 was, 3 keeps its place
		l.moveDots(0.5f); // the marks stay with their keys
		assertArrayEquals(new float[] { 0, 2.5f, 3, 3.5f }, times(l));
		assertEquals(20, v.getValue(3.5f), 1e-6);
		common.currentTime = 5;
		l.mouseoverdot = 2;
		// The dot under the mouse is index 2, which is time 3 with value 30, and it is copied to
		// the current time 5.
		l.copyDot();
		assertArrayEquals(new float[] { 0, 2.5f, 3, 3.5f, 5 }, times(l));
		assertEquals(30, v.getValue(5), 1e-6);
		common.currentTime = 1;
		l.mouseoverdot = 0;
		l.moveDotToCurrentTime();
		assertArrayEquals(new float[] { 1, 2.5f, 3, 3.5f, 5 }, times(l));
		// Only the marked dots at 2.5 and 3.5 go.
		l.removeMarkedDots();
		assertArrayEquals(new float[] { 1, 3, 5 }, times(l));
	}

	void mouse(line l, int id, int t, int button) {
		// x is the pixel of time t and y is 5. The button-3 mask is set only when the event names
		// no button, so drags read as a held right button.
		l.dispatchEvent(new MouseEvent(l, id, 0, button == 0 ? InputEvent.BUTTON3_DOWN_MASK : 0, gui_timing.pixel(t), 5, 1, false, button));
	}

	@Test
	public void rightDragMovesTheMarkedDots() {
		vKFFloat v = new vKFFloat();
		v.setKeyframingEnabled(true);
		v.addKey(1, 10);
		line l = new gui_timing().initLine(v);
		((line_dot) l.dots.get(1)).marked = true;
		// as AWT reports it: the drags name no button, only the release does
		mouse(l, MouseEvent.MOUSE_DRAGGED, 1, MouseEvent.NOBUTTON);
		mouse(l, MouseEvent.MOUSE_DRAGGED, 3, MouseEvent.NOBUTTON);
		mouse(l, MouseEvent.MOUSE_RELEASED, 3, MouseEvent.BUTTON3);
		// The drag from time 1 to time 3 shifts the marked key by 2; rebuildDots reads the dots
		// again from the keys.
		l.rebuildDots();
		assertArrayEquals(new float[] { 0, 3 }, times(l));
		assertEquals(10, v.getValue(3), 1e-6);
		// a right click, no drag: the keys stay
		mouse(l, MouseEvent.MOUSE_RELEASED, 3, MouseEvent.BUTTON3);
		l.rebuildDots();
		assertArrayEquals(new float[] { 0, 3 }, times(l));
	}
}
