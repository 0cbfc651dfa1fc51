/*
 * Wraps one plugin, loaded by name, in a Swing panel that shows the plugin's controls and draws it
 * through OpenGL. The constructor loads and initialises the plugin. It then builds one control for
 * each value the plugin exposes, and a keyframe line in its own gui_timing for each keyframed
 * float, boolean and integer. Four toggle buttons along the header set the lighting, identity,
 * clear-depth and render flags that render() reads before calling the plugin's render. If the name
 * is empty or loading fails, the constructor returns early and leaves plugin, timing and the
 * buttons null.
 */
package gui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import org.lwjgl.opengl.GL11;

import plug.pluginIF;
import plug.pluginloader;

import scene.layerIF;

import obteFen.v2DPoint;
import obteFen.vBool;
import obteFen.vColor;
import obteFen.vKFBoolean;
import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.vResource;

public class guilayer extends JPanel implements layerIF {

	/**
	 * Stays -1 until setID assigns a value.
	 */
	int id=-1;

	public int getID() { return id; }
	public void setID(int newid) { id = newid; }
	
	long rendertime=0;
	float rendertimeps = 0;
	long rendertimes = 0;
	
	boolean mouseover=false;

	String title="--";
	public String getTitle() { return title; }
	pluginIF plugin;
	public gui_timing timing = null;

	public boolean active = false;

	boolean vsmall=false;

	/**
	 * Title and vsmall are set only after the empty-name check, so an empty plugname leaves the
	 * default title "--".
	 */
	public guilayer(String _title, String plugname, boolean verysmall) {
		if(plugname.equals("")) return;
		this.vsmall = verysmall;
		title =_title;
		try {
			plugin = pluginloader.getPluginInstance(plugname);
			if (plugin == null) return; // not found: the loader has warned
			// Both setup calls must succeed before any control is built, because every loop below
			// reads the plugin's value lists.
			plugin.pluginit();
			plugin.init();
		} catch (Exception ex) {
			mywarning.warn( ""+ex.toString());
			plugin = null; // not set up: as when not found, no layer is made of it
			return;
		}
		// Knobs run left to right from x=25 (posx 20 plus padding 5), each moving posx on by its
		// width plus 5; in very small mode they sit at y=0 instead of y=25.
		int posx=20;
		int posy=25;
		if(verysmall) posy=0;
		int padding=5;
		int height=0;
		
		setLayout(null);
		timing = new gui_timing();
		for(int i=0;i<plugin.getVsysFloats().size();i++)
		{
			// Having any knob makes the layer at least 55 pixels tall; the column below can raise
			// this.
			height = 55;
			guiknob g =new guiknob((vKFFloat)plugin.getVsysFloats().get(i));
			g.setBounds(posx+padding,posy,g.getWidth(),g.getHeight());
			posx+=g.getWidth()+padding;
			// Each keyframed value gets its own line in this layer's timing, and the control keeps
			// that line so it can show its keys.
			line l = timing.initLine((vKFFloat)plugin.getVsysFloats().get(i));
			g.setKeyLine(l);
			add(g);
		}
		
		// Booleans, keyframed booleans, integers and resource selectors stack down one column at
		// x=500, from y=20, with no gap; in very small mode each sits at y=0 and boolpos steps
		// right by its width plus 5 before placing, so the first one lands at its width plus 5,
		// not 0.
		int boolpos=500;
		if(verysmall) boolpos=0;
		int posy2=20;
		padding=0;
		
		for(int i=0;i<plugin.getVsysBools().size();i++)
		{
			guiBool g =new guiBool((vBool)plugin.getVsysBools().get(i));
			if(verysmall) {
				posy2 = 0;
				boolpos+=g.getWidth()+5;
			}
			g.setBounds(boolpos,posy2,g.getWidth(),g.getHeight());
			posy2+=g.getHeight()+padding;
			
			add(g);
		}

		for(int i=0;i<plugin.getVsysKFBools().size();i++)
		{
			guiKFBoolean g =new guiKFBoolean((vKFBoolean)plugin.getVsysKFBools().get(i));
			if(verysmall) {
				posy2 = 0;
				boolpos+=g.getWidth()+5;
			}
			g.setBounds(boolpos,posy2,g.getWidth(),g.getHeight());
			line l = timing.initLine((vKFBoolean)plugin.getVsysKFBools().get(i));
			g.setKeyLine(l);
			posy2+=g.getHeight()+padding;
			add(g);
		}
		
		for(int i=0;i<plugin.getVsysInteger().size();i++)
		{
			guiInteger g =new guiInteger((vKFInt)plugin.getVsysInteger().get(i));
			if(verysmall) {
				posy2 = 0;
				boolpos+=g.getWidth()+5;
			}
			g.setBounds(boolpos,posy2,g.getWidth(),g.getHeight());
			line l = timing.initLine((vKFInt)plugin.getVsysInteger().get(i));
			g.setKeyLine(l);
			posy2+=g.getHeight()+padding;
			add(g);
		}

		for(int i=0;i<plugin.getVsysResourceselects().size();i++)
		{
			guiResource g =new guiResource((vResource)plugin.getVsysResourceselects().get(i));
			if(verysmall) {
				posy2 = 0;
				boolpos+=g.getWidth()+5;
			}
			g.setBounds(boolpos,posy2,g.getWidth(),g.getHeight());
			posy2+=g.getHeight()+padding;
			
			add(g);
		}

		
		// The column bottom less 10 becomes the height when it is larger; e.g. three 20-pixel
		// controls end at posy2=80, giving height 70.
		if(posy2-10>height) height = (posy2-10);
		
		// 2D positions, and the colours after them, continue the same column below earlier
		// controls even in very small mode, since posy2 is not reset here.
		for(int i=0;i<plugin.getVsys2DPositions().size();i++)
		{
			gui2DPosition g =new gui2DPosition((v2DPoint)plugin.getVsys2DPositions().get(i));
			g.setBounds(boolpos,posy2,g.getWidth(),g.getHeight());
			posy2+=g.getHeight()+padding;
			
			add(g);
		}
		
		if(posy2-10>height) height = (posy2-10);
		
		for(int i=0;i<plugin.getVsysColors().size();i++)
		{
			guiColor g =new guiColor((vColor)plugin.getVsysColors().get(i));
			g.setBounds(boolpos,posy2,g.getWidth(),g.getHeight());
			posy2+=g.getHeight()+padding;
			
			add(g);
		}

		
		if(posy2-10>height) height = (posy2-10);
		
		// Preferred width follows the main window's inner width less 30; the extra 20 pixels of
		// height leave room for the header strip.
		this.setPreferredSize(new Dimension(mainwindow.innerwindowwidth-30,height+20));

		// Buttons sit at x=265, 340, 415 and 490, 75 apart, matching the 70-wide labels that paint
		// draws from x=210 (210, 285, 360, 435), so each button sits 55 pixels into its label.
		int sposx = 265;
		int settingwidth=70;
		
		renderButton = new gui_button(" ",11,11);
		renderButton.bgcol = guiSettings.settingsbutton;
		renderButton.setBounds(sposx,4,renderButton.getWidth(),renderButton.getHeight());
		add(renderButton);
		renderButton.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) { repaint(); }
			public void mousePressed(MouseEvent e) {
				// Pressing flips the flag, and the setter updates the button's mark.
				setSettingsRender(!settingsRender);
			}
			public void mouseExited(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseClicked(MouseEvent e) {}
		});
		sposx+=settingwidth+5;
		
		
		settingIdentityButton = new gui_button(" ",11,11);
		settingIdentityButton.bgcol = guiSettings.settingsbutton;
		settingIdentityButton.setBounds(sposx,4,settingIdentityButton.getWidth(),settingIdentityButton.getHeight());
		add(settingIdentityButton);
		settingIdentityButton.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) { repaint(); }
			public void mousePressed(MouseEvent e) {
				setSettingsIdentity(!settingsIdentity);
			}
			public void mouseExited(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseClicked(MouseEvent e) {}
		});
		sposx+=settingwidth+5;
		
		settingCleardepthButton = new gui_button(" ",11,11);
		settingCleardepthButton.bgcol = guiSettings.settingsbutton;
		settingCleardepthButton.setBounds(sposx,4,settingCleardepthButton.getWidth(),settingCleardepthButton.getHeight());
		add(settingCleardepthButton);
		settingCleardepthButton.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) { repaint(); }
			public void mousePressed(MouseEvent e) {
				setSettingsCleardepth(!settingsCleardepth);
			}
			public void mouseExited(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseClicked(MouseEvent e) {}
		});
		sposx+=settingwidth+5;

		
		settingLightingButton = new gui_button(" ",11,11);
		settingLightingButton.bgcol = guiSettings.settingsbutton;
		settingLightingButton.setBounds(sposx,4,settingLightingButton.getWidth(),settingLightingButton.getHeight());
		add(settingLightingButton);
		settingLightingButton.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) { repaint(); }
			public void mousePressed(MouseEvent e) {
				setSettingsLighting(!settingsLighting);
			}
			public void mouseExited(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseClicked(MouseEvent e) {}
		});
		
	}
	/**
	 * Flags read by render(); each button starts with a blank title, matching these starting
	 * values.
	 */
	boolean settingsLighting = false;
	gui_button settingLightingButton;
	boolean settingsIdentity = false;
	gui_button settingIdentityButton;
	boolean settingsRender = true;
	gui_button renderButton;
	boolean settingsCleardepth = false;
	gui_button settingCleardepthButton;
	
	public boolean getSettingsIdentity() { return settingsIdentity; }
	public void setSettingsIdentity(boolean enabled) { settingsIdentity = enabled;
		 if(settingsIdentity) settingIdentityButton.title="y"; 
		 else  settingIdentityButton.title=" ";
		settingIdentityButton.repaint();
	}
	public boolean getSettingsCleardepth() { return settingsCleardepth; }
	public void setSettingsCleardepth(boolean enabled) { settingsCleardepth = enabled; 
		if(settingsCleardepth) settingCleardepthButton.title="y"; 
		else  settingCleardepthButton.title=" ";
		settingCleardepthButton.repaint();
	}
	public boolean getSettingsRender() { return settingsRender; }
	/**
	 * Unlike the other settings, the mark is inverted: "y" shows when rendering is off, which fits
	 * the "disable" label drawn under this button.
	 */
	public void setSettingsRender(boolean enabled) { settingsRender = enabled;
		if(settingsRender) renderButton.title=" ";
		else  renderButton.title="y";
		renderButton.repaint();
	}

	public boolean getSettingsLighting() { return settingsLighting; }
	public void setSettingsLighting(boolean enabled) { settingsLighting = enabled;
		 if(settingsLighting) settingLightingButton.title="y"; 
		 else  settingLightingButton.title=" ";
		settingLightingButton.repaint();
	}
	
	boolean minimized = false;
	int oldheight=0;
	/**
	 * Minimizing stores the current height and shrinks the preferred height to 20, the header
	 * strip; restoring puts back the stored height, then the panel is refreshed and repainted.
	 */
	public void toggleMinimized() {
		minimized=!minimized;
		if(minimized) {
			oldheight = getHeight();
			setPreferredSize(new Dimension(getWidth(),20));
		} else {
			setPreferredSize(new Dimension(getWidth(),oldheight));
		}
		updateUI();
		repaint();
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics2D gd = (Graphics2D)g;
		if(!vsmall) {
			gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			gd.setFont(guiSettings.myfont);
			gd.setColor(guiSettings.layer_background);
			gd.fillRect(0,0,getWidth(),getHeight());
			gd.setColor(guiSettings.layer);
			gd.fillRoundRect(0,0,getWidth()-1,getHeight()-1,5,5);
			gd.setColor(guiSettings.layertitle);
			gd.fillRoundRect(2,2,200,14,5,5);
			gd.setColor(guiSettings.white);
			gd.drawString(title.toUpperCase(),15,14);
		}
		int x=210;
		if(!vsmall) {
			x = drawSetting(gd, x, "disable");
			x = drawSetting(gd, x, "identity");
			x = drawSetting(gd, x, "clear depth");
			x = drawSetting(gd, x, "lighting");
		}
		if(!minimized) {
			paintComponents(g);
		}
		// The active layer gets a dashed rounded outline over everything else.
		if(active) {
			gd.setColor(guiSettings.layertitle2);
			gd.setStroke(dashed );
			gd.drawRoundRect(0,0,getWidth()-1,getHeight()-1,15,15);
		}
	}

	/**
	 * Draws one 70-pixel label box at the given x and returns the x for the next label, 75 further
	 * on.
	 */
	private int drawSetting(Graphics gd, int settingsPosX, String text) {
		int width=70;
		gd.setFont(guiSettings.mysmallfont);
		gd.setColor(guiSettings.darkgrey);
		gd.fillRoundRect(settingsPosX,2,width,14,5,5);
		gd.setColor(guiSettings.white);
		gd.drawString(text,settingsPosX+5,13);
		settingsPosX+=width+5;
		return settingsPosX;
	}

	/**
	 * A one-entry dash array gives equal 3-pixel dashes and gaps; the stroke is 4 pixels wide,
	 * with a dash phase of 4.
	 */
	final static float dash1[] = {3.0f};
    final static BasicStroke dashed =
            new BasicStroke(4.0f,
                            BasicStroke.CAP_BUTT,
                            BasicStroke.JOIN_MITER,
                            2.0f, dash1, 4.0f);
		
	/**
	 * GL state is set only while rendering is enabled: lighting on or off by its flag, then an
	 * optional reset of the current matrix and clear of the depth buffer, all before the plugin
	 * draws; an active layer repaints whether or not it rendered.
	 */
	public void render() {
		if(settingsRender)
		{
			if(settingsLighting) {
				GL11.glEnable(GL11.GL_LIGHTING);
			} else {
				GL11.glDisable(GL11.GL_LIGHTING);
			}
			
			if(settingsIdentity) GL11.glLoadIdentity();
			if(settingsCleardepth) GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
			plugin.render();
		}
		if(active) {
			repaint();
		}
	}
	public pluginIF getPlugin() {
		return plugin;
	}

	
}
