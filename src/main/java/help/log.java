/*
 * Writes log text to mainwindow.tf when it is non-null, otherwise to standard output; log() routes
 * by priority.
 */
package help;

import gui.mainwindow;

public class log
{

	static int LOG_EVERYTHING=0;
	static int LOG_MINIMAL=100;
	static int loglevel=LOG_MINIMAL;

	public static void add(String a){
		guilogadd(a);
	}
	
	private static void guilogadd(String a)
	{
		if(mainwindow.tf!=null)
			mainwindow.tf.insert(a+"\n",mainwindow.tf.getText().length( ) );
		else
			System.out.println(a);
	}


	public static void add(Object source, String a){
		guilogadd(a);
	}

	public static void adderr(Object source,String a){
		guilogadd(a);
	}

	/**
	 * With loglevel at LOG_MINIMAL (100), priority 100 goes to guilogadd, while 50 only prints to
	 * standard output.
	 */
	public static void log(int prio,String s){
		if(prio>=loglevel)
			guilogadd(s);
		else
			System.out.println(s);
	}

	public static void newline(){
		System.out.println();
	}

}
