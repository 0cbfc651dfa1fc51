package gui;

import opengl.common_2;

import plug.pluginloader;

/** the editor's start */
public class vsys2
{
	public static void main(String[] args)
	{
		common_2.guimode=true;
		new pluginloader();
		new mainwindow().start();
	}
}
