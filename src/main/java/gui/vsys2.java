/*
 * Sets GUI mode, loads the plugins, then opens the main window.
 */
package gui;

import opengl.common;

import plug.pluginloader;

/** the editor's start */
public class vsys2
{
	public static void main(String[] args)
	{
		common.guimode=true;
		new pluginloader();
		new mainwindow().start();
	}
}
