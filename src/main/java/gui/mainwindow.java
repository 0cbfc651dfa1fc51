/*
 * Builds the editor's main Swing window and drives it from its own thread. run() creates the
 * frame, a scene strip, a scrollable view of the current scene, a control panel, a timing panel, a
 * status line, an OpenGL canvas and a tabbed pane of tool panels, then repaints the canvas
 * forever. The components live in static fields so other code can call changeScene, setStatus,
 * makeScale and the update methods once run() has created them. Keyboard shortcuts on the frame
 * act on the scene selected by common.currentscene, and window events set the pause between canvas
 * repaints.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import opengl.common;
import opengl.myminiawtgl;

import resource.resource_qtcam;

public class mainwindow extends Thread {
	public static JFrame myFrame = null;

	static JPanel uberpanel = new JPanel();
	static JPanel panel = new JPanel();
	static JPanel toppanel = new JPanel();

	public static myminiawtgl canvas1=null;
	static JScrollPane scrolledcp = new JScrollPane();
	static JPanel mytime = new JPanel();
	static boolean drawtiming=false;

	public static int getCurrentSceneNum() {
		return common.currentscene;
	}

	/**
	 * Casts the entry at common.currentscene; run() fills every slot of common.scenes with a
	 * gui_scene.
	 */
	public static gui_scene getCurrentScene() {
		return (gui_scene) common.scenes[common.currentscene];
	}

	gui_scenemanager scenes;

	public static controlpanel mycontrolpanel;

	/**
	 * Out-of-range numbers are ignored, so the left and right arrow keys stop at the first and
	 * last scene: with 4 scenes and scene 3 shown, changeScene(4) returns with nothing changed.
	 * Otherwise mytime is emptied before the new scene's timing panel is added, so only one timing
	 * panel is shown, and the scroll pane's viewport switches to the scene itself.
	 */
	public static void changeScene(int sceneNum) {
		if (sceneNum < 0 || sceneNum >= common.scenes.length)
			return;

		mytime.removeAll();

		common.currentscene = sceneNum;
		gui_scene cs = (gui_scene) common.scenes[common.currentscene];
		canvas1.setScene(cs);
		
		cs.timing.setPreferredSize(new Dimension(innerwindowwidth, 400));

		setStatus("changescene: " + sceneNum);

		mytime.add(cs.timing);
		scrolledcp.setViewportView(cs);
		// Each arrow or track click on the vertical scroll bar moves the scene view 42 pixels.
		scrolledcp.getVerticalScrollBar().setUnitIncrement(42);
		scrolledcp.getVerticalScrollBar().setBlockIncrement(42);

		cs.timing.repaint();
		mytime.repaint();
		// Re-lays out the top panel after mytime's child was swapped.
		toppanel.updateUI();

		mainwindow.updateg3dpaintorder();

	}

	/**
	 * Pixel heights and widths of the layout; makeScale subtracts size_timing, size_scenes and
	 * size_controlpanel from the frame height to size the scene view.
	 */
	static int size_timing = 330;
	static int size_scenes = 50;
	static int window_width = 1280;
	static int innerwindowwidth = 750;
	static int size_controlpanel = 20;

	static gui_statusline info = null;

	static JTabbedPane tabbedPane = null;

	static menuBar menu = null;

	/**
	 * The steps run in order because later ones depend on earlier ones: common.scenes is filled
	 * before it becomes the viewport, and canvas1, info and mytime exist before the final
	 * changeScene(0). The method never returns; it ends in the repaint loop.
	 */
	public void run() {

		myFrame = new JFrame();

		panel.setBackground(guiSettings.globalbackground);

		menu = new menuBar();
		myFrame.setJMenuBar(menu);

		scenes = new gui_scenemanager();
		scenes.setPreferredSize(new Dimension(749, size_scenes));

		// Allocates common.numScenes slots, filled by the loop below with empty scenes.
		common.scenes = new gui_scene[common.numScenes];

		panel.add(scenes);

		toppanel.setBackground(guiSettings.globalbackground);
		toppanel.setPreferredSize(new Dimension(innerwindowwidth, 300));

		
		for (int i = 0; i < common.scenes.length; i++)
			common.scenes[i] = new gui_scene();

		scrolledcp.setViewportView((gui_scene) common.scenes[common.currentscene]);
		scrolledcp.setPreferredSize(new Dimension(innerwindowwidth - 50, 400));
		scrolledcp.getHorizontalScrollBar().setEnabled(false);
		scrolledcp.getVerticalScrollBar().setEnabled(true);
		panel.add(scrolledcp);
		panel.add(toppanel);

		mycontrolpanel = new controlpanel(size_controlpanel);
		toppanel.add(mycontrolpanel);

		mytime.setPreferredSize(new Dimension(innerwindowwidth, size_timing));
		mytime.setBackground(guiSettings.globalbackground);
		toppanel.add(mytime);

		info = new gui_statusline();
		info.setText("...");
		info.setPreferredSize(new Dimension(innerwindowwidth, 20));

		panel.add(info);

		
		// Exceptions from the GL canvas constructor are printed instead of propagated.
		try {
			canvas1 = new myminiawtgl();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The canvas (and later the tabbed pane) is kept out of keyboard focus so key presses
		// reach the frame's key listener.
		canvas1.setFocusable(false);

		// Each key is tested in its own if, and every handler looks up the current scene at the
		// moment of the key press.
		myFrame.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// D removes marked dots from every line of the current scene's timing; the V, B, 2
				// and 1 handlers below act only on lines whose mouseOver is set.
				if (e.getKeyCode() == KeyEvent.VK_D) {
					gui_scene cs = (gui_scene) common.scenes[common.currentscene];

					for (int i = 0; i < cs.timing.lines.size(); i++) {
						line l = (line) cs.timing.lines.get(i);
						l.removeMarkedDots();
					}
					
				}
				
				if (e.getKeyCode() == KeyEvent.VK_V) {
					gui_scene cs = (gui_scene) common.scenes[common.currentscene];

					for (int i = 0; i < cs.timing.lines.size(); i++) {
						line l = (line) cs.timing.lines.get(i);
						if(l.mouseOver)
							l.copyDot();
					}
					
				}
				
				if (e.getKeyCode() == KeyEvent.VK_B) {
					gui_scene cs = (gui_scene) common.scenes[common.currentscene];

					for (int i = 0; i < cs.timing.lines.size(); i++) {
						line l = (line) cs.timing.lines.get(i);
						if(l.mouseOver)
							l.moveDotToCurrentTime();
					}
					
				}
				
				
				// 2 shifts the hovered line's dots by +0.1 and 1 shifts them by -0.1.
				if (e.getKeyCode() == KeyEvent.VK_2) {
					gui_scene cs = (gui_scene) common.scenes[common.currentscene];

					for (int i = 0; i < cs.timing.lines.size(); i++) {
						line l = (line) cs.timing.lines.get(i);
						if(l.mouseOver)
							l.moveDots(0.1f);
					}
					
				}
				
				if (e.getKeyCode() == KeyEvent.VK_1) {
					gui_scene cs = (gui_scene) common.scenes[common.currentscene];

					for (int i = 0; i < cs.timing.lines.size(); i++) {
						line l = (line) cs.timing.lines.get(i);
						if(l.mouseOver)
							l.moveDots(-0.1f);
					}
					
				}

				
				// toggle a marker key at the current time
				if (e.getKeyCode() == KeyEvent.VK_M||e.getKeyCode() == KeyEvent.VK_N) {
					
					// Keyframing is switched on at every M or N press. The scan uses exact float
					// equality against common.currentTime. If a key sits at exactly that time it
					// is removed, whichever of M or N was pressed; otherwise M adds a key with 0f
					// and N adds one with 1f, so a second press at the same time toggles the key
					// off.
					gui_timeline.marker.setKeyframingEnabled(true);
					
					boolean found=false;
					for(int i=0;i<gui_timeline.marker.getKeys().length;i++){
						if (gui_timeline.marker.get(i).time == common.currentTime)
							found=true;
					}
					if(!found){
						if (e.getKeyCode() == KeyEvent.VK_M)
							 gui_timeline.marker.addKey(0f);
						if (e.getKeyCode() == KeyEvent.VK_N)
							 gui_timeline.marker.addKey(1f);
					}else{
						 gui_timeline.marker.removeAt(common.currentTime);
					}
					
					gui_scene cs = (gui_scene) common.scenes[common.currentscene];
					cs.timing.mytime.repaint();
					cs.repaint();

				}

				// Escape opens the plugin selection window for the current scene, and the 3d lists
				// are refreshed afterwards.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					new win_select_plugin(
							mainwindow.myFrame,
							(gui_scene) common.scenes[common.currentscene]);
					

					mainwindow.updateg3dpaintorder();
				}

				// control plugins:
				if (e.getKeyCode() == KeyEvent.VK_K) {

					 common.setControlPlug("fmodplayer");

				}

				// Filelaoder
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// show() blocks until the dialog closes; a resource is added only when both
					// directory and file are non-null, which a cancelled dialog does not give.
					FileDialog fd = new FileDialog(myFrame, "load...",
							FileDialog.LOAD);
					fd.show();

					if (fd.getDirectory() != null && fd.getFile() != null)	common.resman.add(fd.getDirectory(), fd.getFile());
					fd.dispose();
					mainwindow.updateg3dpaintorder();
				}

				
				if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					gui_scene scene = (gui_scene) common.scenes[common.currentscene];
					scene.moveCursor(1);
				}

				if (e.getKeyCode() == KeyEvent.VK_UP) {
					gui_scene scene = (gui_scene) common.scenes[common.currentscene];
					scene.moveCursor(-1);
				}

				// The scene strip is repainted so its highlight follows the new current scene.
				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					changeScene(common.currentscene - 1);
					scenes.repaint();
				}

				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					changeScene(common.currentscene + 1);
					scenes.repaint();
				}

				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					gui_scene scene = (gui_scene) common.scenes[common.currentscene];
					scene.removeCurrentLayer();
				}

				if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
					gui_scene scene = (gui_scene) common.scenes[common.currentscene];
					scene.moveCurrentLayer(-1);

				}
				if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
					gui_scene scene = (gui_scene) common.scenes[common.currentscene];
					scene.moveCurrentLayer(1);

				}
				
				
				 // C creates, loads and registers a new resource_qtcam named "cam" on every press.
				 if(e.getKeyCode() == KeyEvent.VK_C){
					 resource_qtcam cam = new resource_qtcam();
					 cam.setFilename("cam");
					 cam.load();
					 common.resman.add(cam);
					
				 }
				 
				 if(e.getKeyCode() == KeyEvent.VK_T){
					 drawtiming=!drawtiming;
				 }
				 
				 
				 // S sets the canvas's doscreenshot flag; the render loop keeps repainting the
				 // canvas.
				 if(e.getKeyCode() == KeyEvent.VK_S){
					 
					 canvas1.doscreenshot=true;
				 }
				
				
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		
		myFrame.addWindowListener(new WindowListener(){

			public void windowActivated(WindowEvent e) {
				
				
			}

			public void windowClosed(WindowEvent e) {
				
			}

			public void windowDeactivated(WindowEvent e) {
				
			}

			public void windowOpened(WindowEvent e) {
				
			}

			public void windowIconified(WindowEvent e) {
				
				
			}

			public void windowDeiconified(WindowEvent e) {
				
				
			}

			public void windowClosing(WindowEvent e) {
				
			}
			
		});
		
		// Every frame resize recomputes the layout through makeScale.
		myFrame.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				makeScale();

			}
		});
		
		
		
		
		
		myFrame.setFocusable(true);
		// render loop pause depends on the window state
		myFrame.addWindowListener(new WindowListener() {

			public void windowActivated(WindowEvent e) {
				sleeptime = 10;
			}

			public void windowClosed(WindowEvent e) {

			}

			public void windowClosing(WindowEvent e) {

			}

			public void windowDeactivated(WindowEvent e) {
				sleeptime = 25;
			}

			public void windowDeiconified(WindowEvent e) {
				sleeptime = 10;
			}

			public void windowIconified(WindowEvent e) {
				sleeptime = 500;
			}

			public void windowOpened(WindowEvent e) {

			}

		});

		

		// uberpanel uses a null layout, so each child is placed by its bounds: the editor panel at
		// the left, the canvas at x 755 (set in makeScale) and the tabs at 755,390.
		panel.setBounds(0, 0, 750, 850);
		panel.setPreferredSize(new Dimension(750, 800));
		panel.setLayout(new FlowLayout());

		uberpanel.add(panel);
		uberpanel.setLayout(null);

		uberpanel.add(panel);

		uberpanel.add(canvas1);
		

		tabbedPane = new JTabbedPane();

		JComponent tabShader = tab_shadereditor.create();
		tabbedPane.addTab("shader", null, tabShader, "");

		JComponent tabg3dPaintOrder = tab_g3dPaintOrder.create();
		tabbedPane.addTab("3d paintorder", null, tabg3dPaintOrder, "");

		JComponent tabg3dMaterials = tab_g3dmaterials.create();
		tabbedPane.addTab("3d materials", null, tabg3dMaterials, "");
		
		JComponent tabRes = tab_resourcemanager.makeResourcePanel();
		tabbedPane.addTab("resourcemanager", null, tabRes, "");
		
		JComponent tabLog = makeLogPanel("log");
		tabbedPane.addTab("log", null, tabLog, "");
		
		JComponent tabShaderLog = makeShaderLogPanel("shaderLog");
		tabbedPane.addTab("shaderLog", null, tabShaderLog, "");
		// Records the shader log tab's index, the last one added, so colorShaderLogPane can
		// recolour its title; it stays -1 until this point.
		shaderlogPaneNum=tabbedPane.getTabCount()-1;
		
		tabbedPane.setBounds(755, 390, 512, 350);
		uberpanel.add(tabbedPane);

		
		 uberpanel.add(canvas1); // main draw area
		uberpanel.setBackground(guiSettings.globalbackground);

		myFrame.setContentPane(uberpanel);

		myFrame.setTitle("vSYS2");
		myFrame.setBounds(0, 0, window_width, 800);

		// Closing the main window ends the whole program.
		myFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		myFrame.setUndecorated(false);
		myFrame.setVisible(true);

		tabbedPane.setFocusable(false);
		canvas1.setFocusable(false);

		info.setText("vsys starting.......");

		// Fills mytime and the viewport with scene 0 and sets the status line.
		changeScene(0);

		// Repaints the canvas, then pauses for sleeptime ms; any exception is printed and the loop
		// continues.
		while (true) {
			try {
				canvas1.repaint();
				Thread.sleep(sleeptime);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}

	static int shaderlogPaneNum=-1;
	static int sleeptime;
	
	
	/**
	 * Does nothing before run() has created the tab. Otherwise the tab title turns red when the
	 * log text contains the substring "error" (case-sensitive) and black when it does not.
	 */
	public static void colorShaderLogPane(){
		
		if(shaderlogPaneNum==-1) return;
		
		if(shaderlog.getText().contains("error")){
			tabbedPane.setForegroundAt(shaderlogPaneNum, Color.RED);
			
		}else{
			tabbedPane.setForegroundAt(shaderlogPaneNum, Color.BLACK);
		}
	}
	
	

	public static void setStatus(String text) {
		info.setText(text);
		info.repaint();
	}

	/**
	 * Sizes follow the frame. For an 800-pixel-high frame the scene view gets 800-330-50-20-30 =
	 * 370 pixels of height. A 1280-wide frame gives the tabs 1280-750-10 = 520 by 800-460 = 340,
	 * and their contents 510 by 300. The final changeScene re-applies the current scene's timing
	 * size and viewport.
	 */
	public static void makeScale() {
		scrolledcp.setPreferredSize(new Dimension(innerwindowwidth,
				myFrame.getBounds().height - size_timing - size_scenes
						- size_controlpanel - 30));
		
		canvas1.setPreferredSize(new Dimension(512,384));
		canvas1.setBounds( 755,0,512,384);
		 
		
		
		panel.setSize(750, myFrame.getBounds().height - 10);
		uberpanel.setSize(window_width, myFrame.getBounds().height - 10);
		
		
		int tabsizex=myFrame.getBounds().width-750-10;
		int tabsizey=myFrame.getBounds().height-460;

		
		tabbedPane.setSize(tabsizex,tabsizey);
		 tabsizey-=40;
		 tabsizex-=10;

		tab_resourcemanager.resize(tabsizex, tabsizey);

		tab_shadereditor.resize(tabsizex, tabsizey);
		tab_g3dPaintOrder.resize(tabsizex,tabsizey);
		tab_g3dmaterials.resize(tabsizex, tabsizey);
		
		
		
		
		changeScene(common.currentscene);
	}

	/**
	 * Shows a modal message box centred on the main frame.
	 */
	public static void alert(String message) {
		JOptionPane.showMessageDialog(mainwindow.myFrame, message);
	}

	/**
	 * Returns a panel whose single centred label fills a 1x1 grid.
	 */
	protected JComponent makeTextPanel(String text) {
		JPanel panel = new JPanel(false);
		JLabel filler = new JLabel(text);
		filler.setHorizontalAlignment(JLabel.CENTER);
		panel.setLayout(new GridLayout(1, 1));
		panel.add(filler);
		return panel;
	}

	public static TextArea tf = null;
	public static TextArea shaderlog = null;

	/**
	 * Creates the shared log area tf in a 1x1 grid so it fills the tab. It is not focusable, so
	 * keys stay with the frame, and a first line is appended at the end of its text.
	 */
	protected JComponent makeLogPanel(String text) {
		JPanel panel = new JPanel(false);
		tf = new TextArea();
		panel.add(tf);
		panel.setLayout(new GridLayout(1, 1));
		Font of = new Font("System", Font.PLAIN, 10);
		tf.setFont(of);

		tf.setFocusable(false);
		tf.insert(("bla!\n"), tf.getText().length());

		return panel;
	}
	
	/**
	 * Does the same as makeLogPanel for the shaderlog area, whose text colorShaderLogPane checks
	 * for errors.
	 */
	protected JComponent makeShaderLogPanel(String text) {
		JPanel panel = new JPanel(false);
		shaderlog = new TextArea();
		panel.add(shaderlog);
		panel.setLayout(new GridLayout(1, 1));
		Font of = new Font("System", Font.PLAIN, 10);
		shaderlog.setFont(of);

		shaderlog.setFocusable(false);
		shaderlog.insert(("bla!\n"), shaderlog.getText().length());

		return panel;
	}

	/**
	 * Refreshes the paint-order list from getG3dPlayers and then the material lists, but only when
	 * the paint-order list component exists.
	 */
	public static void updateg3dpaintorder() {
		if (tab_g3dPaintOrder.g3dplayers != null) {
			tab_g3dPaintOrder.g3dplayers
					.setListData(tab_g3dPaintOrder.getG3dPlayers());

			tab_g3dmaterials.updateLists();
		}
	}
	
	
	/**
	 * Rebuilds the resource manager tree from all resources and the shader editor tree from the
	 * "Shader" ones. Each list widget is refreshed only when it exists, then the 3d lists are
	 * refreshed.
	 */
	public static void updateTree(){
		
		
		tab_resourcemanager.hierarchy=common.resman.getAllResourcesForTree();
		if(tab_resourcemanager.auswahl!=null) tab_resourcemanager.auswahl.setListData(common.resman.getAllResourcesForTree());
		
		tab_shadereditor.hierarchy=common.resman.getAllResourcesForTree("Shader");
		if(tab_shadereditor.auswahl!=null) tab_shadereditor.auswahl.setListData(common.resman.getAllResourcesForTree("Shader"));
		
		updateg3dpaintorder();
	}
	
	

	
}
