/*
 * Shows one keyframed value as a timeline row: each key is a dot placed through the shared
 * gui_timing's pixel-to-time mapping. The left button marks dots by dragging a range or drags a
 * single dot; the right button shifts marked dots; clicking a dot jumps the current time to it.
 * Edits go to the vKeyFramedType through move, addKey and removeAt, and rebuildDots then recreates
 * the dots from the keys. setKeys must be called before drawing or editing, because draw and the
 * button handlers read keys directly.
 */
package gui;

import help.log;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import opengl.common;

import obteFen.vKeyFramedType;
import obteFen.vKeyframed;

public class line extends JPanel {
	/**
	 * Width of the title strip on the left; when keyframing is off, the first key's text is drawn
	 * just to its right.
	 */
	static int titlewidth = 100;
	
	/**
	 * Last mouse-move pixel, or -1 when the pointer is outside; together with mousedragx it bounds
	 * the left-drag selection band.
	 */
	int mousemovex = -1;
	int mousedragx = -1;
	/**
	 * Time of the single dot being dragged, recorded when the drag began; -1 when no such drag is
	 * running.
	 */
	float olddottime = -1;
	boolean mouseOver = false;
	String title="nix";
	Vector dots = new Vector();
	gui_timing mytiming;
	boolean mousedown;
	vKeyFramedType keys;
		
	public void setKeys(vKeyFramedType newKeys) {
		keys = newKeys;
		updateinterTypeButton();
	}
	public vKeyFramedType getkeys() { return keys; }

	/**
	 * Does nothing unless a dot is hovered; its key is moved to the global current time.
	 */
	public void moveDotToCurrentTime() {
		if(mouseoverdot==-1) return;
		keys.move(((line_dot)dots.get(mouseoverdot)).getTime(), common.currentTime);
		rebuildDots();
		repaint();
	}

	public void moveDots(float diff) {
		// the last first when moving later, so no moved key lands on one still to move
		for(int n=0;n<dots.size();n++)
		{
			// For example, with marked keys at 1 and 2 and diff 1, the key at 2 goes to 3 before
			// the key at 1 goes to 2.
			line_dot dot =(line_dot)dots.get(diff>0 ? dots.size()-1-n : n);
			if(dot.marked) keys.move(dot.getTime(), dot.getTime()+diff);
		}
		rebuildDots();
		repaint();
	}
	
	public void copyDot() {
		if(mouseoverdot==-1) return;
		// Takes the hovered key's value and adds it as a new key at the current time.
		keys.addKey(common.currentTime, ((line_dot)dots.get(mouseoverdot)).value);
		rebuildDots();
		repaint();
	}

	
	/**
	 * Removes keys by the time each marked dot holds; the rebuild then drops their dots.
	 */
	public void removeMarkedDots() {
		for(int i=0;i<dots.size();i++)
		{
			line_dot dot =(line_dot)dots.get(i);
			if(dot.marked) {
				keys.removeAt(dot.getTime());
			}
		}
		rebuildDots();
		repaint();
	}

	/**
	 * Pixel where a right-button drag began; -1 tells the first drag event to save each marked
	 * dot's start time.
	 */
	int movedragxstart=-1;
	
	line(gui_timing time) {
		mytiming = time;
		addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseMoved(MouseEvent e) {
				// Clearing the hovered index lets the next draw find the dot under the new
				// position.
				mousemovex = e.getX();
				mouseoverdot=-1;
				repaint();
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
				if(SwingUtilities.isRightMouseButton(e)) {
					if(movedragxstart==-1) {
						for(int i=0;i<dots.size();i++)
						{
							line_dot d =(line_dot)dots.get(i);
							if(d.marked) {
								d.oldTime = d.getTime();
								System.out.println(i+" oldtime:"+d.oldTime);
							}
						}
						movedragxstart=e.getX();
						repaint();
					} else {
						// The shift is the time between the start pixel and the current pixel,
						// added to each marked dot's saved time; only the dots move here, and the
						// keys follow on release.
						float movetimediff = mytiming.getTimefromPixel(e.getX())-mytiming.getTimefromPixel(movedragxstart);
						for(int i=0;i<dots.size();i++)
						{
							line_dot d =(line_dot)dots.get(i);
							if(d.marked) {
								d.settime(d.oldTime+movetimediff);
								System.out.println("drag key 2: "+d.getTime());
							}
						}
						System.out.println("timediff:"+movetimediff);
						repaint();
					}
				} else
				if(mouseoverdot!=-1) {

					line_dot d =(line_dot)dots.get(mouseoverdot);
					// The start time is kept only on the first drag event, so release can move the
					// key from where it was.
					if(olddottime==-1) olddottime = d.getTime();
					
					float newtime = mytiming.getTimefromPixel(e.getX());
					
					d.settime(newtime);
					System.out.println("drag key -1: "+newtime);
				} else {
					// Dragging over empty space sets the far edge of the selection band that draw
					// uses to mark dots.
					mousedragx = e.getX();
				}
				repaint();
			}
		});
		addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				// A right-button release commits each marked dot's shown move to the keys, from
				// its saved start time to its current time.
				if(e.getButton()==MouseEvent.BUTTON3) {
					for(int i=0;i<dots.size();i++)
					{
						line_dot d =(line_dot)dots.get(i);
						if(d.marked && movedragxstart!=-1) { // only a drag recorded the old times
							keys.move(d.oldTime, d.getTime());
							System.out.println("changed key!!");
						}
					}					
					movedragxstart=-1;
				} else {
					mousedown = false;
					// A left-button release moves the key at the saved start time to the release
					// time, then rebuilds the dots and clears drag and hover state.
					float newtime = mytiming.getTimefromPixel(e.getX());
					if(keys!=null) {
						keys.move(olddottime,newtime);
					}
					rebuildDots();
					olddottime=-1;
					mousedragx=-1;
					mouseoverdot=-1;
				}
				repaint();
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				mousedown=true;
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				mousemovex=-1;
				mouseoverdot=-1;
				mouseOver = false;
				repaint();
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				mouseOver = true;
				repaint();
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Clicking a hovered dot sets both the global current time and the current scene's
				// timing to that key's time; every click then clears all drag and hover state.
				if(mouseoverdot!=-1) {
					line_dot d =(line_dot)dots.get(mouseoverdot);
					common.currentTime = d.getTime();
					System.out.println(d.getTime());
					common.scenes[common.currentscene].setTimingCurrentTime(d.getTime());
				}
				mousedown=false;
				mousemovex=-1;
				mousedragx=-1;
				mouseoverdot=-1;
				movedragxstart=-1;
				System.out.println("clicked");
				repaint();
			}
		});
		keyframedButton = new gui_button(" ",11,11);
		add(keyframedButton);
		keyframedButton.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) { repaint(); }
			public void mousePressed(MouseEvent e) {
				// Flips keyframing on the value; draw then shows either the dots or only the first
				// key's text.
				keys.setKeyframingEnabled(!keys.getKeyframingEnabled());
				updateKeyframeButton();
			}
			public void mouseExited(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseClicked(MouseEvent e) {}
		});
		
		interTypeButton = new gui_button(" ",11,11);
		add(interTypeButton);
		interTypeButton.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) { repaint(); }
			public void mousePressed(MouseEvent e) {
				keys.changeInterpolationType();
				updateinterTypeButton();
			}
			public void mouseExited(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseClicked(MouseEvent e) {}
		});

	}
	gui_button keyframedButton;
	
	public void updateKeyframeButton() {
		if(keys.getKeyframingEnabled()) keyframedButton.title = "k";
		else keyframedButton.title = " ";
		keyframedButton.repaint();
	}

	gui_button interTypeButton;
	
	/**
	 * Only the absolute and linear types set a letter; any other type leaves the previous one.
	 */
	public void updateinterTypeButton() {
	
	if(keys.getInterpolationType() == vKeyframed.INTERPOLATION_ABSOLUTE) 
		interTypeButton.title = "A";
	if(keys.getInterpolationType() == vKeyframed.INTERPOLATION_LINEAR) 
		interTypeButton.title = "L";
	
	interTypeButton.repaint();
}

	/**
	 * Index into dots of the dot under the pointer, found while drawing; -1 when none, and reset
	 * on every rebuild because old indices no longer match.
	 */
	int mouseoverdot=-1;
	float mouseoverdotime=-1;
	

	/**
	 * A new dot is made for each current key, and it keeps its mark when an old dot wrapped the
	 * same key object, compared by reference.
	 */
	public void rebuildDots()
	{
		// a dot stays marked while its key lives
		Vector old = dots;
		dots = new Vector();
		Object[] k = keys.getKeys();
		for(int i=0;i<k.length;i++)
		{
			line_dot dot = new line_dot(k[i]);
			for(int j=0;j<old.size();j++)
				if(((line_dot)old.get(j)).key==k[i]) dot.marked = ((line_dot)old.get(j)).marked;
			dots.add(dot);
		}
		mouseoverdot=-1;
	}
	
	public void draw(Graphics gd) {
		boolean setCursor = false;
		gd.setFont(guiSettings.mysmallfont);
		// Refreshing the interpolation letter on each draw keeps it in step even when the type is
		// changed elsewhere.
		updateinterTypeButton();

		if(mouseOver)
			gd.setColor(guiSettings.timelineborder);
		else
			gd.setColor(guiSettings.timelinebackground);

		gd.fillRect(0, 0,getWidth(), getHeight());
		
		gd.setColor(guiSettings.layer_background);
		gd.drawLine(-1, getHeight()-1,getWidth(), getHeight()-1);
		
		gd.setColor(guiSettings.layertitle2);
		gd.fillRect(mousemovex, 0, mousedragx-mousemovex, getHeight());

		line_dot olddot =null;
		if(keys.getKeyframingEnabled()) {
			for(int i=0;i<dots.size();i++)
			{
				line_dot dot = (line_dot)dots.get(i);
				// mark the dots inside the dragged selection range
				if(mousedown&&mousemovex!=-1 && this.movedragxstart==-1) {
					if(dot.getPixel()>mousemovex&& dot.getPixel()<mousedragx)
						dot.marked = true;
					else
						dot.marked = false;
				}
				// The first dot that reports a hit against the pointer becomes the hovered one,
				// and its time is stored in mouseoverdotime.
				if(dot.draw(gd,mousemovex, olddot)) {
					setCursor=true;
					if(mouseoverdot==-1) {
						mouseoverdot=i;
						mouseoverdotime = dot.getTime();
					}
				}
				olddot = dot;
			}
		} else {
			if(dots.size()>0) {
				line_dot dot = (line_dot)dots.get(0);
				gd.setColor(guiSettings.darkgrey);
				gd.drawString(dot.title, titlewidth+20, 11);
				
			}
		}
		if(mouseoverdot!=-1) {
			line_dot dot = (line_dot)dots.get(mouseoverdot);
			gd.setColor(guiSettings.layertitle2);
			gd.fillRect(dot.getPixel()+10, 0, 30, getHeight()-1);
			gd.setColor(guiSettings.white);
			gd.drawString(dot.title, dot.getPixel()+13, 11);
		}
		
		gd.setColor(guiSettings.layertitle);
		gd.fillRect(0, 0, titlewidth, getHeight()-1);
		gd.setColor(guiSettings.white);
		if(title!=null)
			gd.drawString(title, 35, 11);
		// Components 0 and 1 are the keyframing and interpolation buttons added in the
		// constructor, pinned at x=5 and x=20 on each draw.
		Component c = getComponent(0);
		c.setLocation(5, 2);
		c=getComponent(1);
		c.setLocation(20, 2);
		paintComponents(gd);
		
		// The resize cursor shows whenever the pointer is over a dot.
		if(setCursor)
			setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		else		
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


	}

}
