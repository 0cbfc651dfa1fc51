/*
 * Checks the values that plugins list after pluginit and init, and the plugin list that the loader
 * builds when the Web Start property is set.
 */
package plug;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import obteFen.vKFFloat;
import obteFen.vKFInt;
import obteFen.v2DPoint;

public class plugintest {

	@Test
	public void pluginitCreatesAndListsTheValues() {
		pluginIF p = pluginloader.getPluginInstance("displaytexture");
		p.pluginit();
		// pluginit runs before init, the same order the plugin tests use.
		p.init();
		assertEquals(2, p.getVsysFloats().size());
		assertEquals("blend", ((vKFFloat) p.getVsysFloats().get(0)).getTitle());
		assertEquals(3, p.getVsysInteger().size());
		assertEquals(3, p.getVsysBools().size());
		assertEquals(1, p.getVsysResourceselects().size());
		v2DPoint pos = (v2DPoint) p.getVsys2DPositions().get(0);
		assertSame(p.getVsysInteger().get(0), pos.x, "setKFInts uses the plugin's own x");
		assertEquals(0.5f, ((vKFFloat) p.getVsysFloats().get(1)).getValue(), 1e-6);
		// The third integer value starts at 1 when it is read through its keyframes.
		assertEquals(1, ((vKFInt) p.getVsysInteger().get(2)).getKeyframedValue());
	}

	@Test
	public void webstartListNamesPluginsTheLoaderFinds() {
		Object[][] before = pluginloader.plugnames;
		System.setProperty("javawebstart.version", "1");
		// The constructor refills the static plugnames from the Web Start list, so the old list is
		// kept and put back at once for the other tests.
		new pluginloader();
		// The property is cleared right after construction so that later loaders take their usual
		// path.
		System.clearProperty("javawebstart.version");
		Object[][] listed = pluginloader.plugnames;
		pluginloader.plugnames = before;
		gui.mainwindow.myFrame = null; // no editor window: a warning only goes to the log
		int n = 0;
		for (Object[] p : listed) if (((String) p[0]).endsWith("displaytexture")) {
			assertNotNull(pluginloader.getPluginInstance((String) p[0]), (String) p[0]);
			n++;
		}
		// Exactly one listed name ends with displaytexture, and the loader can instantiate it.
		assertEquals(1, n);
	}
}
