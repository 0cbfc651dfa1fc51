/*
 * Shared colours and fonts read by the editor's panels and controls; as public static fields,
 * changing one changes every later paint that uses it.
 */
package gui;

import java.awt.Color;
import java.awt.Font;

/** the colours and fonts of the editor */
public class guiSettings {
	public static Color white = Color.WHITE;
	public static Color darkgrey = new Color(55, 55, 55);
	public static Color globalbackground = new Color(35, 35, 35);
	public static Color layer_background = new Color(35, 35, 35);
	public static Color layer = new Color(85, 85, 85);
	/**
	 * The orange accent: title bars, switched-on boxes, knob needles.
	 */
	public static Color layertitle = new Color(255, 102, 0);
	public static Color layertitle2 = new Color(255, 170, 70);
	public static Color settingsbutton = new Color(120, 120, 120);
	public static Color timelinebackground = new Color(65, 65, 65);
	public static Color timelineborder = new Color(95, 95, 95);
	public static Font myfont = new Font("SansSerif", Font.BOLD, 11);
	public static Font mysmallfont = new Font("SansSerif", Font.PLAIN, 9);
}
