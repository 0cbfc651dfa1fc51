/*
 * Logs a warning and, once the main frame exists, shows it too.
 */
package gui;

import help.log;

/** tells the user */
public class mywarning {
	public static void warn(String text) {
		log.add("warning: " + text);
		if (mainwindow.myFrame != null) mainwindow.alert(text);
	}
}
