/*
 * Builds the static plugnames table of plugin names and creates plugins by name through
 * reflection. The constructor fills the table from the subdirectories of the plugin directory, or,
 * under Java Web Start, from a fixed list. It marks each row as usable or not. getPluginInstance
 * loads the class plugins.<name>.<name>, so a directory name must match both its package and its
 * class.
 */
package plug;

import gui.mywarning;

import help.log;

import java.io.File;
import java.io.FileFilter;
import java.net.URLClassLoader;
import java.util.Vector;

public class pluginloader {
	
	/**
	 * Static, so a javaroot override made by the constructor stays in place for later instances.
	 */
	static String plugindir="bin/plugins";
	
	public pluginloader()
	{
		if (System.getProperty("javaroot")!=null)
		{
			// The value is concatenated directly: javaroot "/opt/app/" gives "/opt/app/plugins/",
			// so the property needs its own trailing separator.
			plugindir=System.getProperty("javaroot")+"plugins/";
		}
		System.out.println("loading plugins...");
		
		Vector mods=new Vector();
		
		if (System.getProperty("javawebstart.version")==null)
		{
			File dir=new File(plugindir);
			
			File[] files=dir.listFiles();
			
	
	
			FileFilter fileFilter = new FileFilter()
			{
				public boolean accept(File file)
				{
					return file.isDirectory();
				}
			};
	
			// Only subdirectories count as plugins, and File gives no listing order, so the row
			// order can vary between systems.
			files=dir.listFiles(fileFilter);
			
		
			// Null means the directory is missing or unreadable, and the whole program exits; an
			// empty directory gives a zero-length array instead and leads to an empty table.
			if (files==null)
			{
				System.out.println("no vsys plugins found.....");
				System.exit(1);
				return;
			}
			else
			{
				for (int i=0; i<files.length;i++)
				{
					mods.add(files[i].getName());
				}
			}
			
			// Column 0 holds the name and column 1 the status; column 2 is never set and stays
			// null.
			plugnames=new Object[mods.size()][3];
			
			try
			{
				URLClassLoader.getSystemClassLoader();
				
				for (int i=0; i<mods.size();i++)
				{
					String plugname=(String)mods.get(i);
					log.add(this,"loading: "+plugname);
					plugnames[i][0]=new String(plugname);
					if (plugnames[i][0].equals("clearscreen"))
					{
						plugnames[i][1]="usable";
					}
					else if (plugnames[i][0].equals("border16to9"))
					{
						plugnames[i][1]="usable";
					}
					else
					{
						plugnames[i][1]="blaa";
					}
				}
				
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
			
		}
		else
		{
			System.out.println("webstart pluginloader...");
			
			// Under Web Start these names replace the directory scan.
			mods.add("bildwiederholung");
			mods.add("clearscreen");
			mods.add("flood");
			mods.add("newtunnel");
			mods.add("test");
			mods.add("blur");
			mods.add("cube");
			mods.add("floor");
			mods.add("noiselines");
			mods.add("texture_kaleidoscope");
			mods.add("blut");
			mods.add("displacementmap");
			mods.add("fmodplayer");
			mods.add("pbufferEnd");
			mods.add("texture_magnify");
			mods.add("bm3d");
			mods.add("displaytexture");
			mods.add("fuckflood");
			mods.add("pbufferStart");
			mods.add("texture_split");
			mods.add("bm3d_flood");
			mods.add("displaytextureError");
			mods.add("g3d_particlemesh");
			mods.add("playscene");
			mods.add("texturedcube");
			mods.add("bm3d_light");
			mods.add("displaytexturelayer");
			mods.add("goatseTunnel");
			mods.add("qtMovie");
			mods.add("tree");
			mods.add("bm3d_material");
			mods.add("evokeslides");
			mods.add("image_scroll");
			mods.add("qtMovie3d");
			mods.add("tunnel");
			mods.add("bm3d_rotate");
			mods.add("ewigkeit");
			mods.add("imgfade");
			mods.add("scrollimages");
			mods.add("turtlegc");
			mods.add("boid_lines");
			mods.add("fade");
			mods.add("lichts");
			mods.add("streifen");
			mods.add("videorender");
			mods.add("boids");
			mods.add("fallblattanzeige");
			mods.add("linearimage");
			mods.add("strobo");
			mods.add("vsys");
			mods.add("border16to9");
			mods.add("fire");
			mods.add("mandelbrot");
			mods.add("superformula");
			mods.add("wurmdings");
			
			plugnames=new Object[mods.size()][3];
			
			int i=0;
			
			try
			{
				for (i=0; i<mods.size();i++)
				{
					String plugname=(String)mods.get(i);
					
					plugnames[i][0]=new String(plugname);
					if (plugnames[i][0].equals("clearscreen"))
					{
						plugnames[i][1]="usable";
					}
					else if (plugnames[i][0].equals("border16to9"))
					{
						plugnames[i][1]="usable";
					}
					else
					{
						plugnames[i][1]="blaa";
					}
					

				}
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		
		}
		
				
		log.add(this,"loading finished...");
		log.newline();
		
	}
	
	
	/**
	 * Null until a pluginloader has been constructed; shared by all callers.
	 */
	public static Object[][] plugnames;
	
	/**
	 * Returns null rather than throwing when the class is missing, is not a pluginIF, or cannot be
	 * created through its no-argument constructor, so callers must check for null; for example,
	 * "blur" loads plugins.blur.blur.
	 */
	public static pluginIF getPluginInstance(String plugname)
	{
		log.add("plugin instance: "+plugname);
		pluginIF c=null;
		try
		{
			
			log.add("plugin instance: "+plugname);
			
			Class testclass = Class.forName("plugins."+plugname+"."+plugname);
			
			c = (pluginIF)testclass.newInstance();
			
			log.add("plugin instanced: "+c.getName()+" v"+c.getVersion()+" by "+c.getAuthor());
			log.newline();
			
		}
		catch (Exception e)
		{
			System.out.println(e);
			mywarning.warn("pluginloader: plugin not found: "+plugname);
		}
		
		return c;
	}

	
	

}
