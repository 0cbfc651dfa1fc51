package gui;

/** the status line under the layers */
public class gui_statusline extends window_title {
	public gui_statusline() {
		super("");
		setBackground(guiSettings.darkgrey);
	}
}
