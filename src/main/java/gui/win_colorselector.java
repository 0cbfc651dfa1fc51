/*
 * Opens an HSB colour picker window: a vertical hue strip and a 256x256 saturation/brightness
 * field, both drawn as images into labels and rebuilt on every drag. Dragging the strip sets
 * selectedcolor, and dragging the field sets wx and wy. Either drag then calls setCurrentColor,
 * which converts the three to RGB, shows the colour in a swatch and writes its 0..1 components
 * into the guiColor passed to the constructor. The window is disposed by OK, by Escape, by losing
 * focus or by closing it.
 */
package gui;

import help.log;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class win_colorselector {

	// the main window
	JFrame myFrame;

	// the panel for title and close button
	JPanel toppanel = new JPanel();

	JTextField txt;
	
	String type="";

	
	JPanel newcolor;

	/**
	 * Creates the saturation/brightness field for the selected hue.
	 */
	public BufferedImage createbig() {
		// Hue is fixed by selectedcolor as (255-selectedcolor)/255. Saturation rises with x as
		// x/256 and brightness falls with y as (255-y)/256, so the top-right pixel is the
		// brightest and most saturated. The 6-pixel circle marks the chosen point at wx,wy.
		int w = 256;
		int h = 256;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

		int sr = 255;
		
		int count = 0;
		for (int y = 0; y < 256; y++) {
			count++;
			
			for (int x = 0; x < 256; x++) {
				image.setRGB(x, y, Color.getHSBColor((255 - selectedcolor) / 255.f, x /256f,
						(255-y)/ 256f).getRGB());
			}
		}
		
		Graphics g = image.createGraphics();
		g.drawOval(wx-3, wy-3, 6, 6);;
		g.dispose();

		return image;
	}
	
	
	int redValues[] = new int[256];
	int greenValues[] = new int[256];
	int blueValues[] = new int[256];
	

	/**
	 * Row of the hue strip, kept in 0..255 by the drag handler; row 0 maps to hue 1.0 and row 255
	 * to hue 0, both red.
	 */
	int selectedcolor = 0;

	JLabel colorLabel;
	JLabel hueLabel;

	/**
	 * Creates an image with different shades in it.
	 */
	public BufferedImage create() {
		// Each of the 256 rows of the 20-pixel-wide strip is one fully saturated, full-brightness
		// hue. A 4-pixel tick at row selectedcolor marks the current hue.
		int w = 20;
		int h = 256;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int count = 0;
		for (int y = 0; y < 256; y++) {
			count++;
			int rgb = Color.getHSBColor((255 - y) / 255.0f, 1.0f,
					1.0f).getRGB();
			for (int x = 0; x < 20; x++) {
				
				
				
				image.setRGB(x, y,rgb);
			}
		}

		Graphics g = image.createGraphics();
		g.drawLine(0, selectedcolor, 3, selectedcolor);
		g.dispose();

		return image;
	}

	/**
	 * Uses the same formula as createbig, so the swatch matches the pixel under the circle. For
	 * wx=128, wy=0 and selectedcolor=0 this gives hue 1.0, saturation 0.5 and brightness 255/256,
	 * which is RGB 254,127,127. The channels are shifted out of the packed int and sent to theGUI
	 * as 0..1 values; with theGUI null only the swatch changes.
	 */
	void setCurrentColor() {
		int rgb = Color.getHSBColor((255 - selectedcolor) / 255.f, wx/256f, (255-wy)/256f)
				.getRGB();
		
		int cr = ((rgb >> 16) & 255);
		int cg = ((rgb >> 8) & 255);
		int cb = ((rgb >> 0) & 255);
		
		newcolor.setBackground(new Color(cr, cg,  cb));
		
		if(theGUI!=null){
			theGUI.color.r.setValue(cr/255.f);
			theGUI.color.g.setValue(cg/255.f);
			theGUI.color.b.setValue(cb/255.f);
		
			theGUI.repaint();
		}
		
	}

	guiColor theGUI=null;
	int wx=0;
	int wy=0;
	
	/**
	 * the constructor
	 * 
	 * @param owner
	 *            parent frame
	 */
	public win_colorselector(JFrame owner,String title,guiColor gui) {

		this.theGUI=gui;

		// The picker opens on the same screen configuration as the owner frame.
		myFrame = new JFrame(owner.getGraphicsConfiguration());

		myFrame.setBackground(guiSettings.layer_background);
		myFrame.setLayout(null); // the parts are placed by their bounds

		// title bar
		window_title titleBar = new window_title(title);
		titleBar.setPreferredSize(new Dimension(320, 35));
		toppanel.add(titleBar);
		toppanel.setBounds(0, 0, 306, 45);

		
		newcolor=new JPanel();
		newcolor.setSize(50,50);
		newcolor.setPreferredSize(new Dimension(50,50));
		newcolor.setBounds(10,320,80,30);
		
		newcolor.setBackground(Color.BLACK);
		newcolor.setForeground(Color.GREEN);
		myFrame.add(newcolor);
		
		myFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		
		// hue strip
		hueLabel = new JLabel(new ImageIcon(create()));
		// setBounds overrides the earlier size; the strip sits right of the field at the image's
		// own 20x256.
		hueLabel.setSize(200,200);
		hueLabel.setBounds(276,50,20,256);
		hueLabel.addMouseMotionListener(  new MouseMotionListener(){

			public void mouseDragged(MouseEvent e) {
				// The y position is relative to the label and is clamped to the strip's 256 rows.
				// Both images are rebuilt because the field's hue and the strip's tick both
				// change.
				selectedcolor = e.getY();
				 if (selectedcolor > 255) {
					 selectedcolor = 255;
				 }
				 if (selectedcolor < 0) {
					 selectedcolor = 0;
				 }
				 
				setCurrentColor();
				
				colorLabel.setIcon(new ImageIcon(createbig()));
				hueLabel.setIcon(new ImageIcon(create()));


			}

			public void mouseMoved(MouseEvent e) {
				
			} } );

		myFrame.add(hueLabel);
		
		
		// saturation/brightness field
		colorLabel = new JLabel(new ImageIcon(createbig()));
		colorLabel.setSize(256,256);
		colorLabel.setBounds(10,50,256,256);
		colorLabel.addMouseMotionListener(  new MouseMotionListener(){

			public void mouseDragged(MouseEvent e) {
				// Both coordinates are clamped to the 256x256 field; only the field is rebuilt,
				// since the hue is unchanged.
				wy=e.getY();
				wx=e.getX();
				 if (wx > 255) {
					 wx = 255;
				 }
				 if (wx < 0) {
					 wx = 0;
				 }
				 if (wy > 255) {
					 wy = 255;
				 }
				 if (wy < 0) {
					 wy = 0;
				 }
					
				 
				setCurrentColor();
				
				colorLabel.setIcon(new ImageIcon(createbig()));


			}

			public void mouseMoved(MouseEvent e) {
				
			} } );

		myFrame.add(colorLabel);
		
		JButton ok = new JButton("ok");
		myFrame.add(ok);

		ok.setBounds(10, 370, 50, 20);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				
				
				
				// OK only closes the window; the colour was already written to theGUI during the
				// drags.
				myFrame.dispose();
			}

		});

		myFrame.add(toppanel);

		
		myFrame.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					myFrame.dispose();
				}
			}

		});

		// dispose frame, when loosing focus
		myFrame.addFocusListener(new java.awt.event.FocusListener() {

			public void focusGained(FocusEvent e) {
			}

			// Clicking anywhere outside the picker closes it.
			public void focusLost(FocusEvent e) {
				log.add("close...");
				myFrame.dispose();
			}

		});

		// put the classwindow to the position of parent
		myFrame.setBounds(owner.getBounds().x + 220, owner.getBounds().y + 100,
				306, 500);

		// Replaces the EXIT_ON_CLOSE set earlier, so closing the picker disposes only this window.
		myFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		myFrame.setVisible(true);

	}
}
